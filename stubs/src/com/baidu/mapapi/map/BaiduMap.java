// Stand-in for the Baidu map SDK (a map renderer): keeps markers, info window and status; no tiles.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its markers, its status and the info window, which the MapView shows.
 */
public class BaiduMap {
    private final MapView mapView;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private InfoWindow infoWindow;
    private MapStatusUpdate mapStatus;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void clear() {
        markers.clear();
        removeInfoWindow();
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
    }

    public void showInfoWindow(InfoWindow window) {
        removeInfoWindow();
        infoWindow = window;
        // Added as a plain MapView child, ignoring position and yOffset; the Baidu SDK draws the
        // window at that point.
        mapView.addView(window.view);
    }

    private void removeInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }
}
