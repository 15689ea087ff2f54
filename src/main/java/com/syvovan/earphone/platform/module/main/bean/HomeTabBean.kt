/*
 * Wraps a nullable list of Tab values, with data-class value equality.
 */
package com.syvovan.earphone.platform.module.main.bean

data class HomeTabBean(
    var homeTab: List<Tab>?

)
