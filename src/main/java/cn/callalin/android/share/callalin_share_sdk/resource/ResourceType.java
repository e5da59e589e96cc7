/*
 * Library-internal tag for the form a share resource's data comes in.
 */
package cn.callalin.android.share.callalin_share_sdk.resource;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum ResourceType {
    FILE, // 文件
    URL, // http url
    BITMAP // 内存中已有的Bitmap
}
