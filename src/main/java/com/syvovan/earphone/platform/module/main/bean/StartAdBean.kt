package com.syvovan.earphone.platform.module.main.bean

import java.util.Date

//  id    id
//  title     标题
//  actionUrl    App的action
//    status       状态
class StartAdBean {
     /**
      * Setters are private, so outside this class these fields are read-only.
      */
     var id: Long? = null
        private set
     var title: String? = null
        private set
     var actionUrl: String? = null
        private set
     var status: String? = null
        private set
     var crt: Date? = null
        private set
}
