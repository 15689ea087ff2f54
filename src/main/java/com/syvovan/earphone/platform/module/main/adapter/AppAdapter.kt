/*
 * Binds app entries to rows with a name, an icon and a download progress overlay; the overlay
 * hides once the download reaches 100 or the package is already installed on the device.
 */
package com.syvovan.earphone.platform.module.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.baseui.anim.DownloadLoadingView
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.AppItem
import com.syvovan.earphone.platform.utils.GlideUtils
import com.syvovan.saas.common.utils.AndroidSystemApi
import com.syvovan.saas.common.utils.AppTrace

class AppAdapter(data: MutableList<AppItem>) : BaseQuickAdapter<AppItem, AppAdapter.ViewHolder>(R.layout.item_app_data,data) {

    override fun convert(viewHolder: ViewHolder, appItem: AppItem) {
        viewHolder.tvName.text = appItem.appName
        // Progress of exactly 100 or an installed package hides the overlay; every other case
        // shows it with the current progress.
        if (appItem.mProgress == 100 || AndroidSystemApi.checkAppInstalled(AppTrace.getApp(), appItem.appPackage)) {
            // The modulo maps 100 to 0, so a finished download leaves the hidden view reset, while
            // a value such as 45 stays 45.
            viewHolder.mLoadingView.progress = appItem.mProgress % 100
            viewHolder.mLoadingView.visibility = View.GONE
        } else {
            viewHolder.mLoadingView.progress = appItem.mProgress % 100
            viewHolder.mLoadingView.visibility = View.VISIBLE
        }
        // The local icon is tried first; the remote appIcon is loaded when appLocalIcon is null,
        // and nothing is loaded when both are null.
        appItem.appLocalIcon?.let { GlideUtils.loadImage(viewHolder.ivIcop, it) } ?: appItem.appIcon?.let { GlideUtils.loadImage(viewHolder.ivIcop, it) }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var ivIcop: ImageView = itemView.findViewById(R.id.img_icon)
        var mLoadingView: DownloadLoadingView = itemView.findViewById(R.id.loading_view)

    }
}
