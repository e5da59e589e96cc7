/*
 * Holds the settings a host hands in: feature switches, callback providers, identity strings,
 * display resources, and paging and ad settings. Values flow one way on creation: callers chain
 * setters on a Builder subclass, then build() hands the builder to the protected constructor,
 * which copies the builder fields into a new config. copyFrom runs the other way, loading an
 * existing config back into a builder so a variant can be built from it. Most fields are final,
 * but a handful stay public and writable, so any code holding a config can change them after it is
 * built.
 */
package cn.callalin.android.saturn.sdk.config;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.RawRes;

import cn.callalin.android.saturn.ad.AdConfig;
import cn.callalin.android.saturn.sdk.provider.AccountProvider;
import cn.callalin.android.saturn.sdk.provider.ConfigProvider;
import cn.callalin.android.saturn.sdk.provider.DataProvider;
import cn.callalin.android.saturn.sdk.provider.LoginProvider;
import cn.callalin.android.saturn.sdk.provider.ShareProvider;
import cn.callalin.android.saturn.sdk.provider.StatisticsProvider;
import cn.callalin.android.saturn.sdk.provider.TaskDoneProvider;

/**
 * Provider fields and Drawable, AdConfig and ChannelGroup fields hold references, so a config
 * shares those objects with the builder that made it and with any builder later filled by
 * copyFrom. Only primitives and strings are fixed per instance.
 */
public class SaturnConfig {
    public final boolean enableShare;
    /**
     * This initializer and the other non-final initializers below (enableRefresh, enableSignIn,
     * enableReply, enableCache, enableDebug) run before the constructor body, which then
     * overwrites them with the builder's value. So new DefaultBuilder().build().enableHeader is
     * false, because the builder's field defaults to false and true here never survives.
     */
    public boolean enableHeader = true;
    public final boolean enableVote;
    public final boolean enableLike;
    public final boolean enableFollow;
    public final boolean enableLocation;
    public final boolean enableVideo;
    public final boolean enableSearch;
    public final boolean enableImage;
    public final boolean enableComment;
    public final boolean enableRank;
    public final boolean enableNotify;
    public final boolean enableTopic;
    public final boolean enableProfile;
    /**
     * Still carried through the constructor, setLegacyFlag and copyFrom, so it round-trips like
     * the other switches.
     */
    @Deprecated
    public final boolean legacyFlag;
    public final boolean enableSignature;
    public final boolean enableSticky;
    public final boolean enableGallery;
    public final boolean enableLogin;
    public final boolean enableAvatar;

    /**
     * Each provider is stored exactly as set on the builder; any provider left unset stays null,
     * as it does in getDefault.
     */
    public final ConfigProvider eventHandler;
    public final AccountProvider accountProvider;
    public final LoginProvider loginProvider;
    public final DataProvider dataProvider;
    public final StatisticsProvider statisticsProvider;
    public final ShareProvider shareProvider;
    /**
     * Unlike the other providers this one is not final, so it can be swapped on a built config
     * without rebuilding.
     */
    public TaskDoneProvider taskDoneProvider;

    public final String appName;
    public final String productName;
    public final long appId;
    public final String channelName;
    public final String downloadUrl;
    public final ChannelGroup channelGroup;
    public final String pageTitle;
    public final int placeholderResId;
    public final Drawable placeholderDrawable;
    public final int titleColor;
    public final boolean enableTag;

    public boolean enableRefresh = true;
    public boolean enableSignIn = true;
    public final String aboutUrl;
    public final String helpUrl;
    public boolean enableReply = true;

    /**
     * Not final, like the fields after it; writes to these after build affect every holder of this
     * instance.
     */
    public String appNameSuffix;

    /**
     * The builder has no setter for this, so it is false unless a Builder subclass assigns the
     * protected field itself; copyFrom does not carry it either.
     */
    public boolean enableDraft;
    /**
     * Taken as given: a builder that never calls setPageSize yields 0, and getDefault leaves it at
     * 0.
     */
    public int pageSize;
    public AdConfig adConfig;
    /**
     * The builder's own field also starts true, so caching stays on unless setEnableCache(false)
     * is called, and getDefault leaves it on.
     */
    public boolean enableCache = true;
    public boolean enableDebug = false;

    /**
     * Protected, so configs come only from build() or a subclass. The builder is read once here;
     * changing it afterwards does not touch this instance's primitive or string fields, and the
     * same builder can build again.
     */
    protected SaturnConfig(Builder builder) {
        enableDebug = builder.enableDebug;
        enableCache = builder.enableCache;
        eventHandler = builder.eventHandler;
        accountProvider = builder.accountProvider;
        loginProvider = builder.loginProvider;
        dataProvider = builder.dataProvider;
        statisticsProvider = builder.statisticsProvider;
        shareProvider = builder.shareProvider;
        taskDoneProvider = builder.taskDoneProvider;
        appName = builder.appName;
        productName = builder.productName;
        appId = builder.appId;
        channelName = builder.channelName;
        downloadUrl = builder.downloadUrl;
        channelGroup = builder.channelGroup;
        pageTitle = builder.pageTitle;
        enableShare = builder.enableShare;
        enableHeader = builder.enableHeader;
        enableVote = builder.enableVote;
        enableLike = builder.enableLike;
        enableFollow = builder.enableFollow;
        enableLocation = builder.enableLocation;
        enableVideo = builder.enableVideo;
        enableSearch = builder.enableSearch;
        enableImage = builder.enableImage;
        enableComment = builder.enableComment;
        enableRank = builder.enableRank;
        enableNotify = builder.enableNotify;
        enableTopic = builder.enableTopic;
        enableProfile = builder.enableProfile;
        legacyFlag = builder.legacyFlag;
        enableSignature = builder.enableSignature;
        enableSticky = builder.enableSticky;
        enableGallery = builder.enableGallery;
        enableLogin = builder.enableLogin;
        placeholderResId = builder.placeholderResId;
        placeholderDrawable = builder.placeholderDrawable;
        titleColor = builder.titleColor;
        enableTag = builder.enableTag;
        enableAvatar = builder.enableAvatar;
        helpUrl = builder.helpUrl;
        enableRefresh = builder.enableRefresh;
        enableSignIn = builder.enableSignIn;
        aboutUrl = builder.aboutUrl;
        enableReply = builder.enableReply;
        appNameSuffix = builder.appNameSuffix;
        enableDraft = builder.enableDraft;
        pageSize = builder.pageSize;
        adConfig = builder.adConfig;
    }

    /**
     * It is final with an initializer, so every instance holds this value and setDefaultColor
     * cannot change it.
     */
    @ColorInt
    public final int defaultColor = Color.WHITE;

    /**
     * Builds a fresh instance on each call from a fixed set of values. Anything not set keeps the
     * builder default: every provider is null, share, login, search, image, rank, profile, follow,
     * location and avatar are false, caching stays on and pageSize is 0. The second
     * setEnableSticky(true) writes the same value again, and setDefaultColor changes nothing, so
     * defaultColor is white either way.
     */
    public static SaturnConfig getDefault() {
        return new DefaultBuilder()
                .setProductName("wzcx")
                .setAppId(34096)
                .setChannelName("车友问答")
                .setChannelGroup(ChannelGroup.USE)
                .setPageTitle("社区")
                .setEnableHeader(true)
                .setEnableLike(true)
                .setEnableVideo(true)
                .setEnableNotify(true)
                .setEnableTopic(true)
                .setEnableSticky(true)
                .setEnableVote(true)
                .setEnableComment(true)
                .setEnableTag(true)
                .setEnableSticky(true)
                .setEnableRefresh(true)
                .setEnableSignIn(true)
                .setEnableReply(true)
                .setEnableSignature(true)
                .setDefaultColor(Color.WHITE)
                .setAppName2("示例应用")
                .setAboutUrl(null)
                .setEnableDebug(true)
                .setHelpUrl("http://www.app-download.example/download")
                .setEnableGallery(true)
                .build();
    }

    /**
     * Self-typed builder: each setter returns this cast to T, so a chain started on a subclass
     * keeps the subclass type and its own methods stay reachable. The cast is unchecked, so T must
     * be the subclass itself, as DefaultBuilder declares. Setters only assign fields and do no
     * checking; nulls and any numbers pass straight through to build().
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {

        protected boolean enableSticky;
        protected boolean enableGallery;
        protected boolean enableLogin;
        protected int placeholderResId;
        protected Drawable placeholderDrawable;
        protected int titleColor;
        protected boolean enableTag;
        protected boolean enableAvatar;
        protected String helpUrl;
        protected String aboutUrl;
        protected boolean enableRefresh;
        protected boolean enableSignIn;
        protected boolean enableReply;
        protected String appNameSuffix;
        protected boolean enableDraft;
        /**
         * Public like adConfig and enableDebug, so these three can also be assigned directly on
         * the builder instead of through their setters.
         */
        public int pageSize;
        public AdConfig adConfig;

        protected ChannelGroup channelGroup;
        protected ConfigProvider eventHandler;
        protected AccountProvider accountProvider;
        protected String appName;
        protected LoginProvider loginProvider;
        protected StatisticsProvider statisticsProvider;
        protected DataProvider dataProvider;
        protected ShareProvider shareProvider;
        protected TaskDoneProvider taskDoneProvider;
        protected long appId;
        protected String channelName;
        protected String downloadUrl;
        protected String pageTitle;
        protected boolean enableShare;
        protected boolean enableHeader;
        protected boolean enableVote;
        protected boolean enableLike;
        protected boolean enableFollow;
        protected boolean enableLocation;
        protected String productName;
        protected boolean enableVideo;
        protected boolean enableSearch;
        protected boolean enableImage;
        protected boolean enableComment;
        protected boolean enableRank;
        protected boolean enableNotify;
        protected boolean enableTopic;
        protected boolean enableProfile;
        protected boolean legacyFlag;
        protected boolean enableSignature;
        /**
         * These are the only builder fields with explicit starting values; every other boolean
         * starts false, numbers start at 0 and references start null.
         */
        public boolean enableDebug = false;
        protected boolean enableCache = true;

        public T setEnableSignature(boolean enableSignature) {
            this.enableSignature = enableSignature;
            return (T) this;
        }

        public T setEnableHeader(boolean enableHeader) {
            this.enableHeader = enableHeader;
            return (T) this;
        }

        public T setEnableVideo(boolean enableVideo) {
            this.enableVideo = enableVideo;
            return (T) this;
        }

        public T setEnableTopic(boolean enableTopic) {
            this.enableTopic = enableTopic;
            return (T) this;
        }

        public T setEnableProfile(boolean enableProfile) {
            this.enableProfile = enableProfile;
            return (T) this;
        }

        public T setEnableImage(boolean enableImage) {
            this.enableImage = enableImage;
            return (T) this;
        }

        public T setEnableGallery(boolean enableGallery) {
            this.enableGallery = enableGallery;
            return (T) this;
        }

        public T setEnableCache(boolean enableCache) {
            this.enableCache = enableCache;
            return (T) this;
        }

        public T setEnableRank(boolean enableRank) {
            this.enableRank = enableRank;
            return (T) this;
        }

        public T setEnableRefresh(boolean enableRefresh) {
            this.enableRefresh = enableRefresh;
            return (T) this;
        }

        public T setEnableComment(boolean enableComment) {
            this.enableComment = enableComment;
            return (T) this;
        }

        public T setEnableSticky(boolean enableSticky) {
            this.enableSticky = enableSticky;
            return (T) this;
        }

        public T setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return (T) this;
        }

        public T setEnableLogin(boolean enableLogin) {
            this.enableLogin = enableLogin;
            return (T) this;
        }

        public T setEventHandler(ConfigProvider eventHandler) {
            this.eventHandler = eventHandler;
            return (T) this;
        }

        /**
         * Always produces a plain SaturnConfig, whatever subclass T is. Each call makes a new
         * instance from the builder's current fields.
         */
        public SaturnConfig build() {
            return new SaturnConfig(this);
        }

        public T setChannelGroup(ChannelGroup channelGroup) {
            this.channelGroup = channelGroup;
            return (T) this;
        }

        public T setPlaceholderDrawable(Drawable placeholderDrawable) {
            this.placeholderDrawable = placeholderDrawable;
            return (T) this;
        }

        public T setAppId(long appId) {
            this.appId = appId;
            return (T) this;
        }

        /**
         * Marked as a raw resource id; 0, the field default, is passed through unchanged.
         */
        public T setPlaceholderResId(@RawRes int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return (T) this;
        }

        public T setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return (T) this;
        }

        public T setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return (T) this;
        }

        public T setChannelName(String channelName) {
            this.channelName = channelName;
            return (T) this;
        }

        public T setEnableLike(boolean enableLike) {
            this.enableLike = enableLike;
            return (T) this;
        }

        public T setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return (T) this;
        }

        public T setEnableAvatar(boolean enableAvatar) {
            this.enableAvatar = enableAvatar;
            return (T) this;
        }

        public T setAppNameSuffix(String appNameSuffix) {
            this.appNameSuffix = appNameSuffix;
            return (T) this;
        }

        public T setEnableTag(boolean enableTag) {
            this.enableTag = enableTag;
            return (T) this;
        }

        public T setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
            return (T) this;
        }

        public T setEnableSignIn(boolean enableSignIn) {
            this.enableSignIn = enableSignIn;
            return (T) this;
        }

        public T setAboutUrl(String aboutUrl) {
            this.aboutUrl = aboutUrl;
            return (T) this;
        }

        public T setEnableVote(boolean enableVote) {
            this.enableVote = enableVote;
            return (T) this;
        }

        public T setAppName(String appName) {
            this.appName = appName;
            return (T) this;
        }

        /**
         * Writes the same field as setAppName, so whichever of the two runs last wins.
         */
        public T setAppName2(String appName) {
            this.appName = appName;
            return (T) this;
        }

        public T setEnableFollow(boolean enableFollow) {
            this.enableFollow = enableFollow;
            return (T) this;
        }

        public T setHelpUrl(String helpUrl) {
            this.helpUrl = helpUrl;
            return (T) this;
        }

        public T setEnableLocation(boolean enableLocation) {
            this.enableLocation = enableLocation;
            return (T) this;
        }

        public T setProductName(String productName) {
            this.productName = productName;
            return (T) this;
        }

        public T setEnableShare(boolean enableShare) {
            this.enableShare = enableShare;
            return (T) this;
        }

        public T setLegacyFlag(boolean legacyFlag) {
            this.legacyFlag = legacyFlag;
            return (T) this;
        }

        public T setEnableSearch(boolean enableSearch) {
            this.enableSearch = enableSearch;
            return (T) this;
        }

        public T setEnableReply(boolean enableReply) {
            this.enableReply = enableReply;
            return (T) this;
        }

        public T setEnableNotify(boolean enableNotify) {
            this.enableNotify = enableNotify;
            return (T) this;
        }

        public T setAccountProvider(AccountProvider accountProvider) {
            this.accountProvider = accountProvider;
            return (T) this;
        }

        public T setLoginProvider(LoginProvider loginProvider) {
            this.loginProvider = loginProvider;
            return (T) this;
        }

        public T setDataProvider(DataProvider dataProvider) {
            this.dataProvider = dataProvider;
            return (T) this;
        }

        public T setStatisticsProvider(StatisticsProvider statisticsProvider) {
            this.statisticsProvider = statisticsProvider;
            return (T) this;
        }

        public T setShareProvider(ShareProvider shareProvider) {
            this.shareProvider = shareProvider;
            return (T) this;
        }

        public T setTaskDoneProvider(TaskDoneProvider taskDoneProvider) {
            this.taskDoneProvider = taskDoneProvider;
            return (T) this;
        }

        public T setAdConfig(AdConfig adConfig) {
            this.adConfig = adConfig;
            return (T) this;
        }

        /**
         * Copies the config's values into this builder in one chain and returns it, so calls such
         * as copyFrom(c).setEnableVideo(false).build() give a modified copy while c stays as it
         * was. Provider and other object references are shared, not duplicated. The defaultColor
         * step has no effect, and enableDraft is not carried.
         */
        public T copyFrom(SaturnConfig config) {
            setAccountProvider(config.accountProvider)
                    .setEventHandler(config.eventHandler)
                    .setDataProvider(config.dataProvider)
                    .setStatisticsProvider(config.statisticsProvider)
                    .setLoginProvider(config.loginProvider)
                    .setAppName(config.appName)
                    .setShareProvider(config.shareProvider)
                    .setEnableShare(config.enableShare)
                    .setTaskDoneProvider(config.taskDoneProvider)
                    .setProductName(config.productName)
                    .setAppId(config.appId)
                    .setChannelName(config.channelName)
                    .setChannelGroup(config.channelGroup)
                    .setDownloadUrl(config.downloadUrl)
                    .setPageTitle(config.pageTitle)
                    .setEnableHeader(config.enableHeader)
                    .setEnableVote(config.enableVote)
                    .setEnableLike(config.enableLike)
                    .setEnableFollow(config.enableFollow)
                    .setEnableLocation(config.enableLocation)
                    .setEnableVideo(config.enableVideo)
                    .setEnableSearch(config.enableSearch)
                    .setEnableImage(config.enableImage)
                    .setEnableComment(config.enableComment)
                    .setEnableRank(config.enableRank)
                    .setEnableNotify(config.enableNotify)
                    .setEnableTopic(config.enableTopic)
                    .setEnableProfile(config.enableProfile)
                    .setLegacyFlag(config.legacyFlag)
                    .setEnableSignature(config.enableSignature)
                    .setEnableSticky(config.enableSticky)
                    .setEnableGallery(config.enableGallery)
                    .setEnableLogin(config.enableLogin)
                    .setPlaceholderResId(config.placeholderResId)
                    .setPlaceholderDrawable(config.placeholderDrawable)
                    .setTitleColor(config.titleColor)
                    .setEnableTag(config.enableTag)
                    .setDefaultColor(config.defaultColor)
                    .setEnableRefresh(config.enableRefresh)
                    .setEnableSignIn(config.enableSignIn)
                    .setEnableReply(config.enableReply)
                    .setAboutUrl(config.aboutUrl)
                    .setHelpUrl(config.helpUrl)
                    .setEnableAvatar(config.enableAvatar)
                    .setAppNameSuffix(config.appNameSuffix)
                    .setPageSize(config.pageSize)
                    .setEnableCache(config.enableCache)
                    .setEnableDebug(config.enableDebug)
                    .setAdConfig(config.adConfig);
            // The chain already returns this builder; returning it again keeps the declared
            // subtype for the caller.
            return (T) this;
        }

        // The default colour is fixed; the argument is ignored.
        public T setDefaultColor(@ColorInt int defaultColor) {
            // Returns this builder unchanged so the call can sit inside a setter chain, as
            // getDefault and copyFrom use it.
            return (T) this;
        }
    }

    /**
     * Binds T to itself, giving callers a concrete builder whose setters chain without any casts
     * at the call site.
     */
    public static class DefaultBuilder extends Builder<DefaultBuilder> {
    }

    /**
     * Two groups; the value is stored as given and may be null if setChannelGroup is never called.
     * getDefault picks USE.
     */
    public enum ChannelGroup {
        LEARN,
        USE
    }
}
