package cn.callalin.android.ui.framework.mvp;

/**
 * Marks a model of the MVP views.
 */
public interface BaseModel {
}
