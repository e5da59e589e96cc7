/*
 * Marks Parcelable payloads that ShareData and ShareManager.Params carry as extra share data.
 */
package cn.callalin.android.share.callalin_share_sdk.contract;

import android.os.Parcelable;

public interface ShareExtraData extends Parcelable {

}
