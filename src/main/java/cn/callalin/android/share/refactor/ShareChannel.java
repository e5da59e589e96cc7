/*
 * Lists the share targets, each with a channel string, a selector drawable and a display label.
 * parseByChannel turns a channel string back into its constant.
 */
package cn.callalin.android.share.refactor;

import cn.callalin.android.framework.core.R;

public enum ShareChannel {
    WEIXIN("weixin_friend", R.drawable.share__selector_wechat, "微信好友"),
    WEIXIN_MOMENT("weixin_moment", R.drawable.share__selector_wechat_friend, "朋友圈"),
    SINA("sina", R.drawable.share__selector_sina_weibo, "新浪微博"),
    QQ("qq", R.drawable.share__selector_qq_friend, "QQ好友"),
    QQ_ZONE("q_zone", R.drawable.share__selector_qzone, "QQ空间");

    ShareChannel(String channel, int drawableRes, String name) {
        this.channel = channel;
        this.drawableRes = drawableRes;
        this.name = name;
    }

    private String channel;
    private int drawableRes;
    private String name;

    public String getChannelString() {
        return channel;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getName() {
        return name;
    }

    /**
     * Linear, case-insensitive match over values(): "QQ" and "qq" both give QQ. Null or an unknown
     * string returns null, since equalsIgnoreCase(null) is false.
     */
    public static ShareChannel parseByChannel(String channel) {
        for (ShareChannel shareChannel : ShareChannel.values()) {
            if (shareChannel.getChannelString().equalsIgnoreCase(channel)) {
                return shareChannel;
            }
        }
        return null;
    }
}
