package com.syvovan.earphone.platform.module.main.bean

/**
 * One comment of a post as api/comment/list sends it.
 */
class CommentListResponse {
    var id: Int = 0
    var uid: Int = 0
    var uname: String? = null
    var portrait: String? = null
    var content: String? = null
    var crt: String? = null
}
