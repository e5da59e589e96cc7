/*
 * A named thread whose only work is the application's initBackground call.
 */
package cn.callalin.android.core

/**
 * Runs the application's background setup off the main thread.
 */
class BackgroundInitThread(private val application: EduApplication) : Thread("background-init") {
    override fun run() {
        application.initBackground()
    }
}
