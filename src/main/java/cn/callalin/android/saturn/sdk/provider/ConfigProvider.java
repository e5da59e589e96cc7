package cn.callalin.android.saturn.sdk.provider;

/**
 * Handed in by the SDK's host app; SaturnConfig only stores it.
 */
public interface ConfigProvider {
}
