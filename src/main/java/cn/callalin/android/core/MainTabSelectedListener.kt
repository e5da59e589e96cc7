/*
 * Maps the three bottom navigation item ids to the three tab fragments and asks MainActivity to
 * show the matching one.
 */
package cn.callalin.android.core

import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.example.newslib.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Shows the tab of the picked bottom navigation item.
 */
class MainTabSelectedListener(
    private val activity: MainActivity,
    private val firstTab: Fragment,
    private val secondTab: Fragment,
    private val thirdTab: Fragment
) : BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Returning false for any other id tells BottomNavigationView not to mark that item as
     * selected. Returning true marks it, after the fragment has been shown.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.edu__tab_first -> activity.showFragment(firstTab)
            R.id.edu__tab_second -> activity.showFragment(secondTab)
            R.id.edu__tab_third -> activity.showFragment(thirdTab)
            else -> return false
        }
        return true
    }
}
