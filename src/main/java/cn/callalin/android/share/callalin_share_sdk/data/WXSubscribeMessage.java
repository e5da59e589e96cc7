package cn.callalin.android.share.callalin_share_sdk.data;

/**
 * A one-time subscribe message request to WeChat.
 */
public class WXSubscribeMessage {
    private final int scene;
    private final String templateId;
    private final String reserved;

    public WXSubscribeMessage(int scene, String templateId, String reserved) {
        this.scene = scene;
        this.templateId = templateId;
        this.reserved = reserved;
    }

    public int getScene() {
        return scene;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getReserved() {
        return reserved;
    }
}
