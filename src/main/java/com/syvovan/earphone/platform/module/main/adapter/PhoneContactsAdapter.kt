/*
 * Lists phone contacts with name and number, and shows an invite button only for contacts whose
 * isRegister flag is false.
 */
package com.syvovan.earphone.platform.module.main.adapter

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.bean.ContactsInfo

/**
 * 用途：手机通讯录界面RecyclerView适配器
 */
class PhoneContactsAdapter(data: MutableList<ContactsInfo>) :
    BaseQuickAdapter<ContactsInfo, PhoneContactsAdapter.ViewHolder>(R.layout.contact_layout, data) {


    override fun convert(viewHolder: ViewHolder, item: ContactsInfo?) {
        // A null item binds nothing and leaves the holder's views as they were.
        item?.let {
            //姓名
            viewHolder.tvName.text = it.name
            //手机号
            viewHolder.tvNumber.text = it.number
            //邀请
            viewHolder.addOnClickListener(viewHolder.btnInvite.id)
            //是否显示邀请按钮
            viewHolder.setVisible(R.id.btn_invite,!it.isRegister)
        }
    }


    //创建ViewHolder
    class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        /**
         * Each lazy lookup runs on first access, and this holder then reuses the view it found.
         */
        val tvName:TextView by lazy { itemView.findViewById(R.id.tvName) }
        val tvNumber:TextView by lazy { itemView.findViewById(R.id.tvNumber) }
        val btnInvite:Button by lazy { itemView.findViewById(R.id.btn_invite) }
    }
}
