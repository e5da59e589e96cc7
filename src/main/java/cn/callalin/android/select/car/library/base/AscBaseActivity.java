/*
 * Runs the shared life cycle of the car-selection screens. onCreate reads the arguments, stops if
 * they closed the screen, hides the action bar when asked and inflates the layout. It then wires
 * the message view to reload and calls initViews, showLoading and initData in that order.
 * Subclasses report progress through showContent, showEmpty, showLoadError and onLoadFinished, and
 * return picks through finishWithResult.
 */
package cn.callalin.android.select.car.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.android.select.car.library.R;
import cn.callalin.android.select.car.library.SelectCarIntents;

/**
 * 选车页面的基类：读参数（无效时关闭页面），建视图，显示加载中并加载数据；点击空或出错的提示重新加载
 */
public abstract class AscBaseActivity extends CallalinActivity {

    private View loadingView;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getIntent().getExtras());
        // readArguments may call onInvalidParam, which finishes the screen; without this check,
        // the layout and data load would still run on a closing screen.
        if (isFinishing()) {
            return;
        }
        if (!isTitleBarVisible() && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(getLayoutResId());
        loadingView = findViewById(R.id.asc__loading);
        messageView = findViewById(R.id.asc__message);
        // The empty or error message doubles as a retry button; what is shown after loadData is up
        // to the subclass.
        messageView.setOnClickListener(v -> loadData());
        initViews(savedInstanceState);
        showLoading();
        initData();
    }

    protected abstract int getLayoutResId();

    protected abstract void readArguments(Bundle extras);

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    /** 重新加载 */
    protected abstract void loadData();

    protected boolean isTitleBarVisible() {
        return true;
    }

    protected void onInvalidParam() {
        finish();
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    /**
     * Only hides the message; the loading view stays until onLoadFinished hides it.
     */
    protected void showContent() {
        messageView.setVisibility(View.GONE);
    }

    protected void showEmpty() {
        showMessage(R.string.asc__empty);
    }

    protected void showLoadError() {
        showMessage(R.string.asc__load_error);
    }

    private void showMessage(int resId) {
        messageView.setText(resId);
        messageView.setVisibility(View.VISIBLE);
    }

    protected void onLoadFinished() {
        loadingView.setVisibility(View.GONE);
    }

    /** 返回选车结果并关闭页面 */
    public void finishWithResult(AscSelectCarResult result, boolean disableExitAnim) {
        Intent intent = new Intent();
        SelectCarIntents.putResult(intent, result);
        // RESULT_OK together with the result extra is what the caller's readResult looks for.
        setResult(RESULT_OK, intent);
        finish();
        // Called after finish so that the zero animation replaces the exit transition.
        if (disableExitAnim) {
            overridePendingTransition(0, 0);
        }
    }
}
