package cn.callalin.android.saturn.core.compatible.http.builder;

/**
 * request builder
 */
@Deprecated
public interface RequestBuilder<T> {
}
