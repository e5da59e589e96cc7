/*
 * Holds the single string field of a response; a value such as "true" stays text, so callers must
 * convert it themselves.
 */
package cn.callalin.android.push.data;

import java.io.Serializable;

/**
 * 请求响应体，对应 {"value":"true"}，这样的结构
 */

public class StringRespBean implements Serializable {
    public String value;
}
