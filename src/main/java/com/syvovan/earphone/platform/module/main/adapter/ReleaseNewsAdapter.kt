/*
 * Shows picture tiles of two kinds, an add tile and tiles for chosen pictures with a delete
 * control, and picks each item's layout by its type.
 */
package com.syvovan.earphone.platform.module.main.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.ReleaseNewAddPictureBean
import com.syvovan.earphone.platform.utils.GlideUtils

/**
 * 用途：发布动态Adapter
 */
class ReleaseNewsAdapter(list: MutableList<ReleaseNewAddPictureBean>) :
    BaseMultiItemQuickAdapter<ReleaseNewAddPictureBean, BaseViewHolder>(list) {

    /**
     * The type an item reports decides which of these layouts is inflated for it.
     */
    init {
        // 0：添加图片，1：展示图片
        addItemType(0, R.layout.item_release_news_add_picture)
        addItemType(1, R.layout.item_release_news_show_picture)
    }

    override fun convert(helper: BaseViewHolder, item: ReleaseNewAddPictureBean) {
        // Only items with pictureType 1 are bound here.
        if (item.pictureType == 1) {
            val view = helper.getView<ImageView>(R.id.iv_item_release_news_picture)
            // An empty or null filePath falls back to the bg_starry_sky image, which also keeps
            // the !! below from ever seeing null.
            if (!TextUtils.isEmpty(item.filePath)) {
                GlideUtils.loadImage(view, item.filePath!!)
            } else {
                GlideUtils.loadImage(view,R.mipmap.bg_starry_sky)
            }
            helper.addOnClickListener(R.id.iv_item_release_news_picture_delete)
        }

    }
}
