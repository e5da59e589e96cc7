/*
 * Shows one tab view per page of a pager in a horizontally scrolling strip, and draws an
 * underline, a sliding indicator and dividers beneath the tabs. attach wires the pager's callbacks
 * and then calls notifyDataSetChanged, which rebuilds the tabs, applies styles and selects the
 * pager's current item. A FakePagerContainer reports only selections. A ViewPagerContainer also
 * reports scrolling, which updates currentPosition and positionOffset; onDraw reads both to slide
 * the indicator between two tabs while scrollToTab keeps the active tab in view. updateSelection
 * toggles the selected state, the bold and enlarged text and the select listener. The pager must
 * have an adapter before attach.
 */
package cn.callalin.android.ui.framework.widget.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.framework.core.R;
import cn.callalin.android.ui.framework.widget.tab.animation.IndicatorAnimMode;
import cn.callalin.android.ui.framework.widget.tab.animation.IndicatorAnimation;
import cn.callalin.android.ui.framework.widget.tab.animation.IndicatorAnimationFactory;
import cn.callalin.android.ui.framework.widget.tab.container.FakePagerContainer;
import cn.callalin.android.ui.framework.widget.tab.container.ViewPagerContainer;
import cn.callalin.android.ui.framework.widget.tab.listener.OnPageChangeListener;
import cn.callalin.android.ui.framework.widget.tab.listener.OnPageSelectedListener;

import java.util.Locale;

/**
 * Has a single direct child: tabContainer itself, or, in CENTER mode, a RelativeLayout that wraps
 * it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The constructor reads this TypedArray by index, so index 0 is the text size and index 1 is
     * the text color, in this order.
     */
    @SuppressLint("InlinedApi") private static final int[] ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    private int indicatorHeight;
    private int indicatorWidth;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPaddingLeftRight;
    private int indicatorPaddingBottom;
    /**
     * Pixels subtracted from a tab's left edge by scrollToTab, so the target tab stops this far
     * from the strip's left edge. updateScrollOffset recomputes it for every focus mode except
     * CUSTOM.
     */
    private int scrollOffset;

    private int indicatorColor;
    private int dividerColor;
    private int underlineColor;
    private boolean textAllCaps;
    private int dividerWidth;

    private int tabTextSize;
    private int tabTextColor;
    private int tabItemMinWidth;
    private int tabTextStyle;
    private Typeface tabTypeface;
    private int tabBackgroundResId;
    private Drawable tabBackgroundDrawable;
    private ColorStateList tabTextColorStateList;
    /**
     * When true, the indicator follows the measured text width rather than indicatorWidth or the
     * tab width.
     */
    private boolean indicatorMatchTextWidth;
    /**
     * Eight values, an x and a y radius for each corner, all equal. They are only allocated when
     * indicatorCorner is set.
     */
    private float[] indicatorRadius;
    private Path indicatorPath;
    private RectF indicatorRect;
    private boolean indicatorCorner;
    private TabMode tabMode;
    private FocusMode focusMode;
    private IndicatorAnimation animation;

    private Paint indicatorPaint;
    private Paint dividerPaint;

    private LinearLayout.LayoutParams tabParams;
    private LinearLayout.LayoutParams fixedTabParams;
    private Locale locale;

    /**
     * Set by attach. notifyDataSetChanged, the listeners and tab clicks all dereference it, so
     * attach must run first.
     */
    PagerContainer pager;
    private LinearLayout tabContainer;
    private RelativeLayout centerContainer;

    private TabProvider tabProvider;
    private final PageScrollListener scrollListener = new PageScrollListener();
    private final PageSelectedListener pageSelectedListener = new PageSelectedListener();

    private int tabCount;
    /**
     * currentPosition and positionOffset describe where the pager is scrolled: a page index and a
     * fraction from 0 to 1 toward the next page. onDraw uses them to place the indicator,
     * separately from selectedPosition.
     */
    int currentPosition = 0;
    float positionOffset = 0;
    /**
     * -1 means no tab is selected yet, so the first updateSelection call never returns early for
     * being the same position.
     */
    private int selectedPosition = -1;
    /**
     * Set once a FIXED-mode measure pass has spread spare width into paddings. applyTabStyles
     * clears it so that the spreading runs again on fresh paddings.
     */
    private boolean widthsMeasured = false;

    private OnTabClickListener tabClickListener;
    private TabInterceptor interceptor;
    private OnTabSelectListener tabSelectListener;

    /**
     * Left edge of tabContainer inside centerContainer. In CENTER mode it is added to tab
     * coordinates, which are relative to tabContainer, when placing the indicator.
     */
    private float centerOffset = 0;
    private IndicatorAnimMode indicatorAnimMode;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setFillViewport stretches the child to at least the strip's width, and
        // setWillNotDraw(false) makes sure onDraw runs so the underline, indicator and dividers
        // get painted.
        setFillViewport(true);
        setWillNotDraw(false);

        // 设置默认值
        indicatorColor = 0xFF666666;
        underlineColor = 0x1A000000;
        dividerColor = 0x1A000000;
        textAllCaps = true;
        scrollOffset = 0;
        indicatorHeight = 8;
        indicatorWidth = 0;
        underlineHeight = 2;
        dividerPadding = 12;
        tabPaddingLeftRight = 24;
        indicatorPaddingBottom = 0;
        dividerWidth = 1;

        //默认的Tab的样式
        tabTextSize = 12;
        tabTextColor = 0xFF666666;
        tabItemMinWidth = 0;
        tabTextStyle = Typeface.NORMAL;
        tabTypeface = null;
        tabBackgroundResId = 0;
        tabBackgroundDrawable = null;

        // Converts the dp defaults to pixels; the (int) cast truncates. For example, a 12 dp text
        // size at density 2.0 becomes 24 px, and 1 dp at density 1.5 becomes 1 px. indicatorWidth
        // and scrollOffset stay 0.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        indicatorPaddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorPaddingBottom, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabTextSize, dm);

        // get system attrs (android:textSize and android:textColor)
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        // android:textSize and android:textColor override the defaults; pTabTextSize, read below,
        // overrides the text size once more.
        tabTextSize = ta.getDimensionPixelSize(0, tabTextSize);
        tabTextColor = ta.getColor(1, tabTextColor);
        ta.recycle();

        // get custom attrs
        ta = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = ta.getColor(R.styleable.PagerSlidingTabStrip_pIndicatorColor, indicatorColor);
        underlineColor = ta.getColor(R.styleable.PagerSlidingTabStrip_pUnderlineColor, underlineColor);
        dividerColor = ta.getColor(R.styleable.PagerSlidingTabStrip_pDividerColor, dividerColor);
        indicatorHeight = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pIndicatorHeight, indicatorHeight);
        underlineHeight = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pUnderlineHeight, underlineHeight);
        indicatorWidth = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pIndicatorWidth, indicatorWidth);
        dividerPadding = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pTabDividerPadding, dividerPadding);
        tabPaddingLeftRight = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pTabPaddingLeftRight, tabPaddingLeftRight);
        indicatorPaddingBottom = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pIndicatorPaddingBottom, indicatorPaddingBottom);
        tabBackgroundResId = ta.getResourceId(R.styleable.PagerSlidingTabStrip_pTabBackground, tabBackgroundResId);
        scrollOffset = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pScrollOffset, scrollOffset);
        textAllCaps = ta.getBoolean(R.styleable.PagerSlidingTabStrip_pTabTextAllCaps, textAllCaps);
        // Null when the attribute is absent. applyTabStyles then falls back to the plain
        // tabTextColor.
        tabTextColorStateList = ta.getColorStateList(R.styleable.PagerSlidingTabStrip_pTabTextColor);
        tabTextSize = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pTabTextSize, tabTextSize);
        tabItemMinWidth = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pTabItemMinWidth, tabItemMinWidth);
        indicatorMatchTextWidth = ta.getBoolean(R.styleable.PagerSlidingTabStrip_pIndicatorMatchTextWidth, false);
        indicatorCorner = ta.getBoolean(R.styleable.PagerSlidingTabStrip_pIndicatorCorner, false);
        // The integer attributes index the enums by ordinal, so their values must match the
        // declaration order (FIXED=0, SCROLLABLE=1, CENTER=2). A value out of range throws
        // ArrayIndexOutOfBoundsException.
        int tabMode = ta.getInt(R.styleable.PagerSlidingTabStrip_pTabMode, 0);
        this.tabMode = TabMode.values()[tabMode];
        int focusType = ta.getInt(R.styleable.PagerSlidingTabStrip_pFocusMode, 0);
        focusMode = FocusMode.values()[focusType];
        int animMode = ta.getInt(R.styleable.PagerSlidingTabStrip_pIndicatorAnimMode, 0);
        indicatorAnimMode = IndicatorAnimMode.values()[animMode];
        ta.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        // tabParams sizes scrollable tabs to their content. fixedTabParams has width 0 and weight
        // 1, so FIXED tabs split the container width equally.
        tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fixedTabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }

        // Must come after the attributes are read: initTabContainer depends on tabMode and
        // underlineHeight, and initIndicator on indicatorCorner, indicatorHeight and
        // indicatorAnimMode.
        initTabContainer(context);
        initIndicator();
    }

    private void initTabContainer(Context context) {
        // In CENTER mode the tab row wraps its content and is centered in a full-size
        // RelativeLayout, so a row narrower than the strip sits in the middle. Both branches leave
        // a bottom margin of underlineHeight so the tabs stay above the underline.
        if (tabMode == TabMode.CENTER) {
            centerContainer = new RelativeLayout(context);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerParams.bottomMargin = underlineHeight;
            centerContainer.setLayoutParams(containerParams);
            tabContainer = new LinearLayout(context);
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams tabContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tabContainer.setLayoutParams(tabContainerParams);
            centerContainer.addView(tabContainer);
            addView(centerContainer);
        } else {
            tabContainer = new LinearLayout(context);
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams tabContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabContainerParams.bottomMargin = underlineHeight;
            tabContainer.setLayoutParams(tabContainerParams);
            addView(tabContainer);
        }
    }

    /**
     * The scroll target is the tab's left edge plus the in-page offset, minus scrollOffset. The
     * first tab at rest is exempt and scrolls to 0. Example: tab 2 with left 300, offset 0 and
     * scrollOffset 100 gives scrollTo(200); HorizontalScrollView clamps this to its scroll range.
     */
    final void scrollToTab(int tabPosition, int positionOffsetPixels) {
        // With no tabs, getChildAt would return null, so it returns before dereferencing.
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabContainer.getChildAt(tabPosition).getLeft() + positionOffsetPixels;
        if (tabPosition > 0 || positionOffsetPixels > 0) {
            newScrollX -= scrollOffset;
        }
        scrollTo(newScrollX, 0);
    }

    private void initIndicator() {
        // The corner radius is taken from indicatorHeight once, here. A later setIndicatorHeight
        // does not change the radii.
        if (indicatorCorner) {
            indicatorPath = new Path();
            indicatorRect = new RectF();
            float radius = indicatorHeight;
            indicatorRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }

        animation = IndicatorAnimationFactory.create(indicatorAnimMode);
        // Each animation update invalidates the strip, so drawIndicator redraws with the new
        // getAnimatedWidth value.
        animation.setOnUpdateListener(this::invalidate);
    }

    /**
     * Ignores a repeat of the current position and any index outside 0..tabCount-1. The old tab is
     * deselected first (getChildAt returns null for -1, so nothing happens on the first call),
     * then the new one is selected. The listener sees (old, false) followed by (new, true), and
     * both views are then restyled.
     */
    private void updateSelection(int position) {
        int originalPosition = selectedPosition;
        if (originalPosition == position) {
            return;
        }
        if (position >= tabCount || position < 0) {
            return;
        }
        View originalView = tabContainer.getChildAt(originalPosition);
        if (originalView != null) {
            originalView.setSelected(false);
            if (tabSelectListener != null) {
                // selectedPosition still holds the old index at this point; it is reassigned just
                // below.
                tabSelectListener.onTabSelected(selectedPosition, originalView, false);
            }
        }
        selectedPosition = position;
        View currentView = tabContainer.getChildAt(selectedPosition);
        if (currentView != null) {
            currentView.setSelected(true);
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(selectedPosition, currentView, true);
            }
        }
        updateTabStyle(originalView);
        updateTabStyle(currentView);
    }

    /**
     * Interpolates between the text widths of the current and next tab using positionOffset.
     * Example: 80 px and 120 px at an offset of 0.25 gives 80 + 40 × 0.25 = 90. Otherwise, an
     * indicatorWidth of 0 means the full tab width.
     */
    private int getIndicatorWidth(View currentView) {
        int indicatorWidth;
        if (indicatorMatchTextWidth) {
            float currentWidth = measureTabText(currentView);
            if (currentPosition + 1 < tabContainer.getChildCount()) {
                float nextWidth = measureTabText(tabContainer.getChildAt(currentPosition + 1));
                currentWidth += (nextWidth - currentWidth) * positionOffset;
            }
            indicatorWidth = (int) currentWidth;

        } else {
            indicatorWidth = this.indicatorWidth == 0 ? currentView.getWidth() : this.indicatorWidth;
        }
        return indicatorWidth;
    }

    /**
     * Measures text in pixels with the TextView's own paint, so a selected, enlarged tab measures
     * wider. It uses the tab itself or its android.R.id.text1 child, and falls back to the tab's
     * measured width when neither is a TextView.
     */
    private float measureTabText(View tabView) {
        TextView tv;
        if (tabView instanceof TextView) {
            tv = (TextView) tabView;
        } else {
            View view = tabView.findViewById(android.R.id.text1);
            if (view instanceof TextView) {
                tv = (TextView) view;
            } else {
                tv = null;
            }
        }
        if (tv != null) {
            String text = tv.getText().toString();
            return tv.getPaint().measureText(text);
        } else {
            return tabView.getMeasuredWidth();
        }
    }

    /**
     * 更新其中一个字体
     */
    private void updateTabStyle(View view) {
        // A null view, or one without a TextView, is left alone. The typeface here is the default
        // family, so it replaces the tabTypeface and tabTextStyle set by applyTabStyles. Example:
        // a 24 px base size at density 2.0 becomes 28 px when selected.
        TextView tv;
        if (view instanceof TextView) {
            tv = (TextView) view;
        } else if (view != null && view.findViewById(android.R.id.text1) instanceof TextView) {
            tv = view.findViewById(android.R.id.text1);
        } else {
            tv = null;
        }
        if (tv == null) {
            return;
        }
        if (view.isSelected()) {
            // 选中时放大2dp并加粗
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize + DimenUtils.dip2px(2.0F));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * FIRST uses the first tab's width, so the target tab lands just right of the spot where tab 0
     * sits. CENTER uses (strip width − first tab width) / 2, which centers a tab of the first
     * tab's width. CUSTOM keeps the value from the attribute.
     */
    final void updateScrollOffset() {
        switch (focusMode) {
            case FIRST: {
                if (tabContainer.getChildCount() > 0) {
                    scrollOffset = tabContainer.getChildAt(0).getMeasuredWidth();
                }
                break;
            }
            case INIT_TAB: {
                // Adds up the widths of the tabs before currentPosition, backing off one step when
                // the running sum plus the next tab would pass the strip width. Example: tabs of
                // 100 px, a 250 px strip and currentPosition 3: after i=0 the sum is 100 (100+100
                // fits); after i=1 it is 200, and 200+100 > 250, so it drops back to 100. i+1
                // never exceeds currentPosition, so that child exists.
                if (currentPosition > 0 && currentPosition < tabCount) {
                    int measuredWidth = getMeasuredWidth();
                    scrollOffset = 0;
                    for (int i = 0; i < currentPosition; i++) {
                        int tabWidth = tabContainer.getChildAt(i).getMeasuredWidth();
                        int nextWidth = tabContainer.getChildAt(i + 1).getMeasuredWidth();
                        scrollOffset += tabWidth;

                        if (scrollOffset + nextWidth > measuredWidth) {
                            scrollOffset -= tabWidth;
                            break;
                        }
                    }
                } else if (currentPosition == 0 && tabContainer.getChildCount() > 0) {
                    scrollOffset = tabContainer.getChildAt(0).getMeasuredWidth();
                }
                break;
            }
            case CENTER:
                int containerWidth = getMeasuredWidth();
                int childWidth = 0;
                if (tabContainer.getChildCount() > 0) {
                    childWidth = tabContainer.getChildAt(0).getMeasuredWidth();
                }
                scrollOffset = (containerWidth - childWidth) / 2;
                break;
            default:
                break;
        }
        // Recorded after layout. In CENTER mode it is the row's left edge inside centerContainer;
        // otherwise it is normally 0.
        centerOffset = tabContainer.getLeft();
    }

    private void applyTabStyles() {
        // Resets every tab from scratch: layout params for the mode, background, base padding and
        // text attributes. Resetting the padding discards any extra padding onMeasure added, and
        // clearing widthsMeasured at the end makes onMeasure spread the spare width again.
        for (int i = 0; i < tabCount; i++) {
            View view = tabContainer.getChildAt(i);
            if (tabMode == TabMode.FIXED) {
                view.setLayoutParams(fixedTabParams);
            } else {
                view.setLayoutParams(tabParams);
            }

            // The resource is applied first, where 0 clears the background; a non-null drawable
            // then replaces it, so the drawable wins.
            view.setBackgroundResource(tabBackgroundResId);
            if (tabBackgroundDrawable != null) {
                view.setBackground(tabBackgroundDrawable);
            }
            //NOTE 设置tab的边距
            view.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);

            if (view instanceof TextView) {
                TextView tabTitleTv = (TextView) view;
                //NOTE 设置tab的字体大小
                tabTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tabTitleTv.setTypeface(tabTypeface, tabTextStyle);
                //NOTE 设置tab的字体颜色
                if (tabTextColorStateList != null) {
                    tabTitleTv.setTextColor(tabTextColorStateList);
                } else {
                    tabTitleTv.setTextColor(tabTextColor);
                }

                if (textAllCaps) {
                    tabTitleTv.setAllCaps(true);
                }
            }
            // 选中的tab保持加粗放大
            updateTabStyle(view);
        }

        widthsMeasured = false;
    }

    /**
     * Get the currently selected position.
     *
     * @return selected index
     */
    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Get the color of the divider between tabs.
     *
     * @return - divider color
     */
    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * Get the amount of padding above and below the dividers in pixels.
     *
     * @return - divider padding
     */
    public int getDividerPadding() {
        return dividerPadding;
    }

    /**
     * Get the color of the indicator bar for the currently selected tab.
     *
     * @return - indicator color
     */
    public int getIndicatorColor() {
        return indicatorColor;
    }

    /**
     * Get the indicator bar's height in pixels.
     *
     * @return - indicator height
     */
    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    /**
     * Gets indicator padding
     *
     * @return -indicator padding
     */
    public int getIndicatorPaddingBottom() {
        return indicatorPaddingBottom;
    }

    /**
     * Get the resource id of the {@link Drawable} used as a tab background.
     *
     * @return - tab background resource id
     */
    public int getTabBackground() {
        return tabBackgroundResId;
    }

    /**
     * Get the amount of horizontal padding for each tab in pixels.
     *
     * @return - tab padding
     */
    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public int getTextColor() {
        return tabTextColor;
    }

    public int getTextSize() {
        return tabTextSize;
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab. A non-null tab from the provider takes precedence; otherwise a text
        // tab is made whose id is the index and whose text is the adapter's page title. getTab is
        // called twice for each position.
        tabContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            if (tabProvider != null && tabProvider.getTab(i) != null) {
                addTab(i, tabProvider.getTab(i));
            } else {
                addTab(i, new Tab(Integer.toString(i), pager.getAdapter().getPageTitle(i)));
            }
        }
        applyTabStyles();
        // 恢复选中的位置
        updateSelection(pager.getCurrentItem());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        applyTabStyles();
        // Posted so the scroll runs after the layout pass that the style changes trigger, once the
        // tab left edges are current.
        post(() -> scrollToTab(selectedPosition, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        // Draw order: the underline across the full row width, then the indicator over it, then
        // dividers at each inner tab's right edge, inset by dividerPadding at top and bottom. One
        // paint is reused and recolored before each use.
        final int height = getHeight();

        indicatorPaint.setColor(underlineColor);

        // draw underline
        canvas.drawRect(0, height - underlineHeight, tabContainer.getWidth(), height, indicatorPaint);

        indicatorPaint.setColor(indicatorColor);

        View currentTabView = tabContainer.getChildAt(currentPosition);
        // 宽度不一
        int indicatorWidth = getIndicatorWidth(currentTabView);

        // Centers the indicator on the tab. Example: a tab with left 200 and width 120, and a 40
        // px indicator, gives 240 to 280.
        float lineLeft = (currentTabView.getLeft() + (currentTabView.getWidth() - indicatorWidth) / 2f);
        float lineRight = (currentTabView.getRight() - (currentTabView.getWidth() - indicatorWidth) / 2f);
        if (tabMode == TabMode.CENTER) {
            lineLeft += centerOffset;
            lineRight += centerOffset;
        }

        // The last tab has no next tab to slide toward. Example: halfway (0.5) to a tab spanning
        // 350 to 390, the 240–280 line moves to 295–335. The same indicatorWidth is used for both
        // tabs.
        if (positionOffset > 0f && currentPosition < tabCount - 1) {

            View nextTabView = tabContainer.getChildAt(currentPosition + 1);
            float nextTabLeft = (nextTabView.getLeft() + (nextTabView.getWidth() - indicatorWidth) / 2f);
            float nextTabRight = (nextTabView.getRight() - (nextTabView.getWidth() - indicatorWidth) / 2f);
            if (tabMode == TabMode.CENTER) {
                nextTabLeft += centerOffset;
                nextTabRight += centerOffset;
            }

            lineLeft = (positionOffset * nextTabLeft + (1.0f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1.0f - positionOffset) * lineRight);
        }

        drawIndicator(canvas, height, lineLeft, lineRight);

        dividerPaint.setColor(dividerColor);
        // draw divider
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the first FIXED-mode pass with a bounded width redistributes space; every other
        // case measures normally.
        if (tabMode != TabMode.FIXED || widthsMeasured || View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (tabItemMinWidth > 0) {
            for (int i = 0; i < tabCount; i++) {
                tabContainer.getChildAt(i).setMinimumWidth(tabItemMinWidth);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int myWidth = getMeasuredWidth();

        int childWidth = 0;
        for (int i = 0; i < tabCount; i++) {
            childWidth += tabContainer.getChildAt(i).getMeasuredWidth();
        }
        // A zero width leaves widthsMeasured false so the next pass tries again. It also
        // guarantees tabCount > 0 before the division below.
        if (childWidth <= 0 || myWidth <= 0) {
            return;
        }

        updateScrollOffset();
        // When the tabs fit, spare width becomes padding. With a minimum width, all of it is split
        // evenly as container padding. Otherwise each tab gets spare/tabCount/2 more on each side,
        // and the remainder is halved for the container. Example: a 1000 px strip, 700 px of tabs
        // and 4 tabs: spare 300, extra 37 per side, remainder 300 − 296 = 4, so 2 on each side.
        if (childWidth <= myWidth) {
            if (tabItemMinWidth > 0) {
                int padding = (myWidth - childWidth) / 2;
                tabContainer.setPadding(padding, 0, padding, 0);
            } else {
                // 剩余宽度平分给每个tab的左右边距，余下部分作为容器边距
                int padding = myWidth - childWidth;
                int extraTabPadding = padding / tabCount / 2;
                padding -= extraTabPadding * tabCount * 2;
                padding /= 2;
                tabContainer.setPadding(padding, 0, padding, 0);
                for (int i = 0; i < tabCount; i++) {
                    View view = tabContainer.getChildAt(i);
                    view.setPadding(view.getPaddingLeft() + extraTabPadding,
                            view.getPaddingTop(),
                            view.getPaddingRight() + extraTabPadding,
                            view.getPaddingBottom());
                }
            }
            // Measures again because the padding just changed.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        // Set even when the tabs overflow, so later passes skip the redistribution until
        // applyTabStyles clears it.
        widthsMeasured = true;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState. Only currentPosition comes
        // back; the selection follows the pager.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * 设置所有item的可用
     *
     * @param enable
     */
    public void setAllTabEnabled(boolean enable) {
        // Uses the current children only. Text tabs rebuilt by notifyDataSetChanged are new views,
        // so call this again after a rebuild.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setEnabled(enable);
        }
    }

    /**
     * @param dividerColor the dividerColor to set
     */
    public void setDividerColor(int dividerColor) {
        // Divider and indicator values are only read in onDraw, so a redraw is enough for these
        // setters.
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * @param resId the dividerColor resource to set
     */
    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * @param dividerPadding the dividerPadding to set
     */
    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    /**
     * @param indicatorColor the indicatorColor to set
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * @param resId the indicatorColor resource to set
     */
    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * @param indicatorHeight the indicatorHeight to set
     */
    public void setIndicatorHeight(int indicatorHeight) {
        // The rounded indicator's radii were fixed in initIndicator and keep the earlier height.
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    /**
     * Sets indicator padding
     *
     * @param indicatorPaddingBottom
     */
    public void setIndicatorPaddingBottom(int indicatorPaddingBottom) {
        this.indicatorPaddingBottom = indicatorPaddingBottom;
        // applyTabStyles changes layout params and padding, which request a new layout; onDraw
        // then reads the new padding.
        applyTabStyles();
    }

    public void setIndicatorWidth(int indicatorWidth) {
        // 0 goes back to using each tab's own width.
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    /**
     * Interceptor to the tab click.
     *
     * @param interceptor a interceptor to set
     */
    public void setInterceptor(TabInterceptor interceptor) {
        // The interceptor is captured by each Tab when its view is created, so existing tabs keep
        // the old one until notifyDataSetChanged rebuilds them.
        this.interceptor = interceptor;
    }

    /**
     * Set listener on tab click.
     *
     * @param tabClickListener a tab click listener to set
     */
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        // Like the interceptor, this is captured at tab creation, so it reaches existing tabs only
        // after notifyDataSetChanged.
        this.tabClickListener = tabClickListener;

    }

    /**
     * Set listener on tab change.
     *
     * @param tabSelectListener a tab change listener to set
     */
    public void setOnTabSelectChangeListener(OnTabSelectListener tabSelectListener) {
        // Read on every updateSelection, so it takes effect on the next selection change.
        this.tabSelectListener = tabSelectListener;
    }

    /**
     * Sets the resource of the {@link Drawable} that will be used as a tab background.
     *
     * @param resId - resource
     */
    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        applyTabStyles();
    }

    public void setTabItemMinWidth(int tabItemMinWidth) {
        // Stores the value only. onMeasure reads it on a FIXED-mode pass while widthsMeasured is
        // false.
        this.tabItemMinWidth = tabItemMinWidth;
    }

    /**
     * Sets the amount of horizontal padding for each tab in pixels.
     *
     * @param padding - padding
     */
    public void setTabPaddingLeftRight(int padding) {
        tabPaddingLeftRight = padding;
        applyTabStyles();
    }

    /**
     * Text color for title
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        tabTextColor = textColor;
        applyTabStyles();
    }

    /**
     * Text color res.
     *
     * @param colorRes
     */
    public void setTextColorResource(int colorRes) {
        tabTextColor = getResources().getColor(colorRes);
        applyTabStyles();
    }

    /**
     * Sets the color state list of the tab text color.
     *
     * @param resId - resource of the {@link ColorStateList}
     */
    public void setTextColorStateList(int resId) {
        // Once non-null, the state list takes precedence over the plain color from setTextColor.
        tabTextColorStateList = getResources().getColorStateList(resId);
        applyTabStyles();
    }

    /**
     * Text size
     *
     * @param tabTextSize
     */
    public void setTextSize(int tabTextSize) {
        // The value is in pixels and is applied as is, with no dp conversion.
        this.tabTextSize = tabTextSize;
        applyTabStyles();
    }

    /**
     * Set the pager whose pages are shown as tabs.
     *
     * @param pager
     */
    public void setViewPager(PagerContainer pager) {
        // An adapter that also implements TabProvider supplies custom tabs. A null adapter fails
        // the instanceof check and reaches attach, which throws.
        TabProvider tabProvider = null;
        if (pager.getAdapter() instanceof TabProvider) {
            tabProvider = (TabProvider) pager.getAdapter();
        }
        attach(pager, tabProvider);
    }

    public void setTabBackground(Drawable drawable) {
        this.tabBackgroundDrawable = drawable;
        applyTabStyles();
    }

    public void setTextColorStateList(ColorStateList colorStateList) {
        this.tabTextColorStateList = colorStateList;
        applyTabStyles();
    }

    /**
     * 绑定pager和tab的提供者.
     *
     * @param pager
     * @param tabProvider
     */
    public void attach(PagerContainer pager, TabProvider tabProvider) {
        this.pager = pager;
        this.tabProvider = tabProvider;
        if (this.pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // A FakePagerContainer gets only selection callbacks. A ViewPagerContainer gets the scroll
        // listener, which also drives the indicator during a swipe.
        if (pager instanceof FakePagerContainer) {
            ((FakePagerContainer) pager).setOnPageSelectedListener(pageSelectedListener);
        } else if (pager instanceof ViewPagerContainer) {
            ((ViewPagerContainer) pager).setOnPageChangeListener(scrollListener);
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));

        notifyDataSetChanged();
    }

    /**
     * Add tab to tabContainer
     *
     * @param tab
     */
    private void addTab(final int position, Tab tab) {
        // Creating the view also installs the click handling. A tab at selectedPosition is
        // preselected, and the tab is inserted at its index so child order matches page order.
        View tabView = tab.createView(getContext(), position, pager, tabClickListener, interceptor);
        if (position == selectedPosition) {
            tabView.setSelected(true);
        }
        tabContainer.addView(tabView, position);
    }

    private void drawIndicator(Canvas canvas, int height, float lineLeft, float lineRight) {
        // Widens the line by half the animated width on each side, so it grows symmetrically. The
        // bar sits indicatorPaddingBottom above the bottom edge and is indicatorHeight tall. The
        // path is reused and reset on each draw.
        float animatorOffset = animation.getAnimatedWidth() / 2.0F;
        lineLeft -= animatorOffset;
        lineRight += animatorOffset;
        if (indicatorCorner && indicatorPath != null) {
            indicatorPath.reset();
            indicatorRect.left = lineLeft;
            indicatorRect.top = height - indicatorHeight - indicatorPaddingBottom;
            indicatorRect.right = lineRight;
            indicatorRect.bottom = height - indicatorPaddingBottom;
            indicatorPath.addRoundRect(indicatorRect, indicatorRadius, Path.Direction.CW);
            canvas.drawPath(indicatorPath, indicatorPaint);
        } else {
            canvas.drawRect(lineLeft, height - indicatorHeight - indicatorPaddingBottom, lineRight, height - indicatorPaddingBottom, indicatorPaint);
        }
    }


    /**
     * Selection-only pager: currentPosition jumps straight to the new page and positionOffset
     * keeps its previous value, then the strip scrolls, restyles and redraws.
     */
    private class PageSelectedListener implements OnPageSelectedListener {

        @Override
        public void onPageSelected(int position) {
            if (pager.getAdapter().getCount() <= position) {
                return;
            }
            currentPosition = position;
            scrollToTab(position, 0);
            updateSelection(position);
            invalidate();
        }
    }

    private class PageScrollListener implements OnPageChangeListener {

        private boolean isDragging = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, the strip snaps to the current item with no offset. Dragging
            // sets a flag that the next selection animation consumes.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(pager.getCurrentItem(), 0);
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isDragging = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions that have no tab, since getChildAt would return null below.
            if (position >= tabContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            PagerSlidingTabStrip.this.positionOffset = positionOffset;
            // The in-page scroll is a fraction of the current tab's width; for example, 0.5 of a
            // 200 px tab moves 100 px.
            scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));

            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            if (pager.getAdapter().getCount() <= position) {
                return;
            }
            updateSelection(position);
            invalidate();

            // 切换动画
            animateIndicator(position);
        }

        private void animateIndicator(int position) {
            // After a drag the duration is a flat 200 ms. Otherwise it is 100 ms per tab of
            // distance, plus 50 ms for a distance of 1: 1 gives 150 ms, 3 gives 300 ms, and 0
            // gives 0.
            int diff = Math.abs(position - currentPosition);
            long duration;
            if (isDragging) {
                duration = 200;
                isDragging = false;
            } else {
                duration = 100 * diff;
                if (diff == 1) {
                    duration += 50;
                }
            }
            animation.start(duration);
        }
    }

    /**
     * Called twice per change: first for the old tab with false, then for the new tab with true.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int position, View tab, boolean selected);
    }

    public interface OnTabClickListener {
        void onTabClick(int position, View tab);
    }

    /**
     * Either text or a custom view. createView turns it into the view that goes in the strip.
     */
    public static class Tab {

        private String id;
        private CharSequence text;
        private View tabView;
        private int position;

        private View customView;

        public Tab(String id) {
            this.id = id;
        }

        public Tab(String id, CharSequence text) {
            this(id);
            this.text = text;
        }

        public Tab(String id, View customView) {
            this(id);
            this.customView = customView;
        }

        View createView(Context context, int position, PagerContainer pager, OnTabClickListener tabClickListener, TabInterceptor interceptor) {
            this.position = position;
            // A custom view is used as is; otherwise a centered, single-line, focusable TextView
            // shows the text.
            if (customView != null) {
                this.tabView = customView;
            } else {
                TextView textView = new TextView(context);
                this.tabView = textView;
                textView.setText(text);
                textView.setFocusable(true);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
            }
            tabView.setOnClickListener(v -> {
                // Any Throwable thrown by the interceptor is logged and cancels the click, so
                // neither the click listener nor the pager sees it.
                if (interceptor != null) {
                    try {
                        interceptor.intercept(position, v);
                    } catch (Throwable throwable) {
                        LogUtils.error("Exception", throwable);
                        return;
                    }
                }

                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position, v);
                }
                // Skips setCurrentItem when the tapped tab is already the current page.
                if (pager.getCurrentItem() != position) {
                    pager.setCurrentItem(position);
                }
            });
            return tabView;
        }

        public View getCustomView() {
            return customView;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * May return null for a position; notifyDataSetChanged then falls back to a title tab from the
     * adapter.
     */
    public interface TabProvider {
        Tab getTab(int position);
    }

    /**
     * Parcel layout: the superclass state first, then currentPosition. The Parcel constructor
     * reads them back in the same order.
     */
    static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        int currentPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }

    /**
     * The order matters: the pFocusMode attribute indexes these by ordinal. CUSTOM is not handled
     * by updateScrollOffset, so the attribute's scrollOffset stays in use.
     */
    enum FocusMode {
        FIRST,
        INIT_TAB,
        CENTER,
        CUSTOM
    }

    /**
     * Indexed by the ordinal of the pTabMode attribute. FIXED gives weighted tabs, and CENTER
     * gives a centered row with the indicator shifted by centerOffset.
     */
    private enum TabMode {
        FIXED,
        SCROLLABLE,
        CENTER
    }

    /**
     * Throwing from intercept vetoes the click.
     */
    public interface TabInterceptor {
        void intercept(int position, View view) throws Exception;
    }
}
