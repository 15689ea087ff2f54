/*
 * Declares the app's HTTP endpoints for Retrofit, each returning an RxJava Observable whose item
 * is a CommonHttpResponse wrapping the typed payload. Three methods take the target address at
 * call time through @Url, and the rest fix it in their annotations, either as full addresses or by
 * prefixing baseUrl. The profile-edit methods all post to the same update endpoint and differ only
 * in which single field or file part they send. No request is made until a caller subscribes.
 */
package com.syvovan.earphone.platform.module.http;

import com.norrinor.contro.http.response.CommonHttpResponse;
import com.syvovan.earphone.platform.module.main.bean.AppItem;
import com.syvovan.earphone.platform.module.main.bean.CommentListResponse;
import com.syvovan.earphone.platform.module.main.bean.HomeAdBean;
import com.syvovan.earphone.platform.module.main.bean.LoginWithAuthCodeResponseBean;
import com.syvovan.earphone.platform.module.main.bean.PublishMessageBean;
import com.syvovan.earphone.platform.module.main.bean.PublishMessageImageResponse;
import com.syvovan.earphone.platform.module.main.bean.StartAdBean;
import com.syvovan.userinfo.bean.AppUser;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiCommon {
    /**
     * Interface fields are implicitly public static final, which is what lets the annotations
     * concatenate this constant. The trailing slash lets relative paths such as api/user/info join
     * without adding one.
     */
    String baseUrl = "https://api.platform.example/";

    /**
     * Posts with no body to a caller-supplied address, which is either a full URL or resolved
     * against the client's base URL. Retrofit adds RealmCache: true as a plain request header, and
     * any caching it causes depends on an interceptor that reads that header.
     */
    @Headers("RealmCache: true")
    @POST
    Observable<CommonHttpResponse<String>> getFistString(@Url String url);

    /**
     * Form-encoded POST to any address: every map entry becomes one body field, with the value's
     * string form as its text. Retrofit rejects a null key or a null value in the map when it
     * builds the request.
     */
    @FormUrlEncoded
    @POST
        //离线请求
    Observable<CommonHttpResponse<String>> offlineRequest(@Url String url, @FieldMap Map<String, Object> request);

    /**
     * Multipart variant of the form request. Each map entry becomes a named part, produced by the
     * client's request body converter, and file is sent as one more part alongside them.
     */
    @Multipart
    @POST
        //离线请求
    Observable<CommonHttpResponse<String>> offlineImgRequest(@Url String url, @PartMap Map<String, Object> request, @Part MultipartBody.Part file);

    /**
     * Sends no parameters and decodes the payload as AppUser.
     */
    @POST(baseUrl + "api/user/info")

    Observable<CommonHttpResponse<AppUser>> toGetUserTest();

    /**
     * Hits the same update endpoint as the five profile-edit methods at the end, but sends no
     * field and leaves the payload untyped as Object, whereas those methods decode an AppUser.
     * Each of those sends exactly one field, so changing several profile values takes several
     * calls.
     */
    @POST(baseUrl + "api/update/info")
    Observable<CommonHttpResponse<Object>> toUpdateUserInfo();

    //获取验证码
    @GET("https://api.platform.example/api/authcode")
    Observable<CommonHttpResponse<Object>> getAuthcode(@Query("mobile") String mobile);

    //注册
    @POST("https://api.platform.example/api/register")
    Observable<CommonHttpResponse<Object>> toRegister(@Query("mobile") String mobile, @Query("authcode") String authcode, @Query("password") String password);

    //设置密码
    @POST("https://api.platform.example/api/set/password")
    Observable<CommonHttpResponse<Object>> toSetPassword(@Query("oldPassword") String oldPassword, @Query("newPassword") String newPassword);

    //验证码登录
    @POST("https://api.platform.example/api/login/authcode")
    Observable<CommonHttpResponse<LoginWithAuthCodeResponseBean>> loginWithAuthcode(@Query("mobile") String mobile, @Query("authcode") String authcode);

    //手机号一键登录
    @POST("https://api.platform.example/api/login/phone")
    Observable<CommonHttpResponse<LoginWithAuthCodeResponseBean>> loginWithPhone(@Query("mobile") String mobile);

    // 账号密码登录
    @POST("https://api.platform.example/api/login/password")
    Observable<CommonHttpResponse<LoginWithAuthCodeResponseBean>> toLoginWithPassword(@Query("mobile") String mobile, @Query("password") String password);

    // 忘记密码
    @POST("https://api.platform.example//api/forgot/password")
    Observable<CommonHttpResponse<Object>> toResetPassword(@Query("mobile") String mobile, @Query("authcode") String authcode, @Query("newPassword") String newPassword);

    // 注销
    @POST("https://api.platform.example//api/user/unregister")
    Observable<CommonHttpResponse<Object>> toUnregister(@Query("token") String token, @Query("userId") String userId);

    // 举报
    @POST("https://api.platform.example//api/user/report")
    Observable<CommonHttpResponse<Object>> reportUser(@Query("token") String token, @Query("reportId") String reportId, @Query("reportReason") String reportReason, @Query("reportType") String reportType);

    //app返回用户传入的手机列表中已注册的手机号
    @POST("https://api.platform.example//api/user/query/register/mobiles")
    Observable<CommonHttpResponse<List<String>>> queryRegisterMobiles(@Query("mobiles") String mobiles);

    //关注用户
    @POST("https://api.platform.example//api/follow/user")
    Observable<CommonHttpResponse<Object>> followUser(@Query("token") String token, @Query("followUid") String followUid);

    //取消关注用户
    @POST("https://api.platform.example//api/cancel/follow/user")
    Observable<CommonHttpResponse<Object>> cancelFollowUser(@Query("token") String token, @Query("followUid") String followUid);

    //点赞
    @POST("https://api.platform.example//api/add/like")
    Observable<CommonHttpResponse<Object>> addLike(@Query("token") String token, @Query("fcid") int fcid);

    //取消点赞
    @POST("https://api.platform.example//api/cancel/like")
    Observable<CommonHttpResponse<Object>> cancelLike(@Query("token") String token, @Query("fcid") int fcid);
    //获取应用列表
    @GET("https://api.platform.example/api/app/list")
    Observable<CommonHttpResponse<List<AppItem>>> getAppList();

    //获取版本号
    @GET("https://api.platform.example//api/app/upgrade")
    Observable<CommonHttpResponse<AppItem>> getUpgrade(@Query("token") String token);

    //获取主页推荐
    @GET("https://api.platform.example/api/home/ad")
    Observable<CommonHttpResponse<List<HomeAdBean>>> getHomeAd();

    //获取启动页广告
    @GET("https://api.platform.example/api/start/ad")
    Observable<CommonHttpResponse<List<StartAdBean>>> getStartPageAd();

    //搜索应用
    @GET("https://api.platform.example/api/app/search")
    Observable<CommonHttpResponse<List<AppItem>>> toSearch(@Query("keyword") String keyword);

    //首页标签配置
    @GET("https://api.platform.example/api/home/tab")
    Observable<CommonHttpResponse<Object>> getHomeTabConfig(@Query("token") String token);


    //添加评论
    @POST("https://api.platform.example//api/add/comment")
    Observable<CommonHttpResponse<Object>> addComment(@Query("token") String token, @Query("fcid") int fcid,@Query("comment") String comment);

    //按发布ID查询评论
    @POST("https://api.platform.example//api/comment/list")
    Observable<CommonHttpResponse<List<CommentListResponse>>> commentList(@Query("token") String token, @Query("fcid") int fcid, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // 发布时上传图片
    @Multipart
    @POST("https://api.platform.example//api/publish/message")
    Observable<CommonHttpResponse<PublishMessageImageResponse>> publishMessageUploadImage(@Part List<MultipartBody.Part> files);

    //个人首页分页查询
    @POST("https://api.platform.example//api/publish/message/list")
    Observable<CommonHttpResponse<List<PublishMessageBean>>> getPublishMessageList(@Query("token") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //  关注者列表分页查询
    @POST("https://api.platform.example//api/follow/message/list")
    Observable<CommonHttpResponse<List<PublishMessageBean>>> getFollowMessageList(@Query("token") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //删除消息
    @POST("https://api.platform.example//api/del/message")
    Observable<CommonHttpResponse<Object>> deleteMessage(@Query("token") String token,@Query("fcmId") String fcmId);



    /*******************************修改用户信息*******************************/

    //修改用户头像
    @Multipart
    @POST(baseUrl + "api/update/info")
    Observable<CommonHttpResponse<AppUser>> changeUserImgByNet(@Part MultipartBody.Part file);

    //修改用户名称
    @POST(baseUrl + "api/update/info")
    Observable<CommonHttpResponse<AppUser>> changeUserNameByNet(@Query("nick") String nick);

    //修改用户性别
    @POST(baseUrl + "api/update/info")
    Observable<CommonHttpResponse<AppUser>> changeUserSexByNet(@Query("sex") String sex);

    //修改用户签名
    @POST(baseUrl + "api/update/info")
    Observable<CommonHttpResponse<AppUser>> changeUserSignatureByNet(@Query("signature") String signature);

    //修改用户生日
    @POST(baseUrl + "api/update/info")
    Observable<CommonHttpResponse<AppUser>> changeUserBirthdayByNet(@Query("birthday") String birthday);



}
