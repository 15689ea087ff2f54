/*
 * Wraps a file or a string as an OkHttp RequestBody typed multipart/form-data.
 */
package com.norrinor.contro.http.utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyCreator {
    public static final String TYPE_DEFAULT = "multipart/form-data";
    public static final String MULTIPART_HACK = "\"; filename=\"image.png";

    public static RequestBody create(File file){
        return RequestBody.create(MediaType.parse(TYPE_DEFAULT),file);
    }


    /**
     * The media type carries no charset, so OkHttp encodes the string as UTF-8.
     */
    public static RequestBody create(String Str){
        return RequestBody.create(MediaType.parse(TYPE_DEFAULT),Str);
    }
}
