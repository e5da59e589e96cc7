package cn.callalin.android.select.car.library.model;

/**
 * 车系列表的数据类型，按名称传给车型服务
 */
public enum AscDataType {
    /** 全部 */
    ALL,
    /** 平行进口 */
    PARALLEL_IMPORT,
    /** 非平行进口 */
    NON_PARALLEL_IMPORT
}
