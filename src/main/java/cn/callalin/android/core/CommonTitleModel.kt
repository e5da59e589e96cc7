/*
 * Serializable value holder for a single immutable title string.
 */
package cn.callalin.android.core

import java.io.Serializable

class CommonTitleModel(val title: String) : Serializable
