/*
 * Pairs an Int resId with a non-null itemName; equality compares both.
 */
package com.syvovan.earphone.platform.module.main.bean

data class ShareItemBean (var resId: Int, var itemName: String)
