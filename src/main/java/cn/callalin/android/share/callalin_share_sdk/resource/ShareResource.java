/*
 * Pairs a ResourceType tag with a payload of type T. Readers check the tag before casting the
 * payload, so the two must agree.
 */
package cn.callalin.android.share.callalin_share_sdk.resource;

/**
 * The image of a share: a file path, an http url (String) or a Bitmap, as type says.
 */
public class ShareResource<T> {
    private final ResourceType type;
    private final T resource;

    /**
     * Nothing checks type against T; DefaultShareHandler casts URL and FILE payloads to String and
     * would throw on anything else.
     */
    public ShareResource(ResourceType type, T resource) {
        this.type = type;
        this.resource = resource;
    }

    public ResourceType getType() {
        return type;
    }

    public T getResource() {
        return resource;
    }
}
