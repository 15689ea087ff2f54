/*
 * Binds each category to a row with its name and, when one is set, its icon, which GlideUtils
 * loads.
 */
package com.syvovan.earphone.platform.module.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.AppCategory
import com.syvovan.earphone.platform.utils.GlideUtils

class AppCategoryAdapter(data:List<AppCategory>): BaseQuickAdapter<AppCategory,AppCategoryAdapter.ViewHolder>(R.layout.item_app_catagory,data) {

    override fun convert(viewHolder: ViewHolder, catagory: AppCategory) {
        viewHolder.tvName.text = catagory.categoryName
        // A null categoryIcon skips the load call, so only the name is set for that row.
        catagory.categoryIcon?.let {
            GlideUtils.loadImage(viewHolder.ivIcop,it)
        }
    }

    /**
     * Both views are looked up once when the holder is created and are reused on every later bind
     * of that holder.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var ivIcop:ImageView = itemView.findViewById(R.id.img_icon)
    }
}
