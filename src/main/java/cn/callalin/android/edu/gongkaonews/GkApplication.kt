package cn.callalin.android.edu.gongkaonews

import cn.callalin.android.core.EduApplication

/**
 * @desc 公考新闻Application
 */
class GkApplication : EduApplication() {
}
