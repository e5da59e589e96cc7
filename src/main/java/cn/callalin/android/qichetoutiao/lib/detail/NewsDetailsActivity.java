/*
 * Shows one news article with its comment list, and handles sharing, joke-mode browsing, inline
 * video and fullscreen web video. Intent extras read in loadIntentArguments set the article id and
 * the mode flags, and initView then reads those flags, so the extras must be read first.
 * requestArticle sends an ArticleRequest off the UI thread and hands the result to
 * articleCallback. onArticleLoaded binds the entity to the NewsDetailView that initCommentList
 * placed as the list's top header, so that header must exist before an article arrives. The
 * article field stays null until a load succeeds, and many handlers check it; comment callbacks
 * keep commentCount and the toolbar in step.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentListener;
import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.core.api.async.AsyncApiExecutor;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.qichetoutiao.lib.ArticleRecordManager;
import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.KeyValueStore;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.comment.CommentViewHelper;
import cn.callalin.android.qichetoutiao.lib.detail.manager.LightConfigManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.news.NewsPlaybackManager;
import cn.callalin.android.qichetoutiao.lib.photo.PhotoActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.util.GuideHelper;
import cn.callalin.android.qichetoutiao.lib.util.ParseUtils;
import cn.callalin.android.qichetoutiao.lib.util.UrlUtils;
import cn.callalin.android.qichetoutiao.lib.widget.NewsDetailsToolBar;
import cn.callalin.android.share.callalin_share_sdk.resource.ShareResource;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;
import cn.callalin.android.share.refactor.view.PcShareChooser;
import cn.callalin.android.toutiao.base.ToutiaoConfig;
import cn.callalin.android.toutiao.util.StatusBarUtils;
import cn.callalin.android.video.VideoEntity;
import cn.callalin.android.video.VideoPlayInfo;
import cn.callalin.android.video.listener.PlayStateListener;
import cn.callalin.android.video.manager.PlayState;
import cn.callalin.android.video.manager.VideoManager;
import cn.callalin.android.video.widgets.CallalinVideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailsActivity extends BaseActivity implements NewsDetailsToolBar.OnToolbarActionListener,
        CommentListener, DetailHost, CallalinVideoView.VideoListener, PlayStateListener {
    /**
     * Exact ids for which shouldHideShareBar hides the share bar; isJokeArticle compares against
     * both entries.
     */
    private static final long[] JOKE_ARTICLE_IDS = new long[] { 414035, 414036 };

    ToutiaoCommentListView commentListView;
    NewsDetailView detailView;
    View titleBarRightContainer;
    NewsDetailsToolBar toolBar;
    /**
     * Set in onDestroy and cleared again in onResume; onPageFinished returns early while it is
     * true, and isActivityDestroyed exposes it.
     */
    boolean isDestroyed = false;
    /**
     * When true, finish runs the detail-finish hook even though the back-to-source button is
     * showing.
     */
    boolean forceExit = false;
    int firstVisibleItem = 1;
    int lastPosition = 0;
    int pendingCount = 0;
    boolean hasPendingLoad = false;
    /**
     * Null until onArticleLoaded receives a non-null entity, so onClick blocks share and the
     * right-hand button until then.
     */
    protected ArticleEntity article;
    protected String categoryId;
    protected String openFrom;
    /**
     * Can change after launch: onArticleLoaded replaces it with the loaded entity's id, and joke
     * switching sets it to a random joke id.
     */
    protected long articleId;

    private long startTime;
    /**
     * Seeded from the launch extra, overwritten by the comment-list callbacks, and saved against
     * the article id in onPause.
     */
    private int commentCount;
    private int displayMode = 1;

    /**
     * Read in onCreate and handed to the comment helpers, so initCommentList must not run before
     * onCreate.
     */
    private int statusBarColor;

    /**
     * Set when the back-to-source button is shown; finish then skips the detail-finish hook unless
     * forceExit is set.
     */
    private boolean hasLastAppButton = false;
    private boolean isForMaicheBind;
    private boolean isBrandStory;
    private boolean isLightConfig;
    private boolean isJokeInToutiao;
    private boolean isJoke;
    /**
     * Counts articles loaded in this screen. The right-hand button stops switching jokes once it
     * reaches 10.
     */
    private int jokeViewCount;

    private TextView noNetMsgView;
    private View titleBarRoot;
    private View askPriceView;
    private TextView titleView;
    private ViewGroup fullscreenContainer;
    /**
     * Non-null only while web content is showing a fullscreen custom view; the chrome client uses
     * it to refuse a second one.
     */
    private View mCustomView;

    AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    /**
     * Cleared by recordReadingDuration, so requests made after that get no callback.
     */
    protected ArticleLoadCallback<ArticleEntity> articleCallback = new ArticleCallbackImpl(this);

    /**
     * Reuses a list already looked up by handleIntentSource, but creates a fresh NewsDetailView on
     * every call and installs it as the list's top header. The header gets the ask-price view, the
     * bind flag and a chrome client that handles fullscreen video. Both comment views are then set
     * up, the hot one keyed by articleId. updateCommentAuthor only has an effect if the article
     * has already loaded. A refresh task runs 32 ms later.
     */
    final void initCommentList() {
        if (commentListView == null) {
            commentListView = findViewById(R.id.news_details_comment);
        }
        commentListView.setVisibility(View.VISIBLE);
        detailView = new NewsDetailView(this);
        detailView.setTitleBarAskPrice(askPriceView);
        detailView.setIsForMaicheBind(isForMaicheBind);
        commentListView.setTopHeader(detailView);
        commentListView.setOnScrollListener(scrollListener);
        // Without this client, a video that the page sends to fullscreen has no container to draw
        // into.
        detailView.setChromeClient(new FullscreenChromeClient());
        CommentViewHelper.setupCommentList(commentListView, 0L, -1000L, statusBarColor, this);
        CommentViewHelper.setupHotComment(commentListView.getCommentHotView(), articleId, statusBarColor, this);
        updateCommentAuthor();
        UiUtils.postDelayed(new DelayedCommentRefreshTask(this), 32L);
    }

    /**
     * Applies only on API 16 (JELLY_BEAN). The model string is lowercased and has its spaces
     * removed before the comparison, so a model reported with capitals and spaces still matches
     * its listed form. A blank model, any other API level or any exception gives false. onCreate
     * uses the result to skip hardware acceleration.
     */
    private boolean isLowEndDevice() {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                String model = Build.MODEL;
                if (StringUtils.isEmpty(model)) {
                    return false;
                }
                model = model.toLowerCase().replaceAll(" ", "");
                return model.equals("mi2a")
                        || model.equals("mi1s")
                        || model.equals("mi2s")
                        || model.equals("mi-oneplus")
                        || model.equals("mi2sc")
                        || model.equals("mi1sc")
                        || model.contains("huawei"); // 所有华为
            }
        } catch (Exception e) {
        }
        return false;
    }

    final void reloadComments() {
        commentListView.loadData();
    }

    /**
     * Gives the freshly bound header 500 ms before its delayed refresh runs.
     */
    private void scheduleTopHeaderRefresh() {
        UiUtils.postDelayed(new DelayedRefreshTask(this), 500L);
    }

    /**
     * Puts the listener on the title's parent so that the whole title area responds to taps. It
     * runs again after every article load.
     */
    private void bindTitleBarClick() {
        View titleParent = (View) findViewById(R.id.title_bar_title).getParent();
        if (titleParent != null) {
            titleParent.setOnClickListener(new TitleBarClickListener(this));
        }
    }

    /**
     * true shows a fixed detail title; false shows the string resource.
     */
    final void setTitleMode(boolean detail) {
        if (detail) {
            titleView.setText("文章详情");
        } else {
            titleView.setText(getString(R.string.toutiao__detail_title));
        }
    }

    /**
     * Starts the screen from the app-wide context. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK or Android refuses the start. Only the id extra is set, so every mode
     * flag read in loadIntentArguments takes its default.
     */
    public static void launch(long articleId) {
        ContextWrapper context = CallalinConfig.getContext();
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("qc_extra_article_id", articleId);
        if (context instanceof Activity) {
            // do nothing
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    final void loadArticle(long articleId) {
        //直接传id参数
        requestArticle(articleId);
    }

    /**
     * Static check against the two fixed ids; any other id, including 0, gives false.
     */
    private static final boolean isJokeArticle(long articleId) {
        return articleId == JOKE_ARTICLE_IDS[0]
                || articleId == JOKE_ARTICLE_IDS[1];
    }

    /**
     * Does nothing until an article is loaded. It builds webpage share params tagged "detail",
     * adds a share resource when the helper returns one, and attaches a JSON extra of id and
     * title. A negative articleId field falls back to the entity's id: with -1 in the field and an
     * entity id of 123, the JSON carries "123". The chooser opens with the SINA channel preset.
     */
    final void doShare() {
        if (article == null) {
            return;
        }

        ShareManager.Params params = new ShareManager.Params("detail");
        params.setShareType(ShareType.SHARE_WEBPAGE);
        ShareResource<String> shareResource = ArticleShareHelper.buildShareResource(article);
        if (shareResource != null) {
            params.setShareResource(shareResource);
        }
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("articleId", articleId < 0 ? article.getArticleId() + "" : articleId + "");
        extraMap.put("articleTitle", ArticleShareHelper.buildShareTitle(article));
        params.setExtraParameter(JSON.toJSONString(extraMap));

        PcShareChooser pcShareChooser = new PcShareChooser();
        pcShareChooser.setShareChannel(ShareChannel.SINA);

        ShareManager.getInstance().dispatchShare(
                pcShareChooser,
                params);
    }

    /**
     * Used once joke switching stops; the task runs after 200 ms.
     */
    final void scheduleJokeRefresh() {
        UiUtils.postDelayed(new JokeRefreshTask(this), 200);
    }

    /**
     * Goes through the overridden finish, so the source-app hook logic still applies.
     */
    private void closeSelf() {
        finish();
    }

    /**
     * Hides the no-network view and shows the loading view. Taps on the loading view go to
     * LoadingClickListener.
     */
    final void showLoading() {
        findViewById(R.id.news_details_no_net).setVisibility(View.GONE);
        View loadingView = findViewById(R.id.news_details_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnClickListener(new LoadingClickListener(this));
    }

    /**
     * Always logs the page-view events first. The back button appears only when the extra names a
     * source app other than this app's own display name and the install check passes. It then sets
     * the comment list's top margin to 20 dp in pixels plus the title bar height, so the list sits
     * below the button. This runs from onCreate right after setContentView, so the first layout
     * pass picks up the edited margin.
     */
    private void handleIntentSource() {
        EventUtil.onEvent("文章-文章详情-浏览量总PV");
        EventUtil.onUvEvent("文章-文章详情-独立用户总UV");
        String sourceName = getIntent().getStringExtra("toutiao__key_from_app_name");
        if (StringUtils.isNotEmpty(sourceName)
                && !"车友头条".equals(sourceName) && OpenWithToutiaoManager.isQichetoutiaoInstalledIn(this)) {
            EventUtil.onEvent(sourceName + "唤起次数");
            EventUtil.onUvEvent(sourceName + "唤起次数UV");
            TextView backToLastAppView = findViewById(R.id.back_2_last_app);
            if (backToLastAppView != null) {
                backToLastAppView.setVisibility(View.VISIBLE);
                backToLastAppView.setText("点击查看更多精彩头条内容");
                hasLastAppButton = true;
                backToLastAppView.setOnClickListener(new LastAppButtonClickListener(this, sourceName));
                if (commentListView == null) {
                    commentListView = findViewById(R.id.news_details_comment);
                }
                if (commentListView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) commentListView.getLayoutParams();
                    params.topMargin = UrlUtils.getPxByDipReal(20) +
                            getResources().getDimensionPixelSize(R.dimen.core__title_bar_height);
                }
            }
        }
    }

    /**
     * Marks the article author's id on both the hot-comment config and the main comment config.
     * The adapter is refreshed only if at least one config was present. It needs both the article
     * and the list, which is why initCommentList and onArticleLoaded both call it; whichever runs
     * second has the effect.
     */
    final void updateCommentAuthor() {
        if (article != null && commentListView != null) {
            boolean needRefresh = false;
            if (commentListView.getCommentHotView() != null && commentListView.getCommentHotView().getCommentConfig() != null) {
                commentListView.getCommentHotView().getCommentConfig().setAuthorId(article.getAuthorMcId());
                needRefresh = true;
            }
            if (commentListView.getCommentConfig() != null) {
                commentListView.getCommentConfig().setAuthorId(article.getAuthorMcId());
                needRefresh = true;
            }
            if (needRefresh && commentListView.getAdapter() != null) {
                commentListView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Rejects blank input and input that is not a whole number with a toast: "12a" fails
     * Long.parseLong and shows the second message.
     */
    public void onCarIdInput(String carIdsText) {
        if (StringUtils.isEmpty(carIdsText)) {
            UiUtils.showToast("发生错误,车系id为空");
            return;
        }
        long carId;
        try {
            carId = Long.parseLong(carIdsText);
        } catch (Exception e) {
            UiUtils.showToast("发生错误,车系id不是整数");
            return;
        }
        List<Long> carIdList = new ArrayList<>();
        carIdList.add(carId);
    }

    @Override
    public void loadIntentArguments() {
        startTime = System.currentTimeMillis();
        articleId = getIntent().getLongExtra("qc_extra_article_id", 0);
        categoryId = getIntent().getStringExtra("qc_extra_category_id");
        isJoke = getIntent().getBooleanExtra("toutiao__key_is_joke", false) && !OpenWithToutiaoManager.isQichetoutiaoInstalledIn(this);
        isJokeInToutiao = getIntent().getBooleanExtra("toutiao__key_is_joke_in_toutiao", false);
        isBrandStory = getIntent().getBooleanExtra("toutiao__key_is_brand_story", false);
        isLightConfig = getIntent().getBooleanExtra("toutiao__key_is_light_config", false);
        isForMaicheBind = getIntent().getIntExtra("__key_for_maiche_bind__", -1) == 1;
        openFrom = getIntent().getStringExtra("toutiao__key_open_from");
        jokeViewCount = 0;

        String articleIdStr = getIntent().getStringExtra("articleId");
        if (StringUtils.isNotEmpty(articleIdStr)) {
            articleId = ParseUtils.parseLong(articleIdStr);
        }
        // Initial count shown before the comment list reports its own.
        commentCount = getIntent().getIntExtra("qc_extra_comment_count", 0);
        Uri uri = getIntent().getData();
        if (uri != null) {
            // Sources are read in a fixed order and the last one present wins: the long extra,
            // then the "articleId" string extra, then the "article_id" query parameter of the data
            // URI, or its "id" (the navigation URLs).
            String uriArticleId = uri.getQueryParameter("article_id");
            if (uriArticleId == null) {
                uriArticleId = uri.getQueryParameter("id");
            }
            if (uriArticleId != null) {
                articleId = ParseUtils.parseLong(uriArticleId);
            }
        }
    }

    @Override
    public void recordReadingDuration() {
        long readingDuration = System.currentTimeMillis() - startTime;
        if (article != null) {
            EventUtil.onReadDuration(articleId, 1, readingDuration);
        }

        int totalTime = (int) (readingDuration / 1000);
        if (totalTime < 10) {
            EventUtil.onEvent("文章-文章详情-停留时长0s-10s总数");
        } else if (totalTime < 20) {
            EventUtil.onEvent("文章-文章详情-停留时长10s-20s总数");
        } else if (totalTime < 30) {
            EventUtil.onEvent("文章-文章详情-停留时长20s-30s总数");
        } else {
            EventUtil.onEvent("文章-文章详情-停留时长30s及以上总数");
        }
        articleCallback = null;
    }

    @Override
    public void onFullscreenChanged(boolean enable) {
        if (enable) {
            UrlUtils.hideStatusBar(getWindow());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            titleBarRoot.setVisibility(View.GONE);
        } else {
            titleBarRoot.setVisibility(View.VISIBLE);
            UrlUtils.showStatusBar(getWindow());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private VideoFragment videoFragment;

    /**
     * commitAllowingStateLoss lets this run after the state is saved, for example when a video
     * ends in the background, without throwing. The field keeps its reference afterwards, so
     * onBackPressed relies on isVisible() turning false.
     */
    public void removeVideoFragment() {
        if (videoFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(videoFragment).commitAllowingStateLoss();
            VideoManager.release();
        }
    }

    public boolean isActivityDestroyed() {
        return isDestroyed;
    }

    public void refreshDetailView() {
        if (detailView != null) {
            detailView.refresh();
        }
    }

    /**
     * Runs the request through AsyncApiExecutor, passing the current articleCallback, a service
     * name resource and categoryId; the result comes back through that callback.
     */
    protected void requestArticle(long articleId) {
        AsyncApiExecutor.execute(new ArticleRequest(articleCallback, articleId,
                getResources().getString(R.string.toutiao__car_service), categoryId));
    }

    /**
     * Joke mode hides the bottom toolbar. The joke entry button appears only when the install
     * check returns false.
     */
    public void setupJokeButton() {
        if (toolBar != null) {
            toolBar.setVisibility(View.GONE);
        }

        View toJokeButton = findViewById(R.id.toutiao__to_joke);
        if (toJokeButton != null) {
            if (OpenWithToutiaoManager.isQichetoutiaoInstalledIn(this)) {
                toJokeButton.setVisibility(View.GONE);
            } else {
                toJokeButton.setVisibility(View.VISIBLE);
                toJokeButton.setOnClickListener(new JokeButtonClickListener(this));
            }
        }
    }

    /**
     * Posts StartupTask to the UI thread instead of running it inline.
     */
    public void refreshLayout() {
        UiUtils.post(new StartupTask(this));
    }

    public void onDetailScrolled(int scrollY) {
        if (detailView != null) {
            detailView.onDetailScrolled(scrollY);
        }
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public boolean isJokeMode() {
        return isJoke;
    }

    @Override
    public void finish() {
        if (!hasLastAppButton || forceExit) {
            UrlUtils.onDetailFinish(getApplication());
        }
        super.finish();
    }

    long getArticleId() {
        return articleId;
    }

    @Override
    public String getStatName() {
        return "页面：新闻-文章-详情";
    }

    @Override
    public Map<String, Object> getProperties() {
        JSONObject pageDuration = new JSONObject();
        pageDuration.put("bizId", articleId);
        if (StringUtils.isEmpty(openFrom)) {
            openFrom = "app";
        }
        pageDuration.put("channel", openFrom);
        Map<String, Object> env = new HashMap<>();
        env.put("pageDuration", pageDuration);
        return env;
    }

    @Override
    public ShareResource<String> getShareResource() {
        return ArticleShareHelper.buildShareResource(article);
    }

    @Override
    public String getShareTitle() {
        if (article == null) {
            return "车友头条";
        }
        return ArticleShareHelper.buildShareTitle(article);
    }

    @Override
    public String getShareImageUrl() {
        return null;
    }

    @Override
    public boolean shouldHideShareBar() {
        return isJokeArticle(articleId) ||
                OpenWithToutiaoManager.isQichetoutiaoInstalledIn(CallalinConfig.getContext());
    }

    @Override
    public void incrementJokeViewCount() {
        jokeViewCount++;
    }

    @Override
    public boolean commentInCurrentPage() {
        return true;
    }

    @Override
    public boolean doInterception() {
        return false;
    }

    /**
     * Shows web video fullscreen in fullscreenContainer, with the activity's mCustomView as the
     * shared guard.
     */
    class FullscreenChromeClient extends WebChromeClient {

        private CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Routes through the three-argument overload with orientation 0, which that overload
            // ignores, then calls the platform default.
            onShowCustomView(view, 0, callback);
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // While a view is already showing, the new request is turned down at once by reporting
            // it hidden to its callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            UrlUtils.hideStatusBar(getWindow());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullscreenContainer.addView(view);
            mCustomView = view;
            customViewCallback = callback;
            fullscreenContainer.setVisibility(View.VISIBLE);
            // Brings the container to the front and hides the comment list, so only the video is
            // visible.
            fullscreenContainer.bringToFront();
            commentListView.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            // Ignores a hide call when nothing is showing, so repeated calls are harmless.
            if (mCustomView == null) {
                return;
            }
            UrlUtils.showStatusBar(getWindow());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Restores the status bar and portrait, detaches the view and clears the guard before
            // telling WebView, so a throw from the callback, which is swallowed, still leaves the
            // layout restored.
            mCustomView.setVisibility(View.GONE);
            fullscreenContainer.removeView(mCustomView);
            mCustomView = null;
            fullscreenContainer.setVisibility(View.GONE);
            commentListView.setVisibility(View.VISIBLE);
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void initView() {
        titleBarRightContainer = findViewById(R.id.title_bar_right_container);
        askPriceView = findViewById(R.id.layout__title_bar_ask_price);
        titleView = findViewById(R.id.title_bar_title);

        noNetMsgView = findViewById(R.id.news_details_no_net_Msg);
        findViewById(R.id.news_details_no_net).setOnClickListener(this);
        toolBar = findViewById(R.id.news_details_tool_bar);
        toolBar.setOnToolbarActionListener(this);
        toolBar.initCarShowAction();
        titleBarRoot = findViewById(R.id.toutiao__title_bar_root);
        fullscreenContainer = findViewById(R.id.fullscreen_custom_content);
        fullscreenContainer.setVisibility(View.GONE);
        noNetMsgView.setOnClickListener(this);
        findViewById(R.id.title_bar_left).setOnClickListener(this);
        findViewById(R.id.title_bar_share).setOnClickListener(this);
        TextView rightButton = findViewById(R.id.title_bar_right);
        rightButton.setOnClickListener(this);
        if (isJoke) {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.toutiao__news_ic_refurbish, 0, 0, 0);
            rightButton.setText("换一换");
            rightButton.setCompoundDrawablePadding(UrlUtils.getPxByDipReal(3));
        } else {
            rightButton.setVisibility(View.GONE);
        }

        if (isBrandStory || isLightConfig) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getIntent().getStringExtra("toutiao__key_title_name__") + "");
            Serializable highlightResultEntity = getIntent().getSerializableExtra("toutiao__key_light_config_data");
            if (highlightResultEntity != null) {
                showLightConfig(highlightResultEntity);
            }
        }

        if (isJoke) {
            setupJokeButton();
        }

        // Gives the layout 64 ms before LayoutRefreshTask runs.
        UiUtils.postDelayed(new LayoutRefreshTask(this), 64L);
        if (ToutiaoConfig.getDefault().isToolbarEnabled()) {
            // Binds the toolbar to the launch id now; onArticleLoaded binds it again with the
            // share link and author.
            toolBar.setArticleId(articleId, 1, null, null);
            bindToolbarActions(toolBar);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (toolBar != null && toolBar.getVisibility() == View.VISIBLE) {
            toolBar.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (videoFragment != null && videoFragment.isVisible() && videoFragment.handleBackPressed()) {
            return;
        }
        if (videoFragment != null && videoFragment.isVisible()) {
            removeVideoFragment();
        } else {
            closeSelf();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.news_tool_bar_back) {
            closeSelf();
        } else if (v == noNetMsgView) {
            // Resets the stored record before reloading so the retry starts fresh.
            ArticleRecordManager.getInstance().resetArticle(articleId);
            loadArticle(articleId);
            // Outside joke mode, reattaches the header and scroll listener and reloads the
            // comments.
            if (!isJoke) {
                commentListView.setTopHeader(detailView);
                commentListView.setOnScrollListener(scrollListener);
                reloadComments();
            }
        } else if (id == R.id.title_bar_left) {
            closeSelf();
        } else if (article == null) {
            if (findViewById(R.id.news_details_no_net).getVisibility() == View.VISIBLE) {
                showToast("网络不可以用");
            } else {
                showToast("正在加载,请稍等~");
            }
        } else if (id == R.id.title_bar_share) {
            doShare();
        } else if (id == R.id.title_bar_right) {
            if (isJoke) {
                // Switches while a positive random id comes back and fewer than 10 articles have
                // loaded: after 10 loads the 11th tap disables the button and shows the
                // end-of-jokes prompt instead.
                long nextJokeId = OpenWithToutiaoManager.pickRandomJokeArticleId(false);
                if (nextJokeId > 0 && jokeViewCount < 10) {
                    articleId = nextJokeId;
                    loadArticle(articleId);
                } else {
                    v.setEnabled(false);
                    scheduleJokeRefresh();
                    noNetMsgView.setEnabled(false);
                    noNetMsgView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toutiao__news_ic_nojoke, 0, 0);
                    noNetMsgView.setText("猛戳下方\"查看更多精彩段子\"");
                }
            } else {
                doShare();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCommentSuccess(Intent data) {

    }

    @Override
    public void onCommentSuccess(CommentListJsonData commentJsonData, int commentCount) {
        this.commentCount = commentCount;
        if (toolBar != null && toolBar.getVisibility() == View.VISIBLE) {
            toolBar.setCommentCount(this.commentCount);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (detailView != null && article != null) {
            detailView.bindArticle(article, categoryId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!isLowEndDevice()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        super.onCreate(savedInstanceState);
        statusBarColor = getResources().getColor(R.color.toutiao__title_bar_news_detail_background_color);
        setStatusBarMode(false);
        StatusBarUtils.initWindow(getWindow());
        setContentView(R.layout.toutiao__activity_news_details);
        StatusBarUtils.initActivity(this);

        handleIntentSource();
        setSwipeBackEnabled(true);
        LightConfigManager.getInstance().prepare();
    }

    @Override
    protected void onDestroy() {
        if (article != null && commentListView != null && detailView != null) {
            CallalinConfig.execute(new CommentDestroyTask(this));
        }
        super.onDestroy();
        toolBar.onDestroy();
        isDestroyed = true;
        if (detailView != null) {
            detailView.onDestroy();
        }
        NewsPlaybackManager.getInstance().stop();
        UrlUtils.onDetailDestroy(CallalinConfig.getContext());
        PhotoActivity.destroy();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onLoadFail(DataType dataType, Exception exception) {
        if (this.article != null) {
            this.commentCount = Math.max(article.getCommentCount(), commentCount);
            if (toolBar != null && toolBar.getVisibility() == View.VISIBLE) {
                this.toolBar.setCommentCount(commentCount);
            }
        }
    }

    @Override
    public void onLoaded(DataType dataType, int count) {
        this.commentCount = count;
        if (toolBar != null && toolBar.getVisibility() == View.VISIBLE) {
            this.toolBar.setCommentCount(commentCount);
        }
    }

    @Override
    public void onLoading(DataType dataType) {
    }

    @Override
    public void onLoginSuccess(Intent data) {
    }

    /**
     * Ignored once destroyed. The night-mode guide shows when the feature is enabled, it has been
     * shown fewer than 2 times, and at least 5 days have passed since the last showing:
     * 5*24*3600*1000 = 432,000,000 ms, which fits in an int. A stored time of 0, the default
     * passed here, always passes the interval check, and each showing bumps the count and stamps
     * the time.
     */
    public void onPageFinished() {
        if (isDestroyed) {
            return;
        }
        if (CallalinConfig.isDebug()) {
            UiUtils.showToast("onPageFinished");
        }
        if (detailView != null) {
            detailView.onPageFinished();
        }
        UiUtils.postDelayed(new PageFinishedTask(this), 100L);
        if (OpenWithToutiaoManager.isNightGuideEnabled(CallalinConfig.getContext()) &&
                KeyValueStore.getInt("has_show_night_mode_guide") < 2 &&
                (System.currentTimeMillis() - KeyValueStore.getLong("has_show_night_mode_guide_time", 0)) >= 5 * 24 * 3600 * 1000) {
            final int[] size = {234, 225};
            final int[] offset = {10, 10};
            GuideHelper guideHelper = new GuideHelper();
            guideHelper.showGuide(this, R.drawable.toutiao__theme_night_guide, size,
                    toolBar.getShareBtn(), GuideHelper.AlignType.BOTTOM_RIGHT, offset, null);
            KeyValueStore.putInt("has_show_night_mode_guide",
                    KeyValueStore.getInt("has_show_night_mode_guide") + 1);
            KeyValueStore.putLong("has_show_night_mode_guide_time", System.currentTimeMillis());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (detailView != null) {
            detailView.onPause();
        }
        ArticleRecordManager.getInstance().saveCommentCount(articleId, commentCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDestroyed = false;
        if (detailView != null) {
            detailView.onResume();
        }
        OpenWithToutiaoManager.onDetailResume();
    }

    /**
     * A null entity shows a toast and closes the screen. Otherwise it counts the load, keeps the
     * entity, marks the author, takes the article id from the entity and binds the header, which
     * initCommentList must have created. Inside the package named here, a logged-in user's
     * referral fragment is appended to the share link once; the contains check keeps it from being
     * appended again on a reload.
     */
    final void onArticleLoaded(ArticleEntity article) {
        if (article != null) {
            jokeViewCount++;
            this.article = article;
            updateCommentAuthor();
            articleId = this.article.getArticleId();
            bindTitleBarClick();
            detailView.setDataProvider(this);
            detailView.bindArticle(article, categoryId);
            scheduleTopHeaderRefresh();
            if (OpenWithToutiaoManager.isCurrentPackage(getApplication(), "cn.callalin.android.parallelvehicle")) {
                AuthUser user = AccountManager.getInstance().getCurrentUser();
                if (user != null
                        && StringUtils.isNotEmpty(this.article.getShareLink())
                        && !this.article.getShareLink().contains("#from=pingxing&pxvip=")) {
                    this.article.setShareLink(this.article.getShareLink() + "#from=pingxing&pxvip=" + user.getCallalinId());
                }
            }
            if (ToutiaoConfig.getDefault().isToolbarEnabled()) {
                toolBar.setArticleId(articleId, 1, this.article.getShareLink(), this.article.getAuthorMcId());
            }
        } else {
            showToast("非常抱歉，暂时无法查看此文章。");
            finish();
        }
    }

    /**
     * Given videos are copied into a new play info. A parsed category id of 0 or below falls back
     * to the article's category, except that -1 is kept. Without videos, the play info comes from
     * the article's media content. If there is still none, nothing plays; otherwise the fragment
     * goes into the top float container and is kept for back handling and the end-of-video
     * callback.
     */
    public void playVideos(long articleId, List<VideoEntity> videos) {
        EventUtil.onEvent("文章-文章详情-视频内容-点击播放总次数");
        VideoPlayInfo playInfo = null;
        if (CollectionUtils.isNotEmpty(videos)) {
            playInfo = new VideoPlayInfo();
            playInfo.videos = new ArrayList<>();
            playInfo.videos.addAll(videos);
            playInfo.videoLength = 0;
            playInfo.articleId = articleId;
            playInfo.categoryId = ParseUtils.parseLong(categoryId);

            if (article != null && playInfo.categoryId <= 0 && playInfo.categoryId != -1) {
                playInfo.categoryId = article.getCategoryId();
            }
        } else if (article != null) {
            playInfo = ArticleShareHelper.parseVideoPlayInfo(article.getMediaContent(), article.getTitle());
        }
        if (playInfo == null) {
            return;
        }

        videoFragment = VideoFragment.newInstance(playInfo, false, false, true, null);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_article_top_float_video, videoFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces the toolbar share button's listener and icon, and wires the comment button.
     */
    private void bindToolbarActions(final NewsDetailsToolBar toolBar) {
        ImageView shareBtn = toolBar.getShareBtn();
        shareBtn.setOnClickListener(new ShareClickListener(this));
        shareBtn.setImageResource(R.drawable.toutiao__news_bottom_more);

        toolBar.getBtnComment().setOnClickListener(new CommentClickListener(this, toolBar));
    }

    /**
     * A new Bundle for each call, so each fragment owns its own arguments.
     */
    private Bundle buildLightConfigArgs(Serializable data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("highlightResultEntity", data);
        return bundle;
    }

    @Override
    public void onVideoEnded(CallalinVideoView videoView) {
        removeVideoFragment();
    }

    @Override
    public void onVideoProgress(long currentPosition, long duration) {

    }

    @Override
    public void onPlayStateChanged(PlayState state) {

    }

    @Override
    public boolean supportsSwipeBack() {
        return true;
    }

    /**
     * Both fragments are created by class name before anything becomes visible, so a failed
     * instantiate leaves both containers hidden; every exception here is swallowed.
     */
    private void showLightConfig(Serializable data) {
        try {
            Fragment fragmentTitle = Fragment.instantiate(this,
                    "cn.callalin.maichebaodian.libapp.cxk.SameConfigHotCarTitleFragement", buildLightConfigArgs(data));
            Fragment fragmentCar = Fragment.instantiate(this,
                    "cn.callalin.maichebaodian.libapp.cxk.SameConfigHotCarFragement", buildLightConfigArgs(data));
            findViewById(R.id.toutiao__light_config_desc_container).setVisibility(View.VISIBLE);
            findViewById(R.id.toutiao__light_config_car_container).setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.toutiao__light_config_desc_container, fragmentTitle).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.toutiao__light_config_car_container, fragmentCar).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * A null intent gets a fresh one. The extras are added in place and the same intent is
     * returned, so calls can be chained.
     */
    public static Intent withJiakaoExtras(Intent intent, int from) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("toutiao_from_jiakao_display_time", from);
        intent.putExtra("toutiao_from_jiakao_collection", 1);
        return intent;
    }
}
