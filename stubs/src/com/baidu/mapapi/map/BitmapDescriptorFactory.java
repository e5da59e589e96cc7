// Stand-in for the Baidu map SDK (a map renderer): keeps markers, info window and status; no tiles.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * Only keeps the id; the Baidu SDK loads the image here.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
