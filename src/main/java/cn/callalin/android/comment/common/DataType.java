/*
 * Tags which of the two comment loads a callback is about.
 */
package cn.callalin.android.comment.common;

/**
 * Which comments a load is about: the hot ones or the list.
 */
public enum DataType {
    HOT,
    LIST
}
