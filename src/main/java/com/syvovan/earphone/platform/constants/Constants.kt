/*
 * Holds an app-wide identifier for the WeChat integration, read through the companion object.
 */
package com.syvovan.earphone.platform.constants

class Constants {
    companion object {
        val WX_APP_ID = "YOUR_WX_APP_ID"
    }
}
