/*
 * Holds mutable fields that describe an app entry (start activity, package, name, remote icon,
 * local icon, version, platform, download URL and install flag) and a record-like set (id, order
 * number, status, creation date and remark). Every field starts null or false, except the Int
 * fields set to 0.
 */
package com.syvovan.earphone.platform.module.main.bean

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.Date

class AppItem : ObservableOnSubscribe<Any> {
    var appStartActivity: String? = null
    var appPackage: String? = null
    var appName: String? = null
    var appIcon: String? = null
    var appVersion: String? = null
    var appPlatform: String? = null
    var appDownloadUrl: String? = null
    var appLocalIcon : Int? = null
    var isInstalled = false
    /**
     * Declared as a val set to 0, so it stays 0 for every instance even though its type allows
     * null.
     */
    val applyType: Int? = 0
    /**
     * The getter keeps the Java name getmProgress; callers set it through setmProgress.
     */
    @get:JvmName("getmProgress")
    var mProgress = 0
    fun setmProgress(progress: Int) { mProgress = progress }
    var id: Long? = null
    var orderNo: String? = null
    var status: String? = null
    var crt: Date? = null
    var remark: String? = null
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        TODO("Not yet implemented")
    }
}
