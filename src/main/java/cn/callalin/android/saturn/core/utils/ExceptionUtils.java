/*
 * Turns a load failure into a tip by its type. An ApiException with no message, any other type, or
 * null falls through to the generic failure text.
 */
package cn.callalin.android.saturn.core.utils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.utils.StringUtils;

public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /**
     * The server's own message for an error answer, a network tip for a failed connection.
     */
    public static String getErrorMessage(Exception e) {
        if (e instanceof ApiException && StringUtils.isNotEmpty(e.getMessage())) {
            return e.getMessage();
        }
        if (e instanceof HttpException) {
            return "网络连接失败";
        }
        return "加载失败";
    }
}
