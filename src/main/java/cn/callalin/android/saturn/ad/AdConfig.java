package cn.callalin.android.saturn.ad;

/**
 * Ad options of the community pages; SaturnConfig only stores it.
 */
public class AdConfig {
}
