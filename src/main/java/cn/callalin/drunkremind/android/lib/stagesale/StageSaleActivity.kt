/*
 * Shows a filterable, paged list of cars sold on instalments, each card showing its down payment.
 * The activity keeps the filter state (sort index, brand, series, price index) and turns it into
 * arguments for the presenter in initData. Tab panels, chip clicks and results from the city and
 * car pickers change that state and then call refresh. The presenter answers through the
 * StageSaleView callbacks: a first page replaces the items, later pages go in before a shared
 * load-more footer, and scrolling near the end asks for the next page.
 */
package cn.callalin.drunkremind.android.lib.stagesale

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.callalin.android.core.utils.LogUtils
import cn.callalin.android.optimus.lib.adapter.BaseListAdapter
import cn.callalin.android.optimus.lib.fragment.Range
import cn.callalin.android.optimus.lib.stat.StatUtils
import cn.callalin.android.optimus.lib.views.HorizontalElementView
import cn.callalin.android.optimus.lib.views.TabView
import cn.callalin.android.select.car.library.AscSelectCarParam
import cn.callalin.android.select.car.library.SelectCarIntents
import cn.callalin.android.select.car.library.model.entity.AscBrandEntity
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity
import cn.callalin.android.selectcity.SelectCityStartupActivity
import cn.callalin.drunkremind.android.lib.R
import cn.callalin.drunkremind.android.lib.data.repository.StageSaleRepository
import cn.callalin.drunkremind.android.lib.base.BaseActivity
import cn.callalin.drunkremind.android.lib.homepage.CarInfoViewBinder
import cn.callalin.drunkremind.android.lib.stagesale.view.StageSaleView
import cn.callalin.drunkremind.android.lib.stagesale.presenter.StageSalePresenter
import cn.callalin.drunkremind.android.lib.widget.loadmore.LoadMoreBinder
import cn.callalin.drunkremind.android.model.CarInfo
import cn.callalin.drunkremind.android.ui.UserCity

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class StageSaleActivity : BaseActivity(), View.OnClickListener, StageSaleView {

    // Views
    private lateinit var filterTab: TabView
    /**
     * Overlay that holds both slide-in panels; while it is visible, tapping it or pressing back
     * closes the panels.
     */
    private lateinit var filterContainer: ViewGroup
    private lateinit var filterSortList: ListView
    private lateinit var filterDownPaymentLayout: View
    private lateinit var downPaymentFilter: HorizontalElementView<Range>

    /**
     * Row of removable chips for the active brand, series and price filters, plus a reset chip and
     * a chip that picks a series within the brand.
     */
    private lateinit var filterConditionsLayout: View
    private lateinit var conditionBrand: TextView
    private lateinit var conditionSeries: TextView
    private lateinit var conditionSelectSeries: TextView
    private lateinit var conditionPrice: TextView
    private lateinit var conditionReset: TextView

    // Filter state
    private var sortIndex: Int = 0
    /**
     * If a series is set, a brand is set too, because parseExtras builds a brand from the series
     * or drops the series.
     */
    private var selectedBrand: AscBrandEntity? = null
    private var selectedSerial: AscSerialEntity? = null
    private var selectedPrice: Range? = null
    /**
     * Index into priceRanges; 0 is the unbounded "all" range, and updateConditionViews hides the
     * price chip for it.
     */
    private var priceIndex: Int = 0

    // Data
    private lateinit var presenter: StageSalePresenter
    private lateinit var recyclerView: RecyclerView

    /**
     * Labels for the sort panel, matched by position to the request values on the next line.
     */
    private val sortTexts = listOf("默认排序", "首付由低到高", "首付由高到低", "车龄由低到高", "售价由低到高")
    private val sortValues = listOf(11, 130, 131, 40, 20)
    /**
     * Sentinels for an open end of a range; initData passes them through without scaling, and
     * formatPriceRange checks for them.
     */
    private val priceMin = Int.MIN_VALUE
    private val priceMax = Int.MAX_VALUE
    /**
     * Bounds are in units of 10,000; position in this list is what priceIndex and the down-payment
     * row's child index refer to.
     */
    private val priceRanges = listOf(
        Range(priceMin, priceMax),
        Range(priceMin, 1),
        Range(1, 2),
        Range(2, 3),
        Range(3, 5),
        Range(5, priceMax)
    )

    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    /**
     * One footer object is reused across reloads; it is found again with indexOf to insert pages
     * before it and to refresh its state.
     */
    private val footerItem = LoadMoreBinder.LoadMoreFooter()

    override fun getLayoutResId(): Int {
        return R.layout.optimus__stage_sale_activity
    }

    /**
     * Binds the views, wires the list, the panels and the chips, then creates the presenter and
     * attaches this view to it last.
     */
    override fun initViews(bundle: Bundle?) {
        filterTab = findViewById(R.id.tab_stage_sale_filter)
        filterContainer = findViewById(R.id.fl_stage_sale_filter_container)
        filterSortList = findViewById(R.id.lv_stage_sale_filter_sort)
        filterDownPaymentLayout = findViewById(R.id.layout_stage_sale_filter_down_payment)
        downPaymentFilter = findViewById(R.id.hev_stage_sale_filter_down_payment)

        filterConditionsLayout = findViewById(R.id.layout_stage_sale_filter_conditions)
        conditionBrand = filterConditionsLayout.findViewById(R.id.tv_stage_sale_condition_brand)
        conditionSeries = filterConditionsLayout.findViewById(R.id.tv_stage_sale_condition_series)
        conditionSelectSeries = filterConditionsLayout.findViewById(R.id.tv_stage_sale_condition_select_series)
        conditionPrice = filterConditionsLayout.findViewById(R.id.tv_stage_sale_condition_price)
        conditionReset = filterConditionsLayout.findViewById(R.id.tv_stage_sale_condition_reset)

        loadView = findViewById(R.id.stage_sale_load_view)
        recyclerView = loadView.findViewById(R.id.rv_stage_sale)

        // Pull-to-refresh reloads page one with the current filters.
        loadView.setOnRefreshListener {
            refresh()
        }

        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Asks the presenter for more once the last visible row is within five of the last
            // index, and does so on every scroll event that meets that test.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager != null) {
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                        var totalItemCount = linearLayoutManager.itemCount
                        // Turns the count into the last index: with 19 cars plus the footer, the
                        // count is 20 and the last index is 19, so visible row 14 triggers a load.
                        if (totalItemCount > 0) {
                            totalItemCount--
                        }
                        if (lastVisibleItem + 5 >= totalItemCount) {
                            presenter.loadMore()
                        }
                    }
                }
            }
        })

        // Both row types must be registered before data arrives, or the adapter cannot bind the
        // footer or CarInfo rows.
        adapter.register(LoadMoreBinder.LoadMoreFooter::class.java, LoadMoreBinder())
        adapter.register(CarInfo::class.java, CarInfoBinder())

        filterContainer.setOnClickListener {
            if (filterSortList.visibility == View.VISIBLE || filterDownPaymentLayout.visibility == View.VISIBLE) {
                hideFilterPanels(true)
            }
        }
        downPaymentFilter.adapter = DownPaymentAdapter(this)
        // Choosing a range stores its index, updates the chip row and the highlighted child, and
        // closes the panels without resetting the tab, then reloads.
        downPaymentFilter.setOnItemClickListener { _, _, index ->
            priceIndex = index
            updateConditionViews()
            updateDownPaymentSelection()
            hideFilterPanels(false)
            refresh()
        }
        downPaymentFilter.data = priceRanges

        filterTab.setOnTabChangeListener { position ->
            when (position) {
                // Tapping the tab of an open panel closes it; tapping the other tab first hides
                // every panel, then shows the overlay and slides in the chosen one.
                0 -> {
                    if (filterSortList.visibility == View.GONE) {
                        hideFilterPanels(false)
                        filterContainer.visibility = View.VISIBLE
                        showSortPanel()
                    } else {
                        hideFilterPanels(true)
                    }
                }
                1 -> {
                    if (filterDownPaymentLayout.visibility == View.GONE) {
                        hideFilterPanels(false)
                        filterContainer.visibility = View.VISIBLE
                        showDownPaymentPanel()
                    } else {
                        hideFilterPanels(true)
                    }
                }
                else -> {
                    // The car picker leaves the panels closed; its result comes back in
                    // onActivityResult under REQUEST_SELECT_CAR.
                    hideFilterPanels(false)
                    openCarSelect(false)
                }
            }
        }

        conditionBrand.setOnClickListener(this)
        conditionSeries.setOnClickListener(this)
        conditionPrice.setOnClickListener(this)
        conditionReset.setOnClickListener(this)
        conditionSelectSeries.setOnClickListener(this)
        // Draws the chips once for the filters that parseExtras may have set from the intent.
        updateConditionViews()

        presenter = StageSalePresenter(StageSaleRepository())

        presenter.attachView(this)
    }

    override fun getStatName(): String {
        return "分期购"
    }

    /**
     * Reads the "brand", "series" and "price" extras written by startWithBrandSeries and
     * startWithPrice; priceIndex is set from the position of the passed Range in priceRanges.
     */
    override fun parseExtras(bundle: Bundle) {
        selectedBrand = bundle.getSerializable("brand") as AscBrandEntity?
        selectedSerial = bundle.getSerializable("series") as AscSerialEntity?
        selectedPrice = bundle.getSerializable("price") as Range?
        selectedPrice?.let { priceIndex = priceRanges.indexOf(it) }

        // A series with no brand gets a brand built from its brandId and brandName; if either is
        // missing the series is dropped instead.
        if (selectedSerial != null && selectedBrand == null) {
            if (selectedSerial!!.brandId <= 0 || TextUtils.isEmpty(selectedSerial!!.brandName)) {
                selectedSerial = null
            } else {
                selectedBrand = AscBrandEntity()
                selectedBrand!!.id = selectedSerial!!.brandId
                selectedBrand!!.name = selectedSerial!!.brandName
            }
        }
    }

    /**
     * Builds the list request from the current filters, using -1 for a brand or series that is not
     * set.
     */
    override fun initData() {
        val minPrice = priceRanges[priceIndex].from
        val maxPrice = priceRanges[priceIndex].to
        val brandId = selectedBrand?.id ?: -1L
        val serialId = selectedSerial?.id ?: -1L
        // Ranges are given in units of 10,000
        val from = if (minPrice > 0) minPrice * 10000 else minPrice
        val to = if (maxPrice > 0 && maxPrice != priceMax) maxPrice * 10000 else maxPrice
        val sort = sortValues[sortIndex]
        val cityCode = UserCity.getInstance().userCityCode
        presenter.loadCarList(brandId, serialId, from, to, sort, cityCode)
    }

    /**
     * Replaces the whole list with the first page and returns to the top; the footer is appended
     * only when the list is not null.
     */
    override fun onCarListLoaded(list: List<CarInfo>?) {
        LogUtils.i("StageSaleActivity", "请求到分期购数据")
        items.clear()
        if (list != null) {
            items.addAll(list)
            items.add(footerItem)
        }
        adapter.notifyDataSetChanged()
        recyclerView.scrollToPosition(0)

        // A null list leaves zero items and shows the empty state; a non-null empty list still
        // adds the footer, so the count is 1 and the content state is shown.
        if (adapter.itemCount == 0) {
            loadView.showEmpty()
        } else {
            loadView.showContent()
        }
    }

    /**
     * Appends a page before the footer so the footer stays last; a null or empty page changes
     * nothing.
     */
    override fun onMoreCarListLoaded(list: List<CarInfo>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        val footerPos = items.indexOf(footerItem)
        if (footerPos >= 0) {
            items.addAll(footerPos, list)
        } else {
            items.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Stores the has-more flag on the footer and redraws only that row, and only if the footer is
     * in the list.
     */
    override fun onHasMoreChanged(more: Boolean) {
        footerItem.hasMore = more
        val pos = adapter.items.indexOf(footerItem)
        if (pos >= 0) {
            adapter.notifyItemChanged(pos)
        }
    }

    override fun onLoadMoreError(errorCode: Int, msg: String?) {
        LogUtils.i("StageSaleActivity", "请求分期购分页数据异常$errorCode, $msg")
        footerItem.state = LoadMoreBinder.LoadMoreFooter.STATE_ERROR
        val pos = items.indexOf(footerItem)
        if (pos >= 0) {
            adapter.notifyItemChanged(pos)
        }
    }

    override fun onLoadMoreNetError(error: String?) {
        LogUtils.i("StageSaleActivity", "请求分期购分页数据网络异常$error")
        footerItem.state = 4
        val pos = items.indexOf(footerItem)
        if (pos >= 0) {
            adapter.notifyItemChanged(pos)
        }
    }

    override fun onLoadError(errorCode: Int, msg: String?) {
        LogUtils.i("StageSaleActivity", "请求分期购数据异常$errorCode, $msg")
        loadView.showError()
    }

    override fun onNetError(error: String?) {
        LogUtils.i("StageSaleActivity", "请求分期购数据网络异常$error")
        loadView.showNetError()
    }

    /**
     * Back first closes an open filter overlay and leaves the activity only when no panel is
     * showing.
     */
    override fun onBackPressed() {
        if (filterContainer.visibility == View.VISIBLE) {
            hideFilterPanels(true)
            return
        }
        super.onBackPressed()
    }

    /**
     * Brand and series chips each remove their filter, and removing the brand removes the series
     * too; the price chip goes back to index 0; reset clears all three; the select-series chip
     * opens the car picker limited to the brand.
     */
    override fun onClick(v: View) {
        if (v === conditionBrand) {
            selectedBrand = null
            selectedSerial = null
            updateConditionViews()
            refresh()
        } else if (v === conditionSeries) {
            selectedSerial = null
            updateConditionViews()
            refresh()
        } else if (v === conditionSelectSeries) {
            openCarSelect(true)
        } else if (v === conditionPrice) {
            priceIndex = 0
            updateConditionViews()
            updateDownPaymentSelection()
            refresh()
        } else if (v === conditionReset) {
            selectedBrand = null
            selectedSerial = null
            priceIndex = 0
            updateConditionViews()
            updateDownPaymentSelection()
            refresh()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.optimus__location, menu)
        val actionItem = menu.findItem(R.id.menu_location)
        val userCity = UserCity.getInstance()
        // The menu title shows the stored city name; invalidateOptionsMenu after a city change
        // runs this again with the new name.
        actionItem.title = userCity.cityName
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_location) {
            val intent = Intent(this, SelectCityStartupActivity::class.java)
            intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", true)
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false)
            intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", true)
            intent.putExtra("EXTRA_ONLY_SHOW_CITY", false)
            startActivityForResult(intent, REQUEST_SELECT_CITY)
            StatUtils.onEvent(this, "ershouche-6", "点击 分期购-地区选择")
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A city result is stored and then reloads the list; a car result replaces the brand only when
     * one is returned, but always replaces the series, which may clear it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_CITY && data != null) {
            val cityCode = data.getStringExtra("RESULT_CITY_CODE")
            val cityName = data.getStringExtra("RESULT_CITY_NAME")
            UserCity.getInstance().setUserCity(cityCode, cityName)
            invalidateOptionsMenu()
            refresh()
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_CAR && SelectCarIntents.hasResult(data)) {
            val carResult = SelectCarIntents.getResult(data)
            val tempBrand = carResult.brandEntity
            if (tempBrand != null) {
                selectedBrand = tempBrand
            }
            selectedSerial = carResult.serialEntity
            updateConditionViews()
            refresh()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Hides both panels and the overlay; with updateSelection set it also tells the tab view to
     * select index -1, which is used when the user dismisses a panel rather than picking from it.
     */
    private fun hideFilterPanels(updateSelection: Boolean) {
        filterSortList.visibility = View.GONE
        filterDownPaymentLayout.visibility = View.GONE
        filterContainer.visibility = View.GONE

        if (updateSelection) {
            filterTab.setSelectedTab(-1, true)
        }
    }

    /**
     * Every filter change goes through here so that the loading state is shown before the new
     * request starts.
     */
    private fun refresh() {
        loadView.showLoading()
        initData()
    }

    private fun showDownPaymentPanel() {
        slideInView(filterDownPaymentLayout)
    }

    /**
     * Slides the view down from above its own top: it starts at minus its measured height and
     * animates translationY back to zero.
     */
    private fun slideInView(view: View) {
        view.visibility = View.VISIBLE
        measureView(view)
        view.translationY = (-view.measuredHeight).toFloat()
        view.animate().translationY(0f).start()
    }

    /**
     * A view not yet laid out has a height of zero, so it is measured against the tab width and
     * the window height first; otherwise measuredHeight from the last layout is used.
     */
    private fun measureView(view: View) {
        if (view.height <= 0) {
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(filterTab.width, View.MeasureSpec.AT_MOST)
            val decorView = window.decorView
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(decorView.height, View.MeasureSpec.AT_MOST)
            view.measure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * The adapter is rebuilt each time the panel opens because SortItemAdapter keeps the selected
     * index it was given at construction.
     */
    private fun showSortPanel() {
        val sortAdapter = SortItemAdapter(this, sortIndex, sortTexts)
        sortAdapter.setOnItemClickListener(SortItemClickListener(this))
        filterSortList.adapter = sortAdapter
        slideInView(filterSortList)
    }

    /**
     * Shows a chip for each active filter; the select-series chip appears only when a brand is set
     * and no series with a positive id is set.
     */
    private fun updateConditionViews() {
        if (selectedBrand != null) {
            conditionBrand.visibility = View.VISIBLE
            conditionBrand.text = selectedBrand!!.name
        } else {
            conditionBrand.visibility = View.GONE
            conditionSelectSeries.visibility = View.GONE
        }

        if (selectedSerial != null && selectedSerial!!.id > 0) {
            conditionSeries.visibility = View.VISIBLE
            // Uses the short series name when there is one, or the full name otherwise.
            val serialText = if (selectedSerial!!.nameAbbr == null) selectedSerial!!.name else selectedSerial!!.nameAbbr
            conditionSeries.text = serialText
            conditionSelectSeries.visibility = View.GONE
        } else {
            conditionSeries.visibility = View.GONE
            if (selectedBrand != null) {
                conditionSelectSeries.visibility = View.VISIBLE
            }
        }

        if (priceIndex == 0) {
            conditionPrice.text = null
            conditionPrice.visibility = View.GONE
        } else {
            val price = priceRanges[priceIndex]
            conditionPrice.text = formatPriceRange(price)
            conditionPrice.visibility = View.VISIBLE
        }

        // The chip row is hidden only when no brand and no price filter are set, because a series
        // never appears without a brand.
        if (selectedBrand == null && priceIndex <= 0) {
            filterConditionsLayout.visibility = View.GONE
        } else {
            filterConditionsLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Labels a range by which ends are sentinels: both give the "all" label, an open start gives
     * "1万以下" for Range(priceMin, 1), an open end gives "5万以上", and otherwise the label is "2-3万".
     */
    private fun formatPriceRange(range: Range): String {
        return if (range.from == priceMin && range.to == priceMax) {
            "全部"
        } else if (range.from == priceMin) {
            "${range.to}万以下"
        } else if (range.to == priceMax) {
            "${range.from}万以上"
        } else {
            "${range.from}-${range.to}万"
        }
    }

    /**
     * Marks child i as selected when i equals priceIndex, so the row's children must follow the
     * order of priceRanges.
     */
    private fun updateDownPaymentSelection() {
        val childCount = downPaymentFilter.childCount
        for (i in 0 until childCount) {
            downPaymentFilter.getChildAt(i).isSelected = priceIndex == i
        }
    }

    /**
     * Opens the picker at series level; when asked to stay within the brand and one is set, the
     * picker is limited to that brand id.
     */
    private fun openCarSelect(withinBrand: Boolean) {
        val param = AscSelectCarParam.createSerialLevel().setCanSelectAllSerial(true).setShowHotBrand(true).setShowHotBrandTitle(true)
        if (withinBrand && selectedBrand != null) {
            param.setBrandId(selectedBrand!!.id)
        }
        SelectCarIntents.startForResult(this, param, REQUEST_SELECT_CAR)
    }

    /**
     * Draws one sort option per row and marks only the row at selectedIndex with the tick icon and
     * the accent colour.
     */
    private class SortItemAdapter(context: Context, private val selectedIndex: Int, data: List<String>) : BaseListAdapter<String>(context, data) {

        override fun getItemView(item: String, position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses convertView when the list passes one in, and inflates a new row only when it
            // is null.
            var tempView = convertView
            if (tempView == null) {
                tempView = LayoutInflater.from(mContext).inflate(R.layout.optimus__stage_sale_filter_sort_item, parent, false)
            }
            val textView = tempView!!.findViewById<TextView>(R.id.tv_stage_sale_filter_sort_item)
            textView.text = getItem(position)
            val selected = position == selectedIndex
            textView.isSelected = selected
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (selected) R.drawable.optimus__list_selector_tick else 0, 0)
            textView.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    if (selected) R.color.optimus__orange_red_color else R.color.optimus__main_text_icon_color
                )
            )
            return tempView
        }
    }

    /**
     * A stage-sale car shows its down payment in place of the price.
     */
    private inner class CarInfoBinder : CarInfoViewBinder(this@StageSaleActivity, false, "分期购-车源详情") {
        override fun onBindViewHolder(holder: CarInfoViewBinder.ViewHolder, car: CarInfo) {
            super.onBindViewHolder(holder, car)
            // Shows the down payment in units of 10,000 with a decimal, so a down payment of 35000
            // is shown as 3.5.
            holder.price.text = "首付${car.downPayment / 10000.0}万"
        }
    }

    /**
     * Builds one centred TextView per range for the down-payment row, marked selected when its
     * index equals the current priceIndex.
     */
    private class DownPaymentAdapter(private val activity: StageSaleActivity) : HorizontalElementView.ElementAdapter<Range> {
        override fun getView(parent: ViewGroup, item: Range, index: Int): View {
            val textView = TextView(activity)
            textView.text = activity.formatPriceRange(item)
            textView.gravity = Gravity.CENTER
            textView.setPadding(0, 24, 0, 24)
            textView.setTextColor(ContextCompat.getColorStateList(activity, R.color.optimus__filter_text_color))
            textView.isSelected = index == activity.priceIndex
            return textView
        }
    }

    /**
     * Picking a sort option stores its position as sortIndex, closes the panels and reloads; the
     * next time the panel opens it shows the new selection.
     */
    private class SortItemClickListener(private val activity: StageSaleActivity) : BaseListAdapter.OnItemClickListener<String> {
        override fun onItemClick(item: String, position: Int) {
            activity.sortIndex = position
            activity.hideFilterPanels(false)
            activity.refresh()
        }
    }

    /**
     * The request codes tell the city picker result apart from the car picker result in
     * onActivityResult.
     */
    companion object {
        private const val REQUEST_SELECT_CITY = 1
        private const val REQUEST_SELECT_CAR = 2

        @JvmStatic
        fun startWithPrice(context: Context?, range: Range?) {
            if (context != null) {
                val intent = Intent(context, StageSaleActivity::class.java)
                if (range != null) {
                    intent.putExtra("price", range)
                }
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, so that flag is added for such contexts.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }

        @JvmStatic
        fun startWithBrandSeries(
            context: Context?,
            brand: AscBrandEntity?,
            series: AscSerialEntity?
        ) {
            if (context != null) {
                val intent = Intent(context, StageSaleActivity::class.java)
                if (brand != null) {
                    intent.putExtra("brand", brand)
                }
                if (series != null) {
                    intent.putExtra("series", series)
                }
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
