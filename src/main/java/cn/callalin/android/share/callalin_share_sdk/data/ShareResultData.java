/*
 * Carries one request's outcome as three immutable values: a result kind, a numeric error code and
 * a message.
 */
package cn.callalin.android.share.callalin_share_sdk.data;

/**
 * Outcome of one request. errorCode takes WeChat's BaseResp.ErrCode values; message is the error
 * text, or on success a login code or a subscriber's openId.
 */
public class ShareResultData {
    /**
     * result holds one of these three values; errorCode is kept apart from it, so a RESULT_ERROR
     * from DefaultShareHandler can carry ERR_UNSUPPORT or a server error code.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ERROR = 2;

    private final int result;
    private final int errorCode;
    private final String message;

    public ShareResultData(int result, int errorCode, String message) {
        this.result = result;
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
