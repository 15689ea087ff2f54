package com.telrotra.contro.gearphone.net;

import com.syvovan.earphone.platform.module.ota.UpgradeInfo;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The firmware server's calls: the upgrade info of a product, and a file download by address.
 */
public interface APIService {

    @GET("upgrade")
    Observable<BaseResponseEntity<UpgradeInfo>> getUpgradeInfo(@Query("productId") String productId, @Query("version") String version);

    @Streaming
    @GET
    Observable<ResponseBody> downLoadFile(@Url String url);
}
