/*
 * Implements ReleaseMessageModel against the ApiCommon HTTP service, with every call going through
 * one service instance. Most methods forward their arguments with the current token from
 * TokenUtil, read fresh on each call. publishMessage is the only method with its own logic. It
 * first builds image file parts through getMultipartBodyBuilder, then appends the text fields, and
 * sends the resulting parts list.
 */
package com.syvovan.earphone.platform.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.norrinor.contro.http.HttpManager
import com.norrinor.contro.http.response.CommonHttpResponse
import com.syvovan.earphone.platform.module.http.ApiCommon
import com.syvovan.earphone.platform.module.main.bean.CommentListResponse
import com.syvovan.earphone.platform.module.main.bean.PublishMessageBean
import com.syvovan.earphone.platform.module.main.bean.PublishMessageImageResponse
import com.syvovan.earphone.platform.module.main.bean.PublishMessageRequest
import com.syvovan.saas.common.utils.FileUtils
import com.syvovan.saas.common.utils.ImageUtils
import com.syvovan.saas.common.utils.LogUtils
import com.syvovan.userinfo.utils.TokenUtil
import com.syvovan.userinfo.utils.UserInfoUtil

import io.reactivex.Observable

import java.io.File
import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReleaseMessageModelImpl : ReleaseMessageModel {
    /**
     * Created once per model instance and shared by all calls.
     */
    private val mApi = HttpManager.getInstance().createService(
        ApiCommon::class.java
    )

    override fun publishMessage(
        filePathList: List<String>,
        request: PublishMessageRequest
    ): Observable<CommonHttpResponse<PublishMessageImageResponse>> {
        // Image parts are added before the text fields, so the file parts come first in the part
        // list.
        val multipartBodyBuilder = getMultipartBodyBuilder(filePathList)
        // When no local user is stored, the ?. chain yields null, and toString then sends the text
        // "null" as uid.
        multipartBodyBuilder.addFormDataPart("uid", UserInfoUtil.getUserInfoFromLocal()?.id.toString())
        // Null request fields become empty strings, because addFormDataPart requires a non-null
        // value.
        multipartBodyBuilder.addFormDataPart("content", request.content ?: "")
        multipartBodyBuilder.addFormDataPart("isPrivate", request.isPrivate.toString())
        multipartBodyBuilder.addFormDataPart("location", request.location ?: "")
        multipartBodyBuilder.addFormDataPart("messageType", request.messageType.toString())
        multipartBodyBuilder.addFormDataPart("token", request.token ?: "")
        // Only the list of parts is passed on, so the API method receives the parts rather than a
        // built body.
        return mApi.publishMessageUploadImage(multipartBodyBuilder.build().parts)
    }

    /**
     * Turns each existing path into one "file" part. An image is compressed into a temporary copy,
     * and anything that cannot be decoded is sent unchanged.
     */
    private fun getMultipartBodyBuilder(filePathList: List<String>): MultipartBody.Builder {
        val sourcesBuild = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (filePath in filePathList) {
            val sources = File(filePath)
            // Paths that do not point to an existing file are skipped without logging, so an empty
            // or all-missing list produces no file parts.
            if (FileUtils.isFileExists(sources)) {
                val image: Bitmap?
                var fileBody: RequestBody
                try {
                    //压缩文件上传
                    image = BitmapFactory.decodeFile(sources.absolutePath)
                    LogUtils.d("this is update++++up_" + sources.name)
                    // The prefix is "up_" plus the file name, so it always meets createTempFile's
                    // minimum of three characters. An empty suffix gives the temp file no
                    // extension.
                    val file = File.createTempFile("up_" + sources.name, "")
                    // The temp copy is read into memory and removed before the upload.
                    file.deleteOnExit()
                    if (image != null) {
                        // Passes 480, 800 and 1024 * 300 = 307,200 to ImageUtils along with the
                        // temp file, which is then read back as the uploaded bytes.
                        ImageUtils.compressBitmapToFile(image, 480, 800, 1024 * 300, file)
                        fileBody = RequestBody.create("text/x-markdown; charset=utf-8".toMediaTypeOrNull(), file.readBytes())
                        sourcesBuild.addFormDataPart("file", file.name, fileBody)
                    } else {
                        // The original file is attached by reference under its own name, while the
                        // unused temp file is still deleted below.
                        fileBody = RequestBody.create("text/x-markdown; charset=utf-8".toMediaTypeOrNull(), sources)
                        sourcesBuild.addFormDataPart("file", sources.name, fileBody)
                    }
                    file.delete()
                } catch (e: IOException) {
                    e.printStackTrace()
                    LogUtils.d("this is update++++IOException====$e")
                    fileBody = RequestBody.create("text/x-markdown; charset=utf-8".toMediaTypeOrNull(), sources)
                    sourcesBuild.addFormDataPart("file", sources.name, fileBody)
                }
            }
        }
        return sourcesBuild
    }

    override fun getPublishMessageList(
        pageNum: Int,
        pageSize: Int
    ): Observable<CommonHttpResponse<List<PublishMessageBean>>> {
        // The list and interaction calls below only add the token. Paging values and ids are
        // passed through unchecked.
        return mApi.getPublishMessageList(TokenUtil.getToken(), pageNum, pageSize)
    }

    override fun getFollowMessageList(
        pageNum: Int,
        pageSize: Int
    ): Observable<CommonHttpResponse<List<PublishMessageBean>>> {
        return mApi.getFollowMessageList(TokenUtil.getToken(), pageNum, pageSize)
    }

    override fun addLike(fcid: Int): Observable<CommonHttpResponse<Any>> {
        return mApi.addLike(TokenUtil.getToken(), fcid)
    }

    override fun cancelLike(fcid: Int): Observable<CommonHttpResponse<Any>> {
        return mApi.cancelLike(TokenUtil.getToken(), fcid)
    }

    override fun addComment(fcid: Int, comment: String): Observable<CommonHttpResponse<Any>> {
        return mApi.addComment(TokenUtil.getToken(), fcid, comment)
    }

    override fun commentList(
        fcid: Int,
        pageNum: Int,
        pageSize: Int
    ): Observable<CommonHttpResponse<List<CommentListResponse>>> {
        return mApi.commentList(TokenUtil.getToken(), fcid, pageNum, pageSize)
    }

    override fun followUser(followUid: String): Observable<CommonHttpResponse<Any>> {
        return mApi.followUser(TokenUtil.getToken(), followUid)
    }

    override fun cancelFollowUser(followUid: String): Observable<CommonHttpResponse<Any>> {
        return mApi.cancelFollowUser(TokenUtil.getToken(), followUid)
    }

    override fun deleteMessage(fcmId: String): Observable<CommonHttpResponse<Any>> {
        return mApi.deleteMessage(TokenUtil.getToken(), fcmId)
    }

    override fun reportUser(
        reportId: String,
        reportReason: String,
        reportType: String
    ): Observable<CommonHttpResponse<Any>> {
        return mApi.reportUser(TokenUtil.getToken(), reportId, reportReason, reportType)
    }

    companion object {
        private const val TAG = "ReleaseMessageModelImpl"
    }
}
