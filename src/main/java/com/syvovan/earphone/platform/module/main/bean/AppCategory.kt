package com.syvovan.earphone.platform.module.main.bean

/**
 * One local app category of the BLE page: its name and icon resource.
 */
data class AppCategory(
    var id: Int,
    var categoryName: String,
    var categoryIcon: Int?
)
