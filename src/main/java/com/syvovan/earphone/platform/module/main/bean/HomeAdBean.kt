package com.syvovan.earphone.platform.module.main.bean

/**
 * One home-page banner ad from api/home/ad: its image, title and the page it opens.
 */
class HomeAdBean {
    var adImage: String? = null
    var title: String? = null
    var adUrl: String? = null
}
