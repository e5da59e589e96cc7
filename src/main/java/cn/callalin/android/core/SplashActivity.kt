/*
 * Shows the splash layout, then after one second opens MainActivity and finishes, first showing a
 * one-time prompt while the stored flag says it is unread.
 */
package cn.callalin.android.core

import android.content.Intent
import android.os.Bundle

import cn.callalin.android.core.config.CallalinActivity
import cn.callalin.android.core.utils.HandlerUtils
import cn.callalin.android.core.utils.PrefUtils
import cn.callalin.android.core.utils.SplashPromptUtils

import com.example.newslib.R

open class SplashActivity : CallalinActivity() {

    override fun getStatName(): String = "开屏"

    /**
     * Kept as one Runnable instance so onDestroy can remove exactly the callback posted in
     * onCreate.
     */
    private val launchTask = Runnable { showSplashPromptOrLaunch() }

    private fun showSplashPromptOrLaunch() {
        // The flag defaults to true, so a fresh install sees the prompt; it is cleared only inside
        // the prompt's callback.
        if (PrefUtils.getBoolean("_jiaoshi_default_pref", "unread_splash_prompt", true)) {
            SplashPromptUtils.show(this) {
                startActivity(Intent(this, MainActivity::class.java))
                PrefUtils.putBoolean("_jiaoshi_default_pref", "unread_splash_prompt", false)
                finish()
            }
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edu__splash_page)
        HandlerUtils.postDelayed(launchTask, 1000L)
    }

    override fun onDestroy() {
        // Leaving within the second cancels the next step.
        HandlerUtils.removeCallbacks(launchTask)
        super.onDestroy()
    }
}
