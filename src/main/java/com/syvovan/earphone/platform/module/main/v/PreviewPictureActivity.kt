/*
 * Shows one image full screen. Callers start it through launch with a URI or URL string. onCreate
 * reads that string back under the same extra key and gives it to Glide, which shows
 * icon_image_none while loading and on error and scales the image to fit centered. The close
 * button just finishes the activity.
 */
package com.syvovan.earphone.platform.module.main.v

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.syvovan.earphone.baseui.base.BaseUiActivity
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.platform.R

/**
 * Describe:预览大图
 *
 */
class PreviewPictureActivity : BaseUiActivity() {

    companion object {
        private const val IMAGE_URI_OR_URL = "imageUriOrUrl"
        private const val TAG = "PreviewPictureActivity"

        /**
         * The extra key is private, so launch is the only shown way to pass the image string in.
         */
        fun launch(activity: Activity, imageUriOrUrl: String) {
            val intent = Intent(activity, PreviewPictureActivity::class.java)
            intent.putExtra(IMAGE_URI_OR_URL, imageUriOrUrl)
            activity.startActivity(intent)
        }
    }

    private var mImageUriOrUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBarUtil.showWhiteBar(this)
        mToolBar.visibility = View.GONE
        val closeView: AppCompatImageView = findViewById(R.id.iv_custom_title_bar_cancel)
        val pictureView: ImageView = findViewById(R.id.iv_delivery_picture)
        closeView.setOnClickListener { finish() }
        // This is null when the activity is started without the extra, for example by an intent
        // not built by launch.
        mImageUriOrUrl = intent.getStringExtra(IMAGE_URI_OR_URL)
        //预览大图
        Glide.with(this)
            .load(mImageUriOrUrl)
            .placeholder(R.mipmap.icon_image_none)
            .error(R.mipmap.icon_image_none)
            .fitCenter()
            .into(pictureView)
    }

    override fun getLayoutId(): Int = R.layout.activity_preview_picture
}
