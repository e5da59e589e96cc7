/*
 * Wraps the I/O cause and puts the failed URL into the message.
 */
package cn.callalin.android.core.api.exception;

/**
 * The server could not be reached, or the connection broke.
 */
public class HttpException extends Exception {
    public HttpException(String url, Throwable cause) {
        super("网络连接失败: " + url, cause);
    }
}
