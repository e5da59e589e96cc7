package cn.callalin.android.share.callalin_share_sdk.contract;

import cn.callalin.android.share.refactor.api.ShareListener;

/**
 * Gets a subscribe message answer: success with the user's openId as message, or cancel.
 */
public interface SubscribeListener extends ShareListener {
}
