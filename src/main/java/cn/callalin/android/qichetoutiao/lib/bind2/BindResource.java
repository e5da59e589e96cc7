/*
 * A data holder with one public protocol string from a promoted app's configuration.
 */
package cn.callalin.android.qichetoutiao.lib.bind2;

/**
 * A resource of a promoted app's configuration: the protocol that opens it in that app.
 */
public class BindResource {
    public String protocol;
}
