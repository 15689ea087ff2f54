/*
 * Provides a drop-down popup anchored to a view, with entries that open group creation, user
 * search, QR code scanning or the phone contacts screen. Every entry dismisses the popup after
 * acting. Dismissing spins the anchor back from 45 to 0 degrees and resets the host window alpha
 * to fully opaque. The host activity is read from the anchor's context on each access, so bgAlpha,
 * dismiss and the contacts entry throw unless the anchor sits inside an Activity.
 */
package com.syvovan.earphone.platform.widget.menupop

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fenrovia.chat.feature.group.create.CreateGroupActivity
import com.fenrovia.chat.feature.search.user.SearchUserActivity
import com.fenrovia.chat.qrcode.feature.qrcode_decoder.QRCodeDecoderActivity
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.v.PhoneContactsActivity
import com.syvovan.saas.common.utils.Utils

/**
 * 聊天消息菜单PopupWindow
 */
class ChatMsgMenuPop(private val anchor: View) : PopupWindow() {
    private val popView: View =
        LayoutInflater.from(anchor.context).inflate(R.layout.pop_chat_msg_menu, null)

    init {
        contentView = popView
        initView()
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable plus outside-touchable with a transparent background drawable lets a touch
        // outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun initView() {

        popView.findViewById<View>(R.id.ll_create_group).setOnClickListener {
            // The first three entries start their screens from the top task activity or the
            // application, not from the anchor's activity.
            CreateGroupActivity.start(Utils.getTaskTopActivityOrApp())
            dismiss()
        }

        // 加好友
        popView.findViewById<View>(R.id.ll_add_friend).setOnClickListener {
            SearchUserActivity.start(Utils.getTaskTopActivityOrApp())
            dismiss()
        }

        // 扫一扫
        popView.findViewById<View>(R.id.ll_qrcode_decoder).setOnClickListener {
            QRCodeDecoderActivity.start(Utils.getTaskTopActivityOrApp())
            dismiss()
        }


        popView.findViewById<View>(R.id.ll_yq).setOnClickListener {

            val mPermissionList: MutableList<String> = ArrayList()
            // Without READ_CONTACTS, this tap only requests it under request code 1 for the host
            // activity and does not open the contacts screen.
            if (ContextCompat.checkSelfPermission(
                    Utils.getApp(),
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                mPermissionList.add(Manifest.permission.READ_CONTACTS)
                ActivityCompat.requestPermissions(
                    activity,
                    mPermissionList.toTypedArray(),
                    1
                )
            } else {
                val intent = Intent(activity, PhoneContactsActivity::class.java)
                activity.startActivity(intent)
            }
            dismiss()
        }
    }

    fun show(anchor: View) {
        showAsDropDown(anchor)
    }

    /**
     * 设置窗口背景透明度
     */
    fun bgAlpha(alpha: Float) {
        // Setting alpha on the whole activity window dims or restores it: 1.0 is opaque and 0.5 is
        // half transparent.
        val lp = activity.window.attributes
        lp.alpha = alpha
        activity.window.attributes = lp
    }

    val activity: Activity get() {
        val context = anchor.context
        return if (context is Activity) {
            context
        } else {
            throw NullPointerException("anchor context not Activity")
        }
    }

    /**
     * 恢复背景为正常状态
     */
    override fun dismiss() {
        super.dismiss()
        //旋转动画
        val animator = ObjectAnimator.ofFloat(anchor, "rotation", 45f, 0f)
        animator.duration = 300
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
        animator.start()
        super.dismiss()
        bgAlpha(1.0f)
    }
}
