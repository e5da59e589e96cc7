/*
 * Enumerates the supported share kinds, each with a numeric code that differs from its ordinal; no
 * constant uses code 3. parseType maps a code back and falls back to SHARE_WEBPAGE for unknown
 * values.
 */
package cn.callalin.android.share.refactor;

/**
 * 注: 支持分享的类型
 */
public enum ShareType {
    /* 分享文字 */
    SHARE_TEXT(1),
    /* 分享图片 */
    SHARE_IMAGE(2),
    /* 分享网页 */
    SHARE_WEBPAGE(4),
    /* 分享音乐 */
    SHARE_MUSIC(5),
    /* 分享视频 */
    SHARE_VIDEO(6),
    /* 分享应用 */
    SHARE_APPS(7),
    /* 分享文件 */
    SHARE_FILE(8),
    /* 表情分享 */
    SHARE_EMOJI(9);

    /**
     * The initial 4 is always replaced by the constructor argument.
     */
    private int type = 4;

    ShareType(int type) {
        this.type = type;
    }


    /**
     * Linear search by code: parseType(2) gives SHARE_IMAGE, while parseType(3) or parseType(0)
     * gives SHARE_WEBPAGE.
     */
    public static ShareType parseType(int type) {
        for (ShareType shareType : ShareType.values()) {
            if (shareType.getType() == type) {
                return shareType;
            }
        }
        return SHARE_WEBPAGE; // 默认返回分享网页
    }

    public int getType() {
        return type;
    }
}
