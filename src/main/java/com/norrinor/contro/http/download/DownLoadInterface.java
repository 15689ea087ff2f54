package com.norrinor.contro.http.download;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadInterface {
    @Streaming
    @GET
    Observable<ResponseBody> downLoadFile(@Url String url);
}
