package cn.callalin.android.core.common

import cn.callalin.android.core.config.CallalinActivity

/**
 * Base of the app's main screen.
 */
abstract class CommonMainActivity : CallalinActivity()
