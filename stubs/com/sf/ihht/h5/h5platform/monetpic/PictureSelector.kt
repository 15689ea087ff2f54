/*
 * Stand-in for the com.sf.ihht H5 picture helper (outside code, not in the repo): takes a photo with
 * the camera app or picks one from the gallery, through a small screen of its own that asks the system
 * and hands the chosen picture's Uri (or null when nothing came back) to the listener. Cropping is not
 * offered.
 */
package com.sf.ihht.h5.h5platform.monetpic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

class PictureSelector : Activity() {
    interface PictureSelectorListener {
        fun onResult(uri: Uri?)
    }

    private var photo: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ask = if (intent.getBooleanExtra(EXTRA_CAMERA, false)) {
            val file = File(cacheDir, "photo_${System.currentTimeMillis()}.jpg")
            photo = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        }
        startActivityForResult(ask, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = if (resultCode != RESULT_OK) null else data?.data ?: photo
        val l = listener
        listener = null
        finish()
        l?.onResult(uri)
    }

    companion object {
        private const val EXTRA_CAMERA = "camera"
        private var listener: PictureSelectorListener? = null

        fun toCamera(context: Context, config: PSConfig, listener: PictureSelectorListener) = open(context, true, listener)

        fun toGallery(context: Context, config: PSConfig, listener: PictureSelectorListener) = open(context, false, listener)

        private fun open(context: Context, camera: Boolean, l: PictureSelectorListener) {
            listener = l
            context.startActivity(Intent(context, PictureSelector::class.java).putExtra(EXTRA_CAMERA, camera)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
