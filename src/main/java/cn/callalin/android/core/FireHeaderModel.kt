/*
 * Serializable marker model with no fields; instances carry only their type.
 */
package cn.callalin.android.core

import java.io.Serializable

class FireHeaderModel : Serializable
