package com.syvovan.earphone.platform.module.main.bean

/**
 * The data of a successful login: the session token.
 */
class LoginWithAuthCodeResponseBean {
    var token: String? = null
}
