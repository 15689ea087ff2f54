/*
 * Mutable picture entry for a multi-type list whose item type is simply pictureType. It can carry
 * a local filePath, a remote attachmentUrl, or neither.
 */
package com.syvovan.earphone.platform.module.main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ReleaseNewAddPictureBean : MultiItemEntity {

    var id: String = ""

    /**
     * 本地图片路径
     */
    var filePath: String? = null

    /**
     * 图片类型，同时作为列表条目类型
     */
    var pictureType: Int = 0

    /**
     * 网络图片地址
     */
    var attachmentUrl: String? = null

    /**
     * Reads pictureType on each call, so changing that field changes the reported item type.
     */
    override fun getItemType(): Int = pictureType

    override fun toString(): String {
        return "ReleaseNewAddPictureBean(id=$id, filePath=$filePath, pictureType=$pictureType, attachmentUrl=$attachmentUrl)"
    }
}
