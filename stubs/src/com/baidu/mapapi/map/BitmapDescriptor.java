// Stand-in for the Baidu map SDK (a map renderer): keeps markers, info window and status; no tiles.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
