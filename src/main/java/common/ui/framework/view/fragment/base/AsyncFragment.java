/*
 * This is a base fragment. Subclasses give a layout resource and build their views in initViews,
 * which runs once the view exists. getStatName names the fragment for statistics.
 */
package common.ui.framework.view.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment: inflates getLayoutResId() and hands the view to initViews.
 */
public abstract class AsyncFragment extends Fragment {

    protected abstract int getLayoutResId();

    protected abstract void initViews(View containerView, Bundle savedInstanceState);

    public abstract String getStatName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after super, so the fragment's view is already set when subclasses look
        // up their widgets.
        initViews(view, savedInstanceState);
    }
}
