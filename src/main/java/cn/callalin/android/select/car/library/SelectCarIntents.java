/*
 * Keeps the two intent extra keys in one place. The param travels as a Parcelable under one key
 * when a screen starts, and the result comes back as a Serializable under the other. Both ends of
 * a screen hop must use these helpers so that the keys match.
 */
package cn.callalin.android.select.car.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开选车页面，并在Intent中传递参数和选车结果
 */
public final class SelectCarIntents {

    private static final String EXTRA_PARAM = "asc__select_car_param";
    private static final String EXTRA_RESULT = "asc__select_car_result";

    private SelectCarIntents() {
    }

    /**
     * 参数中有品牌时直接选车系，否则先选品牌
     */
    public static void startForResult(Activity activity, AscSelectCarParam param, int requestCode) {
        start(activity, param.getBrandId() > 0 ? AscSelectSerialActivity.class : AscSelectBrandActivity.class, param, requestCode);
    }

    /**
     * Opens a given screen directly and skips the brand-or-serial choice; the serial click
     * listener uses it to open the car list.
     */
    static void start(Activity activity, Class<? extends Activity> screen, AscSelectCarParam param, int requestCode) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    public static AscSelectCarParam readParam(Bundle extras) {
        return extras == null ? null : extras.getParcelable(EXTRA_PARAM);
    }

    public static void putResult(Intent intent, AscSelectCarResult result) {
        intent.putExtra(EXTRA_RESULT, result);
    }

    /**
     * hasResult and getResult both go through readResult, so a null intent or a missing extra
     * gives false and null.
     */
    public static boolean hasResult(Intent data) {
        return readResult(data) != null;
    }

    public static AscSelectCarResult getResult(Intent data) {
        return readResult(data);
    }

    /** 没有结果时返回null */
    public static AscSelectCarResult readResult(Intent data) {
        return data == null ? null : (AscSelectCarResult) data.getSerializableExtra(EXTRA_RESULT);
    }
}
