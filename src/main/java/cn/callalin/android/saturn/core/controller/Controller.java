package cn.callalin.android.saturn.core.controller;

/**
 * Marks the controllers of the community SDK's screens.
 */
public interface Controller {
}
