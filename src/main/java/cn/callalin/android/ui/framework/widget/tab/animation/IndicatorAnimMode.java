package cn.callalin.android.ui.framework.widget.tab.animation;

/**
 * 切换tab时指示器的动画，顺序同 pIndicatorAnimMode 属性
 */
public enum IndicatorAnimMode {
    /** 无动画 */
    NONE,
    /** 指示器先拉长再恢复 */
    STRETCH
}
