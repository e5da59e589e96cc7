/*
 * Header view of the article detail. It inflates the title, source, play button and web view,
 * fills them from an ArticleEntity in bindArticle, and forwards lifecycle calls to the web view.
 * Its WebViewClient reports finished pages to the activity and asks the DetailHost whether to
 * block link loads. onDetailScrolled shows or hides the title-bar ask-price view from the list's
 * scroll offset.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;

/**
 * The article at the top of the comment list: title, source, a play button when it has videos,
 * and its content in a web view, whose finished page the screen hears of.
 */
public class NewsDetailView extends LinearLayout {
    private final NewsDetailsActivity activity;
    private final WebView webView;
    /**
     * Null until setTitleBarAskPrice is called; while it is null, onDetailScrolled does nothing.
     */
    private View askPriceView;
    private boolean isForMaicheBind;
    /**
     * May be null, in which case no link loads are intercepted.
     */
    private DetailHost dataProvider;

    public NewsDetailView(NewsDetailsActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.toutiao__view_news_detail, this, true);
        webView = findViewById(R.id.toutiao__detail_web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels the navigation, so links are blocked only when a host is
                // set and its doInterception returns true. With no host, the web view loads them.
                return dataProvider != null && dataProvider.doInterception();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Reported to the activity, not straight to this view's own onPageFinished.
                NewsDetailView.this.activity.onPageFinished();
            }
        });
    }

    public void setTitleBarAskPrice(View askPriceView) {
        this.askPriceView = askPriceView;
    }

    public void setIsForMaicheBind(boolean isForMaicheBind) {
        this.isForMaicheBind = isForMaicheBind;
    }

    public void setChromeClient(WebChromeClient chromeClient) {
        webView.setWebChromeClient(chromeClient);
    }

    public void setDataProvider(DetailHost dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void bindArticle(final ArticleEntity article, String categoryId) {
        ((TextView) findViewById(R.id.toutiao__detail_title_text)).setText(article.getTitle());
        ((TextView) findViewById(R.id.toutiao__detail_source)).setText(article.getSource());
        View playView = findViewById(R.id.toutiao__detail_play_video);
        // The button shows whenever mediaContent is non-empty. Its click passes only the article
        // id to the activity's playVideos.
        playView.setVisibility(StringUtils.isNotEmpty(article.getMediaContent()) ? VISIBLE : GONE);
        playView.setOnClickListener(v -> activity.playVideos(article.getArticleId(), null));
        // The share link serves as the base URL, so relative links and resources in the HTML
        // resolve against it.
        webView.loadDataWithBaseURL(article.getShareLink(), article.getContent(), "text/html", "utf-8", null);
    }

    /**
     * The title bar's ask-price button of a car-price bind shows once the article title has
     * scrolled away.
     */
    public void onDetailScrolled(int scrollY) {
        if (askPriceView != null) {
            // For example, with the title's bottom at 180, a scrollY of 200 shows the view only if
            // isForMaicheBind is true, and a scrollY of 100 always hides it.
            boolean titleGone = scrollY > findViewById(R.id.toutiao__detail_title_text).getBottom();
            askPriceView.setVisibility(isForMaicheBind && titleGone ? VISIBLE : GONE);
        }
    }

    public void onPageFinished() {
        // requestLayout has the view measured again so that it can take up the web content's new
        // height.
        requestLayout();
    }

    public void refresh() {
        requestLayout();
    }

    /**
     * These pass the host's lifecycle on to the web view. After onDestroy the web view is
     * destroyed, so no further calls should follow.
     */
    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.destroy();
    }
}
