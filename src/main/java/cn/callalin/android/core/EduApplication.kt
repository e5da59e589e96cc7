/*
 * Base Application that sets up shared libraries at startup: onInit runs initForeground on the
 * calling thread, then starts a BackgroundInitThread with this application. initForeground sets up
 * the feedback manager, the Saturn community module with the config from createSaturnConfig, the
 * Toutiao SDK, and the default SmartRefreshLayout header and footer creators. attachBaseContext
 * installs MultiDex as soon as the base context is attached.
 */
package cn.callalin.android.core

import android.content.Context

import androidx.annotation.WorkerThread
import androidx.multidex.MultiDex

import cn.callalin.android.core.config.CallalinApplication
import cn.callalin.android.feedback.lib.FeedbackManager
import cn.callalin.android.saturn.manager.SaturnManager
import cn.callalin.android.saturn.sdk.config.SaturnConfig
import cn.callalin.android.saturn.sdk.config.SaturnLearnConfig
import cn.callalin.android.toutiao.sdk.ToutiaoSdk

import com.example.newslib.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * @desc 替换Application 请继承此类
 */
open class EduApplication : CallalinApplication() {

    override fun getAppTag(): String {
        return ""
    }

    override fun onInit() {
        // 前台初始化
        initForeground()
        // 后台初始化
        BackgroundInitThread(this).start()
    }

    override fun onAfterInit() {
    }

    override fun onBeforeInit() {
    }

    /**
     * Builds the community config by copying the default config into a learn-config builder, then
     * overriding options such as channel, page title and enabled features.
     */
    private fun createSaturnConfig(): SaturnConfig {
        val builder = SaturnLearnConfig.Builder()
        builder.copyFrom(SaturnConfig.getDefault())
        builder.setAppName(getString(R.string.app_name))
        builder.setEnableShare(true)
        builder.setChannelName("学车问答")
        builder.setChannelGroup(SaturnConfig.ChannelGroup.LEARN)
        builder.setEnableReply(true)
        builder.setEnableRank(true)
        builder.setEnableImage(false)
        builder.setEnableProfile(true)
        builder.setLegacyFlag(true)
        builder.setEnableSignature(true)
        builder.setEnableGallery(false)
        builder.setEnableComment(true)
        builder.setEnableSignIn(false)
        builder.setPageTitle("社区")
        builder.setEnableSignature(true)
        builder.setEnableDebug(true)
        builder.setEnableSticky(true)
        builder.setEnableTopic(false)
        builder.setDownloadUrl("http://nav.example/tab?name=faxian&pageName=shequ")
        builder.setEnableSearch(true)
        builder.setEnableVideo(true)
        builder.setEnableFollow(true)
        return builder.build()
    }

    private fun initFeedback() {
        val instance = FeedbackManager.getInstance()
        instance.init(this)
        instance.setApplication("YOUR_FEEDBACK_APP_ID")
        instance.setCategory("yijianfankui")
    }

    fun initForeground() {
        initFeedback()
        SaturnManager.getInstance().init(this, createSaturnConfig())
        ToutiaoSdk.init(this)
        // These static defaults apply to every SmartRefreshLayout created afterwards that sets no
        // header or footer of its own, so they must be set before any such layout is inflated.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(EduRefreshHeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(EduRefreshFooterCreator)
    }

    fun initBackground() {
        runWorkerTasks()
    }

    @WorkerThread
    private fun runWorkerTasks() {
        // 后台初始化
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex.install belongs here, right after super, so classes in secondary dex files can
        // load before onCreate and the init calls that need them.
        MultiDex.install(base)
    }
}
