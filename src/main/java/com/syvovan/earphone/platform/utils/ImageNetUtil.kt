/*
 * Uploads local images as one multipart form and returns the server's reply as an Observable of
 * the uploaded image URL. getMultipartBodyBuilder re-encodes each existing file into the form,
 * then justUpImage adds the token that TokenHelper saved and builds the request. All of this runs
 * when justUpImage is called, while the callback is attached only on subscribe.
 */
package com.syvovan.earphone.platform.utils

import android.graphics.BitmapFactory
import com.norrinor.contro.http.HttpManager
import com.norrinor.contro.http.IBaseHttpCallback
import com.fenrovia.hs.http.HsHttpCommon
import com.syvovan.earphone.platform.bean.ImageUpBean
import com.syvovan.saas.common.utils.FileUtils
import com.telrotra.contro.gearphone.utils.GsonUtils
import com.syvovan.saas.common.utils.ImageUtils
import com.syvovan.saas.common.utils.LogUtils
import com.syvovan.saas.common.utils.SPUtils
import com.nortanex.androidutils.widget.TioToast
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

object ImageNetUtil {
    fun justUpImage(filePath: MutableList<String>): Observable<String> {
        val httpCommon: HsHttpCommon = HttpManager.getInstance().createService(HsHttpCommon::class.java)
        val builder: MultipartBody.Builder = getMultipartBodyBuilder(filePath)//将要上传的文件加入builder中
        builder.addFormDataPart("token", SPUtils.getInstance().getString("SP_TOKEN"))
        val get = httpCommon.getImImage2(builder.build().parts)
        val callBack = Observable.create<String> { emitter ->
            HttpManager.getInstance().setCommonCallBack(get, object : IBaseHttpCallback<Any> {
                override fun onSuccess(bean: Any) {
                    // The reply arrives untyped, so it is written to JSON and parsed back as
                    // ImageUpBean, and only url_1 is emitted.
                    val imageUpBean = GsonUtils.fromJson<ImageUpBean>(GsonUtils.toJson(bean), ImageUpBean::class.java)
                    LogUtils.d(GsonUtils.toJson(bean))
                    emitter.onNext(imageUpBean.url_1)
                }

                override fun onFailure(code: String, message: String) {
                    // The error carries only the code as its message; the user sees a fixed
                    // moderation warning for code "1" and the server's message for any other code.
                    emitter.onError(java.lang.Exception(code))
                   if(code == "1"){
                       TioToast.showShort("内容涉嫌违规，请检查")
                   }else{
                       TioToast.showShort(message)
                   }
                }
            })
        }
        return callBack
    }

    private fun getMultipartBodyBuilder(filePathList: MutableList<String>): MultipartBody.Builder {
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (filePath in filePathList) {
            val picFile = File(filePath)
            // Paths to missing files are skipped silently, so an empty or all-missing list sends a
            // form holding only the token.
            if (FileUtils.isFileExists(picFile)) {
                try {
                    val head = "up_"
                    // decodeFile returns null for a file it cannot decode as an image, and such a
                    // file is copied byte for byte instead of compressed.
                    val bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath())
                    val tempFile = File.createTempFile(head + picFile.getName(), "")
                    tempFile.deleteOnExit()
                    if (bitmap != null) {
                        ImageUtils.compressBitmapToFile(bitmap, 480, 800, 200 * 1024, tempFile)
                    } else {
                        picFile.copyTo(tempFile, overwrite = true)
                    }
                    //todo 根据文件的后缀名，获得文件类型
                    val body = RequestBody.create("text/x-markdown; charset=utf-8".toMediaTypeOrNull(), tempFile.readBytes())
                    // The bytes are already in memory, so deleting the temp file here leaves the
                    // part intact; its name, "up_" plus the original name plus createTempFile's
                    // random digits, becomes the part's file name.
                    tempFile.delete()
                    builder.addFormDataPart("file", tempFile.getName(), body)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.d("this is update++++IOException====\$e")
                    // On any failure while re-encoding, the original file is attached unchanged.
                    val body = RequestBody.create("text/x-markdown; charset=utf-8".toMediaTypeOrNull(), picFile)
                    builder.addFormDataPart("file", picFile.getName(), body)
                }
            }
        }
        return builder
    }
}
