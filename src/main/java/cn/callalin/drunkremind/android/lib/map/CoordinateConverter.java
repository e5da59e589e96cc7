/*
 * This static helper converts a GCJ-02 longitude and latitude into Baidu's BD-09 in one step. It
 * turns the point into a radius and an angle about the origin, nudges each by a small term that
 * depends on the other coordinate, and converts back with a fixed offset.
 */
package cn.callalin.drunkremind.android.lib.map;

/**
 * Converts the cars' coordinates (GCJ-02, as Amap takes them) to Baidu's BD-09.
 */
public final class CoordinateConverter {
    /**
     * X_PI is π scaled by 3000/180; it feeds only the sine and cosine nudge terms below.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateConverter() {
    }

    /**
     * Returns {lng, lat} in BD-09.
     */
    public static double[] toBaidu(double lng, double lat) {
        // The radius comes from the distance to the origin plus a nudge that depends on latitude.
        // The angle comes from atan2 plus a nudge that depends on longitude. The result keeps the
        // argument order, {lng, lat}.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
