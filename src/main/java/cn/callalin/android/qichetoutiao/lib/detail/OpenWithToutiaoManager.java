/*
 * Decides how an article, we-media page or bound app is opened from a host app: through the
 * qichetoutiao package's gateway scheme or launch intent when that package is installed, through a
 * MoonManager trigger or download when the matching event is set, and otherwise through the host's
 * own navigation or the app market. Install checks go through PackageManager and are memoized in
 * static Boolean fields, one of which onDetailResume clears. The openArticleBy* chain ends by
 * filling a BindInfoEntity, whose init derives package name, gateway prefix and download URL from
 * appId, and posting it to the UI thread. openBindEntity, openBindEntityWithResource and
 * openBindEntityWithUrl pick the route for an entity, with fallbackOpen as the last resort.
 * pickRandomJokeArticleId keeps a comma-separated pool of ids in KeyValueStore and removes each id
 * it hands out.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.navigation.CallalinSchemeHelper;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.UiUtils;
import cn.callalin.android.moon.MoonManager;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.moon.event.CompareEvent;
import cn.callalin.android.moon.event.TriggerEvent;
import cn.callalin.android.moon.utils.Utils;
import cn.callalin.android.qichetoutiao.lib.KeyValueStore;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.api.ArticleIdApi;
import cn.callalin.android.qichetoutiao.lib.bind2.BindResource;
import cn.callalin.android.qichetoutiao.lib.util.UrlUtils;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击后会跳转到头条的管理
 */
public class OpenWithToutiaoManager {

    /**
     * Memo for isQichetoutiaoInstalledCached; null means not yet looked up. onDetailResume sets it
     * back to null so the next call queries PackageManager again.
     */
    static Boolean qichetoutiaoInstalledCache = null;

    /**
     * Memo for isBaojiaInstalledCached; null means not yet looked up, and nothing in this class
     * resets it afterwards.
     */
    static Boolean baojiaInstalledCache = null;

    /**
     * The dialog is indeterminate and cancelable by the user; its reference goes to the
     * LoadingTask run through CallalinConfig.execute, so closing it is up to that task.
     */
    public static void showLoadingAndExecute(final Activity activity) {
        final ProgressDialog pd = ProgressDialog.show(activity, "", "加载中...", true, true);
        CallalinConfig.execute(new LoadingTask(pd, activity));
    }

    public static boolean isQichetoutiaoInstalled(Context context) {
        return isQichetoutiaoInstalledById(context, 400010815);
    }

    public static void triggerMoonEvent(String moonTag) {
        // Uses the application context from CallalinConfig rather than a caller's context; the
        // event is built the same way as in isMoonEventTriggered, so both refer to the same tag.
        MoonManager.getInstance().trigger(CallalinConfig.getContext(), new CompareEvent(moonTag, 1, 2));
    }

    public static boolean isMoonEventTriggered(Context context, String moonTag) {
        return MoonManager.getInstance().isTrigger(context, new CompareEvent(moonTag, 1, 2));
    }

    /**
     * KeyValueStore key for the joke id pool. The value is ids joined by commas with no spaces,
     * e.g. "11,22,33", and becomes "" once the last id is taken.
     */
    private static final String KEY_JOKE_ARTICLE_IDS = "__toutiao_joke_article_ids__";

    /**
     * 随机抽取一个文章id
     * 每条只能使用一次，使用后删除
     *
     * @param autoFill 是否自动补充缓存
     */
    public static long pickRandomJokeArticleId(boolean autoFill) {
        // Any exception in parsing, fetching or storing ends in -1, the same result as an empty
        // pool.
        try {
            String str = KeyValueStore.getValue(KEY_JOKE_ARTICLE_IDS);
            List<Long> ids = new ArrayList<>();

            // Tokens that do not parse as long are skipped, so a stored "11,x,22" yields [11, 22].
            if (!StringUtils.isEmpty(str)) {
                String[] split = str.split(",");
                if (split != null || split.length > 0) {
                    for (String st : split) {
                        try {
                            long one = Long.parseLong(st);
                            ids.add(one);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
            // With autoFill set, a pool of fewer than 5 ids is replaced by the fetched list, not
            // merged with it; without autoFill only the stored ids are used.
            if (autoFill && (CollectionUtils.isEmpty(ids) || ids.size() < 5)) {
                ids = new ArticleIdApi().fetchJokeArticleIds();
            }
            // Null or empty after the optional refill means there is no id to hand out.
            if (CollectionUtils.isEmpty(ids)) {
                return -1;
            }

            // Math.random is in [0, 1), so the truncated index is in [0, size-1]; with 4 ids and a
            // random of 0.6, 4 * 0.6 = 2.4 gives index 2.
            double selectIndex = ids.size() * Math.random();
            long id = ids.get((int) selectIndex);

            // Boxing with Long.valueOf selects remove(Object), which removes the first element
            // equal to id, instead of remove(int), which would treat id as a position.
            ids.remove(Long.valueOf(id));

            // The remaining ids are written back so the picked one is not handed out again;
            // picking 22 from [11, 22, 33] stores "11,33".
            if (CollectionUtils.isEmpty(ids)) {
                KeyValueStore.putValue(KEY_JOKE_ARTICLE_IDS, "");
            } else {
                // Joins with a comma before every element except the first.
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < ids.size(); i++) {
                    if (i == 0) {
                        s.append("" + ids.get(i));
                    } else {
                        s.append("," + ids.get(i));
                    }
                }
                KeyValueStore.putValue(KEY_JOKE_ARTICLE_IDS, s.toString());
            }
            return id;
        } catch (Exception e) {
            // ignore
        }
        return -1;
    }

    @Nullable
    public static App findAppByTrigger(String trigger) {
        // Linear scan of MoonManager's app list; returns the first app that has any strategy whose
        // trigger equals the given one, or null for an empty trigger or no match.
        if (!StringUtils.isEmpty(trigger)) {
            List<App> apps = MoonManager.getInstance().getApps();
            if (!CollectionUtils.isEmpty(apps)) {
                for (int i = 0; i < apps.size(); i++) {
                    List<AppStrategy> resources = apps.get(i).getResources();
                    if (!CollectionUtils.isEmpty(resources)) {
                        for (int j = 0; j < resources.size(); j++) {
                            if (trigger.equals(resources.get(j).getTrigger())) {
                                return apps.get(i);
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Context falls back from the argument to CallalinConfig's context and then to the current
     * activity. The result compares against the host's own package name, so it tells whether this
     * code is running inside that app, not whether the app is installed.
     */
    public static boolean isCurrentPackage(Context context, String packageName) {
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        if (context == null) {
            context = CallalinConfig.getCurrentActivity();
        }
        return context != null && !StringUtils.isEmpty(packageName) && packageName.equals(context.getPackageName());
    }

    /**
     * Any error counts as not installed, including a package that isn't present and a null context
     * that CallalinConfig cannot supply.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        boolean installed;
        try {
            // PackageManager throws NameNotFoundException for an absent package; only whether a
            // PackageInfo comes back matters.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                installed = false;
            } else {
                installed = true;
            }
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Maps an item type to an openType: 5 gives 3 and adds "&videoType=loop", 4 gives 2, 1 gives
     * 1, anything else -1. For id 42 and type 5 the result is
     * "...detail?id=42&openType=3&videoType=loop". Unlike buildArticleUrlWithSource it adds no
     * fromAppName.
     */
    private static String buildArticleUrl(long detailId, long type) {
        final int openType;
        if (type == 5) {
            openType = 3;
        } else if (type == 4) {
            openType = 2;
        } else if (type == 1) {
            openType = 1;
        } else {
            openType = -1;
        }
        return "http://nav.example/article/detail?id=" + detailId +
                "&openType=" + openType +
                (openType == 3 ? "&videoType=loop" : "");
    }

    /**
     * Same event shape as triggerMoonEvent, with the fixed tag "moon103".
     */
    public static void triggerMoon103() {
        MoonManager.getInstance().trigger(CallalinConfig.getContext(), new CompareEvent("moon103", 1, 2));
    }

    /**
     * Looks up the install state on the first call and returns the memo afterwards.
     */
    public static boolean isBaojiaInstalledCached() {
        if (baojiaInstalledCache == null) {
            baojiaInstalledCache = isBaojiaInstalled();
        }
        return baojiaInstalledCache;
    }

    /**
     * Uses the application context; after onDetailResume clears the memo the next call looks
     * again.
     */
    public static boolean isQichetoutiaoInstalledCached() {
        if (qichetoutiaoInstalledCache == null) {
            qichetoutiaoInstalledCache = isQichetoutiaoInstalled(CallalinConfig.getContext());
        }
        return qichetoutiaoInstalledCache;
    }

    @Deprecated
    public static void openArticleDetail(long articleId) {
        // An id of 0 or less only launches the app. Otherwise the gateway URL with openType 1 is
        // tried first; when openGatewayUrl returns false because the package is absent, the
        // explicit ARTICLE_DETAILS action is started instead. Any exception along the way, such as
        // no activity for the action, falls back to launching the app.
        try {
            if (articleId <= 0) {
                openQichetoutiaoApp(CallalinConfig.getContext());
            } else {
                if (!openGatewayUrl(buildArticleUrlWithSource(articleId, 1), 500030905)) {
                    Intent intent = new Intent("cn.callalin.android.qichetoutiao.ARTICLE_DETAILS");
                    intent.putExtra("qc_extra_article_id", articleId);
                    intent.putExtra("qc_extra_comment_count", 0);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passes the host's display name from getAppName as the source app.
                    intent.putExtra("toutiao__key_from_app_name", getAppName());
                    CallalinConfig.getContext().startActivity(intent);
                }
            }
        } catch (Exception e) {
            openQichetoutiaoApp(CallalinConfig.getContext());
        }
    }

    public static boolean isJiakaoInstalled() {
        return isPackageInstalled(CallalinConfig.getContext(), "com.handsgo.jiakao.android");
    }

    /**
     * An id of 0 or less opens the app's start screen. Otherwise the WE_MEDIA_DETAIL action is
     * started with the id and incoming type, and any failure to start it falls back to launching
     * the app.
     */
    public static void openWeMediaDetail(long weMediaId) {
        if (weMediaId <= 0) {
            openQichetoutiaoApp(CallalinConfig.getContext());
        } else {
            try {
                Intent intent = new Intent("cn.callalin.android.qichetoutiao.WE_MEDIA_DETAIL");
                intent.putExtra("we_media_id", weMediaId);
                intent.putExtra("we_media_incoming_type", "from_other_app");
                intent.putExtra("open_type", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CallalinConfig.getContext().startActivity(intent);
            } catch (Exception e) {
                openQichetoutiaoApp(CallalinConfig.getContext());
            }
        }
    }

    /**
     * Three tiers: launch the package directly; getLaunchIntentForPackage returns null when there
     * is no launchable activity, and the resulting NullPointerException lands in the catch. Next,
     * MoonManager downloads the entity's appId under an event built from its moonTag. If that
     * throws too, the market page or loadUrl is opened.
     */
    public static void openInstalledApp(Context context, BindInfoEntity bindInfo) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(bindInfo.packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            try {
                MoonManager.getInstance().download(bindInfo.appId,
                        new CompareEvent(bindInfo.moonTag, 1, 2),
                        new DownloadCallback(context, bindInfo));
            } catch (Throwable e) {
                openMarketOrUrl(context, bindInfo.packageName, bindInfo.loadUrl);
            }
        }
    }

    public static boolean isWzInstalled() {
        return isPackageInstalled(CallalinConfig.getContext(), "cn.callalin.xiaomi.android.wz");
    }

    /**
     * Posts the entity to the UI thread inside a BindOpenTask instead of opening it inline.
     */
    public static void postBindOpen(Context context, BindInfoEntity entity) {
        UiUtils.post(new BindOpenTask(entity, context));
    }

    /**
     * Returns at once when the host is a Callalin app. Otherwise the update check is handed to
     * CallalinConfig.execute.
     */
    public static void promptInstallIfMissing() {
        if (isAnyCallalinAppInstalled(CallalinConfig.getContext())) {
            return;
        }
        CallalinConfig.execute(new UpdateCheckTask());
    }

    /**
     * 打开文章详情，带击活事件的触发
     */
    public static void openArticleWithTrigger(Context context, long articleId, final String moonTag) {
        // Type 1 is the plain-article type, which buildArticleUrl maps to openType 1.
        openArticleByTrigger(context, articleId, 1, moonTag);
    }

    static boolean isBaojiaInstalled() {
        return isPackageInstalled(CallalinConfig.getContext(), "com.baojiazhijia.qichebaojia");
    }

    /**
     * Three fixed host package names get fixed labels, any other host gets its app_name string
     * resource, and an exception yields the generic label at the end.
     */
    public static String getAppName() {
        try {
            String packageName = CallalinConfig.getPackageName();
            if ("cn.callalin.xiaomi.android.wz".equals(packageName)) {
                return "全国违章查询";
            } else if ("cn.callalin.kaka.android".equals(packageName)) {
                return "汽车违章查询";
            } else if ("cn.callalin.xiaomi.android".equals(packageName)) {
                return "小米违章查询";
            }
            return CallalinConfig.getContext().getString(R.string.app_name);
        } catch (Exception e) {
            // ignore
        }

        return "此应用";
    }

    public static boolean isQichetoutiaoInstalledById(Context context, int appId) {
        return isPackageInstalled(context, "cn.callalin.android.qichetoutiao");
    }

    public static void openMarketOrUrl(Context context, String pkgName, String loadUrl) {
        try {
            final Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            if (StringUtils.isNotEmpty(loadUrl)) {
                try {
                    Uri uri = Uri.parse(loadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Throwable ignored) {
                    UiUtils.showToast("下载失败~");
                }
            } else {
                UiUtils.showToast("打开失败~");
            }
        }
    }

    /**
     * Shared by isAnyCallalinAppInstalled and isQichetoutiaoInstalledIn and holds only the
     * qichetoutiao package comparison; both methods are synchronized on the class, so the first
     * fill is not raced.
     */
    private static Boolean packageInstalledCache = null;

    public static synchronized boolean isAnyCallalinAppInstalled(Context context) {
        if (packageInstalledCache == null) {
            packageInstalledCache = isCurrentPackage(context, "cn.callalin.android.qichetoutiao");
        }
        // Only the first comparison is memoized; the other two string comparisons run on every
        // call.
        return packageInstalledCache
                || isCurrentPackage(context, "com.baojiazhijia.qichebaojia")
                || isCurrentPackage(context, "com.handsgo.jiakao.android.kehuo");
    }

    /**
     * Compares against the host package with isCurrentPackage, not PackageManager, so it is true
     * only inside that app.
     */
    public static boolean isJiakaoInstalledIn(Context context) {
        return isCurrentPackage(context, "com.handsgo.jiakao.android");
    }

    public static boolean isBaojiaInstalledIn(Context context) {
        return isCurrentPackage(context, "com.baojiazhijia.qichebaojia");
    }

    public static synchronized boolean isQichetoutiaoInstalledIn(Context context) {
        if (packageInstalledCache == null) {
            packageInstalledCache = isCurrentPackage(context, "cn.callalin.android.qichetoutiao");
        }
        return packageInstalledCache;
    }

    /**
     * The detail's night-mode guide shows outside the Callalin apps, which bring their own.
     */
    public static boolean isNightGuideEnabled(Context context) {
        return !isAnyCallalinAppInstalled(context);
    }

    /**
     * The user may have installed the toutiao app while the detail was left, so it is looked up
     * again.
     */
    public static void onDetailResume() {
        // Only the memo read by isQichetoutiaoInstalledCached is reset; the baojia memo and
        // packageInstalledCache keep their values.
        qichetoutiaoInstalledCache = null;
    }

    /**
     * True when the host is any of the three listed packages; nothing here is cached.
     */
    public static boolean isAnyXiaomiAppInstalled(Context context) {
        return isCurrentPackage(context, "cn.callalin.xiaomi.android.wz")
                || isCurrentPackage(context, "cn.callalin.kaka.android")
                || isCurrentPackage(context, "cn.callalin.xiaomi.android")
                ;
    }

    /**
     * A null context falls back to the application context. When the package is absent the launch
     * intent is null and setFlags throws, so the catch shows a toast and starts the download under
     * the moon7 event using the application context.
     */
    public static void openQichetoutiaoApp(Context context) {
        try {
            if (context == null) {
                context = CallalinConfig.getContext();
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("cn.callalin.android.qichetoutiao");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            UiUtils.showToast("当前版本不支持哦，快去下载最新版吧~");
            downloadAndTrigger(CallalinConfig.getContext(), new CompareEvent("moon7", 1, 2));
        }
    }

    /**
     * Market page first, then the fixed web download page if no market app handles the URI.
     */
    public static void openQichetoutiaoStore(Context context) {
        openMarketOrUrl(context, "cn.callalin.android.qichetoutiao", "http://a.app.qq.com/o/simple.jsp?pkgname=cn.callalin.android.qichetoutiao");
    }

    /**
     * Like findAppByTrigger, but the strategy's trigger value must also equal the decimal string
     * of value, so value 3 matches only "3".
     */
    @Nullable
    public static App findAppByTriggerValue(String trigger, int value) {
        if (!StringUtils.isEmpty(trigger)) {
            List<App> apps = MoonManager.getInstance().getApps();
            if (!CollectionUtils.isEmpty(apps)) {
                for (int i = 0; i < apps.size(); i++) {
                    List<AppStrategy> resources = apps.get(i).getResources();
                    if (!CollectionUtils.isEmpty(resources)) {
                        for (int j = 0; j < resources.size(); j++) {
                            if (trigger.equals(resources.get(j).getTrigger()) && resources.get(j).getTriggerValue().equals("" + value)) {
                                return apps.get(i);
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Wraps an http nav URL in the gateway scheme with the URL encoded as the navUrl parameter.
     * Returns false without starting anything when the package is absent, so the caller can pick
     * another route; a failed startActivity propagates to the caller.
     */
    public static boolean openGatewayUrl(String protocol, int appId) {
        if (isQichetoutiaoInstalledById(CallalinConfig.getContext(), appId)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String str = "callalin-qichetoutiao://gateway?navUrl=";
            String navUrl = UrlUtils.encodeUrl(protocol);
            str += navUrl;
            Log.d("TAG", str);
            Uri uri = Uri.parse(str);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CallalinConfig.getContext().startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * For id 42 and openType 3 the result is
     * "...detail?id=42&openType=3&fromAppName=<getAppName()>&videoType=loop"; the name is appended
     * unencoded, and openGatewayUrl encodes the whole URL later.
     */
    public static String buildArticleUrlWithSource(long detailId, int openType) {
        String postfix = "";
        if (openType == 3) {
            postfix = "&videoType=loop";
        }
        return "http://nav.example/article/detail?id=" + detailId +
                "&openType=" + openType +
                "&fromAppName=" + getAppName() +
                postfix;
    }

    public static boolean isMoonEventTriggeredIn(Context context, CompareEvent event) {
        return MoonManager.getInstance().isTrigger(context, event);
    }

    /**
     * Carries everything the open flows need. The constructor sets appId 1 and runs init, so a
     * fresh entity targets the qichetoutiao package; after changing appId or app, init must run
     * again, as openArticleByBindInfo and openArticleByAppResource do.
     */
    static public class BindInfoEntity implements BaseModel {
        public final String moonTag;
        public String packageName;
        public long articleId;
        public CompareEvent compareEvent;
        public int bindValue = 1;
        public int appId;
        public int type;
        public String appProtocol;
        public String protocol;
        public String loadUrl;
        public BindResource bindResource;
        /**
         * Memoized install state for packageName, null meaning unknown; every initPackageName call
         * refreshes it.
         */
        private Boolean hasInstalled = null;
        public App app;

        public BindInfoEntity(String moonTag) {
            this.moonTag = moonTag;
            this.compareEvent = new CompareEvent(moonTag, 1, 2);
            this.appId = 1;
            init();
        }

        /**
         * init already fills the memo, so this normally returns the state from the last init and
         * queries PackageManager only when the memo is still null.
         */
        public boolean hasInstalled() {
            if (hasInstalled == null) {
                hasInstalled = isPackageInstalled(CallalinConfig.getContext(), packageName);
            }
            return hasInstalled;
        }

        /**
         * initPackageName runs its install check against the package it has just chosen, so
         * hasInstalled follows the current appId and app.
         */
        public void init() {
            initAppProtocol();
            initPackageName();
            initDownloadUrl();
        }

        /**
         * Ids other than 1, 5 and 8 leave the previous value. Because the constructor first runs
         * init with appId 1, a later init with appId 3 keeps the qichetoutiao prefix.
         */
        void initAppProtocol() {
            if (appId == 1) {
                appProtocol = "callalin-qichetoutiao://gateway?navUrl=";
            } else if (appId == 5) { // 报价
                appProtocol = "callalin-maichebaodian://gateway?navUrl=";
            } else if (appId == 8) { // 加油
                appProtocol = "callalin-zijiayou://gateway?navUrl=";
            }
        }

        /**
         * Same rule as initAppProtocol: an id outside 1, 5 and 8 keeps the earlier download URL.
         */
        void initDownloadUrl() {
            if (appId == 1) {
                loadUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.callalin.android.qichetoutiao";
            } else if (appId == 5) { // 报价
                loadUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.baojiazhijia.qichebaojia";
            } else if (appId == 8) { // 加油
                loadUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.callalin.android.asgard";
            }
        }

        /**
         * Ids 1 and 5 have fixed packages; other ids use the app config when one is set, and
         * otherwise keep the earlier package, which is the qichetoutiao package set by the
         * constructor's init.
         */
        void initPackageName() {
            if (appId == 1) {
                packageName = "cn.callalin.android.qichetoutiao";
            } else if (appId == 5) { // 报价
                packageName = "com.baojiazhijia.qichebaojia";
            } else if (app != null) {
                packageName = app.getPackageName();
            }

            hasInstalled = isPackageInstalled(CallalinConfig.getContext(), packageName);
        }

    }

    public static void openArticleMoon7(Context context, long articleId) {
        OpenWithToutiaoManager.openArticleWithTrigger(context, articleId, "moon7");
    }

    public static void openArticleMoon8(Context context, long articleId) {
        OpenWithToutiaoManager.openArticleWithTrigger(context, articleId, "moon8");
    }

    /**
     * Looks the app up by id, then requires it to be downloaded and to have a strategy whose
     * trigger equals triggerValue.
     */
    public static boolean isAppIdTriggered(final int appId, final String triggerValue) {
        App app = MoonManager.getInstance().getAppByAppId(appId);
        return isStrategyTriggered(app, triggerValue);
    }

    /**
     * A given app is used as is; the lookup by appId runs only when app is null.
     */
    public static boolean isAppTriggered(final int appId, final String triggerValue, App app) {
        if (app != null) {
            return isStrategyTriggered(app, triggerValue);
        }
        app = MoonManager.getInstance().getAppByAppId(appId);
        return isStrategyTriggered(app, triggerValue);
    }

    /**
     * 打开文章详情，带击活事件的触发
     */
    public static void openArticleByTrigger(Context context, long articleId, int type, final String moonTag) {
        // Builds the default event for the tag, the same shape used by isMoonEventTriggered.
        openArticleByTriggerEvent(context, articleId, type, moonTag, new CompareEvent(moonTag, 1, 2));
    }

    /**
     * 传入一颗炸弹，并将文章详情导向炸弹的相关配置
     */
    public static void openArticleByTriggerEvent(Context context,
                                                 long articleId,
                                                 int type,
                                                 final String moonTag,
                                                 CompareEvent compareEvent) {
        // No explicit protocol, so the route is decided from articleId and type.
        openArticleByProtocol(context, null, articleId, type, moonTag, compareEvent);
    }

    /**
     * 传入一颗炸弹，并将文章详情导向炸弹的相关配置
     */
    public static void openArticleByProtocol(Context context,
                                             String protocol,
                                             long articleId,
                                             int type,
                                             final String moonTag,
                                             CompareEvent compareEvent) {
        // Fixes the target to appId 1.
        openArticleByBindInfo(context, 1, protocol, articleId, type, moonTag, compareEvent);
    }

    /**
     * 传入一颗炸弹，并将文章详情导向炸弹的相关配置
     *
     * @param appId app的id
     * @param protocol 点击炸弹时导向的协议
     * @param articleId 文章id
     * @param moonTag 炸弹标识
     */
    public static void openArticleByBindInfo(Context context,
                                             int appId,
                                             String protocol,
                                             long articleId,
                                             int type,
                                             final String moonTag,
                                             CompareEvent compareEvent) {
        // The constructor already ran init with appId 1; the fields are overwritten and init runs
        // again so package, gateway prefix and download URL match the given appId. The routing
        // itself runs later on the UI thread.
        BindInfoEntity bindInfoEntity = new BindInfoEntity(moonTag);
        bindInfoEntity.appId = appId;
        bindInfoEntity.articleId = articleId;
        bindInfoEntity.bindValue = 1;
        bindInfoEntity.compareEvent = compareEvent;
        bindInfoEntity.protocol = protocol;
        bindInfoEntity.type = type;
        bindInfoEntity.init();
        UiUtils.post(new BindOpenRunnable(context, bindInfoEntity));
    }

    public static void openArticleByApp(Context context, App app,
                                        long articleId, int type,
                                        final String moonTag,
                                        CompareEvent compareEvent) {
        // No resource, so the protocol stays unset.
        openArticleByAppResource(context, app, articleId, type, moonTag, null, compareEvent);
    }

    /**
     * 传入一颗炸弹，并将文章详情导向炸弹的相关配置
     *
     * @param app app配置
     * @param articleId 文章id
     * @param moonTag 炸弹标识
     * @param resource app配置的资源信息
     */
    public static void openArticleByAppResource(Context context, App app,
                                        long articleId, int type,
                                        final String moonTag,
                                        BindResource resource,
                                        CompareEvent compareEvent) {
        // appId comes from the app config, narrowed to int, and stays 1 when app is null. app is
        // assigned before init so initPackageName can take the package from it for ids other than
        // 1 and 5.
        BindInfoEntity bindInfoEntity = new BindInfoEntity(moonTag);
        if (app != null) {
            bindInfoEntity.appId = (int) app.getAppId();
        }
        bindInfoEntity.app = app;
        bindInfoEntity.articleId = articleId;
        bindInfoEntity.bindValue = 1;
        bindInfoEntity.compareEvent = compareEvent;
        // The resource's protocol is copied into protocol, which fallbackOpen and the open flows
        // prefer over the article id.
        if (resource != null) {
            bindInfoEntity.bindResource = resource;
            bindInfoEntity.protocol = resource.protocol;
        }
        bindInfoEntity.type = type;
        bindInfoEntity.init();
        UiUtils.post(new BindResourceOpenTask(context, bindInfoEntity));
    }

    /**
     * Runs the bind flow only when the host is not one of the apps checked by
     * isAnyCallalinAppInstalled. Otherwise it goes straight to fallbackOpen.
     */
    static void openBindEntity(Context context, BindInfoEntity bindInfo) {
        if (!isAnyCallalinAppInstalled(context)) {
            // Re-runs init when no package was resolved, which also refreshes the install memo.
            if (StringUtils.isEmpty(bindInfo.packageName)) {
                bindInfo.init();
            }
            if (bindInfo.hasInstalled()) {
                openInstalledApp(context, bindInfo);
            } else if (isMoonEventTriggeredIn(context, bindInfo.compareEvent)) {
                if (StringUtils.isNotEmpty(bindInfo.protocol)) {
                    // The protocol is stored under the target package before the event is
                    // triggered, so it is in place once the trigger's flow continues.
                    UrlUtils.cacheProtocolForPackage(bindInfo.protocol, bindInfo.packageName);
                }
                MoonManager.getInstance().trigger(context, bindInfo.compareEvent);
            } else {
                fallbackOpen(context, bindInfo);
            }
        } else {
            fallbackOpen(context, bindInfo);
        }
    }

    /**
     * Returns null early for an empty trigger, an empty app list, or an event that is not
     * triggered under the application context; otherwise matches like findAppByTriggerValue.
     */
    @Nullable
    public static App findAppByTriggerValueAndEvent(String trigger, int value, TriggerEvent event) {
        if (StringUtils.isEmpty(trigger)) {
            return null;
        }
        List<App> apps = MoonManager.getInstance().getApps();
        if (CollectionUtils.isEmpty(apps)) {
            return null;
        }

        if (!MoonManager.getInstance().isTrigger(CallalinConfig.getContext(), event)) {
            return null;
        }

        for (int i = 0; i < apps.size(); i++) {
            List<AppStrategy> resources = apps.get(i).getResources();
            if (!CollectionUtils.isEmpty(resources)) {
                for (int j = 0; j < resources.size(); j++) {
                    if (trigger.equals(resources.get(j).getTrigger())
                            && resources.get(j).getTriggerValue().equals("" + value)) {
                        return apps.get(i);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Downloads appId 1 under the given event with a TriggerCallback; if the download call throws,
     * the store page is opened instead.
     */
    public static void downloadAndTrigger(Context context, TriggerEvent event) {
        try {
            MoonManager.getInstance().download(1, event, new TriggerCallback(context));
        } catch (Exception e) {
            openQichetoutiaoStore(context);
        }
    }

    /**
     * Order of preference: an explicit protocol is navigated inside the host. Without one and
     * without an article, the target package is launched or its market page opened, but nothing
     * happens when the target is the host itself. With an article, the host navigates to the URL
     * from buildArticleUrl.
     */
    private static void fallbackOpen(Context context, BindInfoEntity bindInfo) {
        if (StringUtils.isNotEmpty(bindInfo.protocol)) {
            CallalinSchemeHelper.navigate(bindInfo.protocol, true);
        } else {
            if (bindInfo.articleId <= 0) {
                if (!isCurrentPackage(context, bindInfo.packageName)) {
                    if (isPackageInstalled(context, bindInfo.packageName)) {
                        openInstalledApp(context, bindInfo);
                    } else {
                        openMarketOrUrl(context, bindInfo.packageName, bindInfo.loadUrl);
                    }
                }
            } else {
                CallalinSchemeHelper.navigateTo(buildArticleUrl(bindInfo.articleId, bindInfo.type));
            }
        }
    }

    /**
     * Opens the host's own NewsDetailsActivity in joke mode rather than another app.
     */
    static void openJokeDetail(Activity activity, long articleId) {
        Intent intent = new Intent(activity, NewsDetailsActivity.class);
        intent.putExtra("qc_extra_article_id", articleId);
        intent.putExtra("qc_extra_comment_count", 0);
        intent.putExtra("toutiao__key_is_joke", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Requires a downloaded app; TextUtils.equals also counts two null triggers as equal.
     */
    private static boolean isStrategyTriggered(App app, final String triggerValue) {
        if (app != null && app.isDownloaded()) {
            List<AppStrategy> resources = app.getResources();
            if (CollectionUtils.isEmpty(resources)) {
                return false;
            }
            for (AppStrategy resource: resources) {
                if (TextUtils.equals(resource.getTrigger(), triggerValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A given app is used as is; otherwise the app is looked up by id first.
     */
    public static boolean isAppInstalled(final int appId, final App app) {
        if (app != null) {
            return Utils.checkAppInstalled(CallalinConfig.getContext(), app);
        }
        App appById = MoonManager.getInstance().getAppByAppId(appId);

        return Utils.checkAppInstalled(CallalinConfig.getContext(), appById);
    }

    /**
     * Unlike openBindEntity, a protocol is cached before the trigger check. The resource's
     * protocol wins; otherwise, with an article and no protocol, one is built with openType 3 for
     * type 5, 2 for type 4 and 1 for any other type, e.g. id 42 and type 4 give
     * "...id=42&openType=2&fromAppName=...". That protocol stays on the entity, so fallbackOpen
     * navigates to it.
     */
    static void openBindEntityWithResource(Context context, BindInfoEntity bindInfo) {
        if (!isAnyCallalinAppInstalled(context)) {
            if (StringUtils.isEmpty(bindInfo.packageName)) {
                bindInfo.init();
            }
            if (bindInfo.hasInstalled()) {
                openInstalledApp(context, bindInfo);
            } else {
                if (bindInfo.bindResource != null && StringUtils.isNotEmpty(bindInfo.bindResource.protocol)) {
                    UrlUtils.cacheProtocolForPackage(bindInfo.bindResource.protocol, bindInfo.packageName);
                } else if (bindInfo.articleId > 0 && StringUtils.isEmpty(bindInfo.protocol)) {
                    if (bindInfo.type == 5) {
                        bindInfo.protocol = buildArticleUrlWithSource(bindInfo.articleId, 3);
                    } else if (bindInfo.type == 4) {
                        bindInfo.protocol = buildArticleUrlWithSource(bindInfo.articleId, 2);
                    } else {
                        bindInfo.protocol = buildArticleUrlWithSource(bindInfo.articleId, 1);
                    }
                    if (StringUtils.isNotEmpty(bindInfo.protocol)) {
                        UrlUtils.cacheProtocolForPackage(bindInfo.protocol, bindInfo.packageName);
                    }
                }
                if (isMoonEventTriggeredIn(context, bindInfo.compareEvent)) {
                    MoonManager.getInstance().trigger(context, bindInfo.compareEvent);
                } else {
                    fallbackOpen(context, bindInfo);
                }
            }
        } else {
            fallbackOpen(context, bindInfo);
        }
    }

    static void openBindEntityWithUrl(Context context, BindInfoEntity bindInfo) {
        if (!isAnyCallalinAppInstalled(context)) {
            // Target priority: the resource's protocol, then the article URL from buildArticleUrl,
            // then an existing protocol. The chosen URL is written to protocol and cached without
            // a package key, so fallbackOpen navigates to it.
            String targetUrl = null;
            if (bindInfo.bindResource != null && StringUtils.isNotEmpty(bindInfo.bindResource.protocol)) {
                targetUrl = bindInfo.bindResource.protocol;
            } else if (bindInfo.articleId > 0) {
                targetUrl = buildArticleUrl(bindInfo.articleId, bindInfo.type);
            } else if (StringUtils.isNotEmpty(bindInfo.protocol)) {
                targetUrl = bindInfo.protocol;
            }
            if (StringUtils.isNotEmpty(targetUrl)) {
                bindInfo.protocol = targetUrl;
                UrlUtils.cacheProtocol(bindInfo.protocol);
            }
            // When the entity's package is installed, the qichetoutiao package is launched rather
            // than bindInfo.packageName.
            if (bindInfo.hasInstalled()) {
                openQichetoutiaoApp(context);
            } else if (isMoonEventTriggered(context, bindInfo.moonTag)) {
                MoonManager.getInstance().trigger(context, bindInfo.compareEvent);
            } else {
                fallbackOpen(context, bindInfo);
            }
        } else {
            fallbackOpen(context, bindInfo);
        }
    }

    /**
     * Does nothing when the host is a Callalin app. With qichetoutiao installed, a positive
     * weMediaId takes precedence over articleId. Otherwise the target is cached first, so it is
     * stored before the moon7 trigger or download starts.
     */
    public static void openArticleOrWeMedia(Context context, long articleId, long weMediaId) {
        // A weMediaId of 0 or less caches the article id; otherwise a we-media nav URL is cached,
        // e.g. weMediaId 7 gives ".../weMedia/detail?weMediaId=7&incomingType=bind".
        boolean anyCallalinAppInstalled = OpenWithToutiaoManager.isAnyCallalinAppInstalled(context);
        if (!anyCallalinAppInstalled) {
            // 是否安装的头条
            if (OpenWithToutiaoManager.isQichetoutiaoInstalled(context)) {
                if (weMediaId > 0) {
                    openWeMediaDetail(weMediaId);
                } else {
                    openArticleDetail(articleId);
                }
            } else {
                if (weMediaId <= 0) {
                    UrlUtils.cacheArticleId(articleId);
                } else {
                    UrlUtils.cacheProtocol("http://nav.example/weMedia/detail?weMediaId=" + weMediaId + "&incomingType=bind");
                }
                // 是否触发
                if (OpenWithToutiaoManager.isMoonEventTriggered(context, "moon7")) {
                    MoonManager.getInstance().trigger(context, new CompareEvent("moon7", 1, 2));
                } else {
                    downloadAndTrigger(context, new CompareEvent("moon7", 1, 2));
                }
            }
        }
    }

    /**
     * Same routing as openArticleOrWeMedia with a caller-chosen tag. Without a weMediaId it opens
     * the app's start screen when installed, and caches nothing before the trigger or download
     * when not installed.
     */
    public static void openWeMediaWithTrigger(Context context, long weMediaId, String moonTag) {
        boolean anyCallalinAppInstalled = OpenWithToutiaoManager.isAnyCallalinAppInstalled(context);
        if (!anyCallalinAppInstalled) {
            // 是否安装的头条
            if (OpenWithToutiaoManager.isQichetoutiaoInstalled(context)) {
                if (weMediaId > 0) {
                    openWeMediaDetail(weMediaId);
                } else {
                    openQichetoutiaoApp(context);
                }
            } else {
                if (weMediaId > 0) {
                    UrlUtils.cacheProtocol("http://nav.example/weMedia/detail?weMediaId=" + weMediaId + "&incomingType=bind");
                }
                // 是否触发
                if (OpenWithToutiaoManager.isMoonEventTriggered(context, moonTag)) {
                    MoonManager.getInstance().trigger(context, new CompareEvent(moonTag, 1, 2));
                } else {
                    downloadAndTrigger(context, new CompareEvent(moonTag, 1, 2));
                }
            }
        }
    }

    /**
     * Posts the dismissal to the UI thread, so it can be called from a background thread.
     */
    static void postDismissDialog(final Dialog dialog) {
        UiUtils.post(new DismissDialogTask(dialog));
    }

}
