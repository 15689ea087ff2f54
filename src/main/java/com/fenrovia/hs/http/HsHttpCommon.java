package com.fenrovia.hs.http;

import com.norrinor.contro.http.response.CommonHttpResponse;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Chat module calls made through the app's Retrofit client.
 */
public interface HsHttpCommon {
    /**
     * Uploads images (parts "file", plus "token"); data carries the stored image's url_1.
     */
    @Multipart
    @POST("https://api.platform.example/api/chat/upload/image")
    Observable<CommonHttpResponse<Object>> getImImage2(@Part List<MultipartBody.Part> parts);
}
