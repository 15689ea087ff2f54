/*
 * Shows each image URL of a post detail in its own row. Glide loads it center-cropped and cached
 * on disk, with the same bundled drawable used as both the placeholder and the error image.
 */
package com.syvovan.earphone.platform.module.main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.platform.R

/**
 * 圈子详情页 图片适配器
 */
class SquareDetailsImageAdapter(list: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_square_details_image, list) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val imageView = helper.getView<ImageView>(R.id.iv_square_details_image)
        Glide.with(mContext)
                .load(item)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.bg_starry_sky)
                .error(R.mipmap.bg_starry_sky)
                .into(imageView)
    }
}
