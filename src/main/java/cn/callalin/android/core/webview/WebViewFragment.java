/*
 * Builds a WebView in code and loads the URL of an HtmlExtra passed in the fragment arguments.
 * newInstance stores the HtmlExtra in the arguments bundle under EXTRA_HTML, and onCreateView
 * reads it back and loads its url.
 */
package cn.callalin.android.core.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows the page of an HtmlExtra in a WebView.
 */
public class WebViewFragment extends Fragment {
    private static final String EXTRA_HTML = "html_extra";

    public static WebViewFragment newInstance(HtmlExtra htmlExtra) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_HTML, htmlExtra);
        // Arguments survive fragment re-creation, so the page is found again after a configuration
        // change.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        HtmlExtra htmlExtra = getArguments() == null ? null : (HtmlExtra) getArguments().getSerializable(EXTRA_HTML);
        // With no arguments, no extra or no url, the WebView is returned blank.
        if (htmlExtra != null && htmlExtra.getUrl() != null) {
            webView.loadUrl(htmlExtra.getUrl());
        }
        return webView;
    }
}
