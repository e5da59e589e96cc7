/*
 * A caller hands in a controller before the views exist. initViews then binds the list and tips
 * views to it, runs initView, applies its background color and starts loadData. On save, the
 * controller's state bundle is stored under one key. When the system rebuilds the fragment without
 * a controller, the class named in that bundle is built through its no-argument constructor and
 * given the state back.
 */
package cn.callalin.android.saturn.core.fragment;

import android.os.Bundle;
import android.view.View;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.controller.CommonFetchMoreController;

import common.ui.framework.view.fragment.base.AsyncFragment;

/**
 * Shows a controller's list: binds the list and its tips to the controller and loads. A fragment
 * that the system recreates makes its controller again from the saved class name and state.
 */
public class CommonFetchMoreFragment extends AsyncFragment {
    private static final String KEY_CONTROLLER_STATE = "__controller_state__";
    private CommonFetchMoreController<?, ?> controller;

    public void setController(CommonFetchMoreController<?, ?> controller) {
        this.controller = controller;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.saturn__fragment_common_fetch_more;
    }

    @Override
    protected void initViews(View containerView, Bundle savedInstanceState) {
        // A controller set by the caller takes precedence over saved state.
        if (controller == null && savedInstanceState != null) {
            controller = restoreController(savedInstanceState.getBundle(KEY_CONTROLLER_STATE));
        }
        // With no saved state or a failed restore there is no controller, and the layout stays
        // without data.
        if (controller == null) {
            return;
        }
        controller.bindViews(getContext(), containerView.findViewById(R.id.saturn__fetch_more_list),
                containerView.findViewById(R.id.saturn__loading_tips));
        controller.initView();
        // 0 counts as no color, so the layout keeps its own background.
        if (controller.getBackgroundColor() != 0) {
            containerView.setBackgroundColor(controller.getBackgroundColor());
        }
        controller.loadData();
    }

    private static CommonFetchMoreController<?, ?> restoreController(Bundle state) {
        if (state == null) {
            return null;
        }
        try {
            // The controller class needs an accessible no-argument constructor, and the class name
            // is read from the bundle that saveState produced.
            CommonFetchMoreController<?, ?> restored = (CommonFetchMoreController<?, ?>) Class
                    .forName(state.getString("__controller_class_name__")).getDeclaredConstructor().newInstance();
            restored.restoreState(state);
            return restored;
        } catch (Exception e) {
            // Any failure (missing class, constructor or cast) is logged and yields null.
            LogUtils.e("CommonFetchMoreFragment", "restore controller failed", e);
            return null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (controller != null) {
            outState.putBundle(KEY_CONTROLLER_STATE, controller.saveState());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (controller != null) {
            // Only the adapter is released; the controller object stays for a later initViews on
            // the same fragment.
            controller.releaseAdapter();
        }
    }

    @Override
    public String getStatName() {
        return "社区列表";
    }
}
