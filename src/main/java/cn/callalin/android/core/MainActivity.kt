/*
 * Hosts the bottom-tab main screen: onCreate creates the three tab fragments once, shows the
 * first, and hands all three to a MainTabSelectedListener on the bottom navigation view.
 * showFragment swaps fragments into the container, and findViewCached memoizes view lookups.
 */
package cn.callalin.android.core

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import cn.callalin.android.core.common.CommonMainActivity

import com.example.newslib.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : CommonMainActivity() {


    private var viewCache: HashMap<Int, View?>? = null
    override fun getStatName(): String = "消防首页"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val firstTab = FirstTabFragment()
        val secondTab = SecondTabFragment()
        val thirdTab = ThirdTabFragment()
        showFragment(firstTab)
        (findViewCached(R.id.bottomNavigationView) as BottomNavigationView)
            .setOnNavigationItemSelectedListener(MainTabSelectedListener(this, firstTab, secondTab, thirdTab))


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    fun showFragment(fg: Fragment) {
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        val flcontainer = findViewCached(R.id.flcontainer) as FrameLayout
        // replace drops whatever fragment the container held; commitAllowingStateLoss avoids the
        // exception a plain commit throws after state is saved, though the change may be lost on
        // restore.
        fragmentTransaction.replace(flcontainer.id, fg).commitAllowingStateLoss()

    }

    /**
     * 利用findViewCached(viewId)方法，可避免重复使用findViewById方法所造成的效率损耗
     */
    fun findViewCached(viewId: Int): View? {
        // getOrPut reruns findViewById when the cached value is null, so a missing id is looked up
        // again on each call; found views are never refreshed, which holds only while the content
        // view stays the same.
        viewCache = viewCache ?: hashMapOf()
        return viewCache!!.getOrPut(viewId, { findViewById(viewId) })
    }

}
