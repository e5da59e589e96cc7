/*
 * Gives the used-car screens one fixed start-up order driven by overridable hooks. Subclasses
 * supply the layout, initViews and initData, and may override the parse hooks, checkParams,
 * hasTitleBar and hasLoadView; the show helpers then switch the LoadView's states and do nothing
 * on a screen without one.
 */
package cn.callalin.drunkremind.android.lib.base;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.drunkremind.android.lib.widget.LoadView;

/**
 * Base of the used-car screens. onCreate parses the extras, then the intent's uri, closes the
 * screen when checkParams rejects them, lays out the title bar (the action bar) and, when
 * hasLoadView, the load view around the layout, then runs initViews and initData.
 */
public abstract class BaseActivity extends CallalinActivity {
    protected LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are parsed before the uri, so a subclass that fills the same field from both ends
        // up with the uri's value.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            parseExtras(extras);
        }
        // The uri may be null; parseUri is called regardless and must handle it.
        parseUri(getIntent().getData());
        // Returning before setContentView means a rejected screen never inflates its layout or
        // runs initViews and initData.
        if (!checkParams()) {
            LogUtils.w("optimus", getStatName() + "，参数错误");
            finish();
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && hasTitleBar()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else if (actionBar != null) {
            actionBar.hide();
        }
        if (hasLoadView()) {
            loadView = new LoadView(this);
            // Inflated with loadView as parent so the root's layout params resolve, but with
            // attachToRoot false; placing the content is left to loadView.setContentView.
            loadView.setContentView(getLayoutInflater().inflate(getLayoutResId(), loadView, false));
            setContentView(loadView);
        } else {
            setContentView(getLayoutResId());
        }
        initViews(savedInstanceState);
        // loadView is set only for hasLoadView screens; the others keep it null, so they get no
        // retry listener and every show helper is a no-op.
        if (loadView != null) {
            loadView.setOnRetryListener(v -> onRetry());
        }
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled above just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews(Bundle bundle);

    protected abstract void initData();

    protected void parseExtras(Bundle bundle) {
    }

    protected void parseUri(Uri uri) {
    }

    protected boolean checkParams() {
        return true;
    }

    protected boolean hasTitleBar() {
        return true;
    }

    protected boolean hasLoadView() {
        return false;
    }

    /**
     * The error and network-error states call this when tapped.
     */
    protected void onRetry() {
        showLoading();
        initData();
    }

    protected void setLoadViewStyle(int style) {
        if (loadView != null) {
            loadView.setStyle(style);
        }
    }

    /**
     * A loaded page shows its content.
     */
    protected void setLoaded(boolean loaded) {
        if (loaded) {
            showContent();
        } else {
            showLoading();
        }
    }

    protected void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    protected void showLoading() {
        if (loadView != null) {
            loadView.showLoading();
        }
    }

    protected void showContent() {
        if (loadView != null) {
            loadView.showContent();
        }
    }

    protected void showLoadError() {
        if (loadView != null) {
            loadView.showError();
        }
    }

    protected void showNetError() {
        if (loadView != null) {
            loadView.showNetError();
        }
    }
}
