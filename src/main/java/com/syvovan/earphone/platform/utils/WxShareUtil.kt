/*
 * Shares plain text or a web link to a WeChat chat through the WeChat OpenSDK. Each call creates
 * its own API object with Constants.WX_APP_ID, wraps the content in a WXMediaMessage inside a
 * SendMessageToWX.Req, tags it with a transaction id and sends it. When sending the link fails,
 * shareWeb falls back to shareText with the bare URL.
 */
package com.syvovan.earphone.platform.utils

import android.content.Context
import android.graphics.BitmapFactory
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.constants.Constants
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxShareUtil {
    /**
     * WXSceneSession sends to a single chat rather than to Moments or favourites.
     */
    private const val mTargetScene = SendMessageToWX.Req.WXSceneSession

    /**
     * 分享文本到微信
     */
    fun shareText(context: Context, text: String) {
        val api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID, false)
        // 初始化一个WXTextObject对象，填写分享的文本内容
        val textObj = WXTextObject()
        textObj.text = text
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = text
        msg.mediaTagName = "text"
        // 构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("text") // transaction字段用于唯一标识一个请求
        req.message = msg
        req.scene = mTargetScene
        // 调用api接口，发送数据到微信
        api.sendReq(req)
    }

    /**
     * transaction字段用于唯一标识一个请求
     */
    private fun buildTransaction(type: String?): String {
        // The id is the type prefix followed by the current millisecond clock, such as "text" plus
        // the digits, so two calls within the same millisecond get the same id.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 将web页分享给微信
     */
    fun shareWeb(context: Context,url: String){
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID)
        val websiteObject = WXWebpageObject()
        websiteObject.webpageUrl = url
        val msg = WXMediaMessage(websiteObject)
        msg.title = "华上天空之城 "
        msg.description = "邀请您进入华上天空之城，来到我的江湖进行你的音乐吧。"
        // The thumbnail is the launcher icon, decoded from resources.
        msg.setThumbImage(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_hs))
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        req.userOpenId = Constants.WX_APP_ID
        // If sendReq returns false, the link is sent again as plain text through shareText, which
        // creates its own API object.
        val isOpen = iwxapi.sendReq(req)
        if(!isOpen){
            shareText(context,url)
        }

    }

}
