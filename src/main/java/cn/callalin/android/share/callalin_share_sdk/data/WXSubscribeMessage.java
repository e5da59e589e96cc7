/*
 * Holds the two fixed values of a subscribe message request, a scene number and a template id, set
 * once in the constructor.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

/**
 * A one-time subscribe message request to WeChat.
 */
public class WXSubscribeMessage {
    private final int scene;
    private final String templateId;

    public WXSubscribeMessage(int scene, String templateId) {
        this.scene = scene;
        this.templateId = templateId;
    }

    public int getScene() {
        return scene;
    }

    public String getTemplateId() {
        return templateId;
    }
}
