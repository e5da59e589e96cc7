/*
 * Shows a single location on a Baidu map, with an info window that displays the address and can
 * open navigation in an external map app. The title, address and coordinates arrive as string
 * extras, and checkParams requires all four to be present. An optional car makes the order view
 * visible. The marker is not placed in initViews but on every onResume, after the MapView itself
 * has been resumed. onResume, onPause and onDestroy each forward the lifecycle to the MapView.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.NumberUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.map.CoordinateConverter;
import cn.callalin.drunkremind.android.lib.map.MapAppChecker;
import cn.callalin.drunkremind.android.model.CarInfo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class MapActivity extends BaseActivity {

    private MapView mapView;
    private BaiduMap baiduMap = null;
    private View orderView;
    private TextView infoTitleView;
    private ImageView navigationView;
    private View infoWindowView;
    private InfoWindow infoWindow;
    CarInfo carInfo;
    private String title;
    private String address;
    /**
     * Kept as strings from the intent and parsed only when used; a malformed value fails
     * differently in each use.
     */
    private String lat;
    private String lng;

    private void showMarker(LatLng point) {
        try {
            // Clearing first keeps repeated onResume calls from stacking markers and info windows.
            // Any map failure is logged and leaves the map unchanged.
            baiduMap.clear();
            MarkerOptions option = new MarkerOptions()
                    .position(point)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.optimus__cyxq_dingwei));

            infoWindow = new InfoWindow(infoWindowView, point, -25);
            baiduMap.showInfoWindow(infoWindow);
            baiduMap.addOverlay(option);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 14));
        } catch (Exception e) {
            LogUtils.e("MapActivity", "map marker fail", e);
        }
    }

    final void navigateWithBaiduMap() {
        try {
            // Unparseable coordinates fall back to 0.0 instead of throwing. The converter's result
            // is used as longitude at [0] and latitude at [1], so the URL receives latitude first.
            double callLng = NumberUtils.parseDouble(lng, 0.0);
            double callLat = NumberUtils.parseDouble(lat, 0.0);
            double[] baiduLngLat = CoordinateConverter.toBaidu(callLng, callLat);
            // The address is URI-encoded so characters such as '|' or '&' cannot break the query.
            String url = "baidumap://map/direction?destination=latlng:" + baiduLngLat[1] + "," + baiduLngLat[0] + "|title:" + Uri.encode(address) + "&mode=driving";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes lat and lng exactly as received, without any coordinate conversion.
     */
    final void navigateWithAmap() {
        try {
            String url = "androidamap://route?sourceApplication=" + getApplicationInfo().loadLabel(getPackageManager())
                    + "&dlat=" + lat
                    + "&dlon=" + lng
                    + "&dev=0&style=0&slat=0&slon=0&t=2&sname=我的位置&dname=" + Uri.encode(address);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Restricting the intent to the Amap package means it throws when that app is missing;
            // the catch only prints the trace.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLocationMarker() {
        try {
            // Double.parseDouble throws on a bad string, so a malformed coordinate skips the
            // marker and leaves only a log entry.
            showMarker(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        } catch (Exception e) {
            LogUtils.e("MapActivity", "map fail", e);
        }
    }

    @Override
    protected boolean checkParams() {
        return StringUtils.isNotEmpty(title)
                && StringUtils.isNotEmpty(address)
                && StringUtils.isNotEmpty(lat)
                && StringUtils.isNotEmpty(lng);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void parseExtras(Bundle bundle) {
        carInfo = bundle.getParcelable("car");
        title = bundle.getString("title");
        address = bundle.getString("address");
        lat = bundle.getString("lat");
        lng = bundle.getString("lng");
    }

    @Override
    protected void initViews(Bundle bundle) {
        setTitle(title);
        mapView = findViewById(R.id.map);
        baiduMap = mapView.getMap();
        baiduMap.clear();
        mapView.showZoomControls(false);
        orderView = findViewById(R.id.layout_map_order);
        // The order entry is shown only when a car was passed; otherwise its click listener is
        // removed too.
        if (carInfo != null) {
            orderView.setVisibility(View.VISIBLE);
            orderView.setOnClickListener(new OrderClickListener(this));
        } else {
            orderView.setVisibility(View.GONE);
            orderView.setOnClickListener(null);
        }

        // Inflated without a parent because Baidu's InfoWindow hosts the view itself; showMarker
        // anchors it at the point.
        infoWindowView = getLayoutInflater().inflate(R.layout.optimus__map_info_window, null);
        infoTitleView = infoWindowView.findViewById(R.id.tv_map_info_title);
        navigationView = infoWindowView.findViewById(R.id.iv_map_info_navigation);
        infoTitleView.setText(address);
        // When no navigation app is installed, the navigation icon is hidden and never gets a
        // click listener.
        if (!MapAppChecker.hasNavigationApp(this)) {
            navigationView.setVisibility(View.GONE);
        } else {
            navigationView.setOnClickListener(new NavigateClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
            // Re-placed on every resume, which is safe to repeat because showMarker clears the map
            // first.
            showLocationMarker();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.optimus__map_activity;
    }

    /**
     * car is optional and omitted when null. The four strings are always put, even when null, and
     * a null one makes checkParams fail in the launched activity.
     */
    public static void launch(Context context, CarInfo car, String title, String address, String lat, String lng) {
        Intent intent = new Intent(context, MapActivity.class);
        if (car != null) {
            intent.putExtra("car", car);
        }
        intent.putExtra("title", title);
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    public String getStatName() {
        return "二手车地图页";
    }
}
