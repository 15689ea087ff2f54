/*
 * Turns a Throwable from an HTTP call into a SaasHttpError carrying a code and a user-facing
 * message. A Retrofit HttpException keeps the code given by the one-argument SaasHttpError
 * constructor and gets a message picked by its HTTP status; parse, connection, SSL, timeout and
 * unknown-host failures each get an ErrorCode value; anything else is UNKNOWN. The ErrorCode class
 * also lists the server's eight-digit codes and the token-expiry code.
 */
package com.zenlato.http.common.http;

import android.net.ParseException;

import com.norrinor.contro.http.SaasHttpError;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class HttpErrorHandle {

    /**
     * 未授权
     */
    private static final int UNAUTHORIZED = 401;

    /**
     * 请求超时
     */
    private static final int REQUEST_TIMEOUT = 408;
    /**
     * 禁止访问
     */
    private static final int FORBIDDEN = 403;
    /**
     * 找不到资源
     */
    private static final int NOT_FOUND = 404;
    /**
     * 服务内部出错
     */
    private static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 服务器不可用
     */
    private static final int SERVICE_UNAVAILABLE = 503;
    /**
     * 网关超时
     */
    private static final int GATEWAY_TIMEOUT = 504;


    /**
     * Codes are strings, which keeps the leading zero of the eight-digit codes; TOKEN_FAILURE
     * holds the same -404 that HandleComResponseUtil.tokenIsInvalid compares as an integer,
     * unrelated to the HTTP 404 status above.
     */
    public static class ErrorCode{
        /**
         * 预留 大于1000 是通用的非业务类错误码
         */
        public static final String UNKNOWN = "1000";
        public static final String PARSE_ERROR = "1001";
        public static final String NETWORK_ERROR = "1002";
        public static final String HTTP_ERROR = "1003";
        public static final String SSL_ERROR = "1005";
        public static final String TIMEOUT_ERROR = "1006";


        /**
         * 错误码：09020000  服务器错误
         */
        public static final String INTERNAL_ERROR = "09020000";
        /**
         * 错误码：09020101 缺少认证令牌
         */
        public static final String AUTHORIZATION_TOKEN_MISSING = "09020101";
        /**
         * 错误码：09020102 认证令牌无效
         */
        public static final String AUTHORIZATION_TOKEN_INVALID = "09020102";
        /**
         * 错误码：09020103 认证票据无效
         */
        public static final String AUTHORIZATION_TICKET_INVALID = "09020103";
        /**
         * 错误码：09020301 请求过于频繁
         */
        public static final String TOO_MANAY_REQUESTS = "09020301";
        /**
         * 错误码：09020501 没有可用的微服务
         */
        public static final String MICROSERVICE_NOT_FOUNT = "09020501";

        /**
         * 错误码：09020502 微服务调用超时
         */
        public static final String MICROSERVICE_TIMEOUT = "09020502";

        /**
         * 错误码：09020601 没有设备标识
         */
        public static final String LOGIN_DEVICEID_MISSING = "09020601";

        /**
         * https请求 token过期码
         */
        public static final String TOKEN_FAILURE = "-404";

        /**
         * 错误码：09020401 安全会话无效
         */
        public static final String SECURITY_SESSION_INVALID = "09020401";
        /**
         * 错误码：09020402 安全会话丢失
         */
        public static final String SECURITY_SESSION_MISSING = "09020402";
        /**
         * 错误码：09020403  消息解密失败
         */
        public static final String SECURITY_DECRYPT_ERROR = "09020403";
        /**
         * 错误码：09020701 Json语法错误
         */
        public static final String JSON_SYNTAX_ERROR = "09020701";


        private ErrorCode(){

        }
    }

    private HttpErrorHandle(){

    }

    /**
     * 将错误信息包装成通用
     * 解析异常用ERROR.PARSE_ERROR  未知用ERROR.UNKNOWN
     */
    public static SaasHttpError handleException(Throwable e){
        SaasHttpError error;
        // The one-argument constructor sets no ErrorCode here, so the code of these errors is
        // whatever SaasHttpError assigns by default.
        if(e instanceof HttpException){
            HttpException httpException = (HttpException) e;
            error = new SaasHttpError(e);
            // Only the message depends on the status: 404 gives the resource-missing text, while
            // an unlisted status such as 502 or 400 takes the generic network-error text.
            switch (httpException.code()){
                case UNAUTHORIZED:
                   error.setErrorBody("操作未授权");
                    break;
                case FORBIDDEN:
                    error.setErrorBody("请求被拒绝");
                    break;
                case NOT_FOUND:
                    error.setErrorBody("资源不存在");
                    break;
                case REQUEST_TIMEOUT:
                    error.setErrorBody("服务器执行超时");
                    break;
                case GATEWAY_TIMEOUT:
                    error.setErrorBody("gateway timeout");
                    break;
                case INTERNAL_SERVER_ERROR:
                    error.setErrorBody("服务器内部错误");
                    break;
                case SERVICE_UNAVAILABLE:
                    error.setErrorBody("服务器不可用");
                    break;
                default:
                    error.setErrorBody("网络错误");
            }
        } else if (e instanceof JsonParseException
            || e instanceof JSONException
            || e instanceof ParseException
            ||e instanceof MalformedJsonException) {
            // The Gson, org.json and Android parse exceptions all share PARSE_ERROR and one
            // message.
            error = new SaasHttpError(e, ErrorCode.PARSE_ERROR);
            error.setErrorBody("解析错误");
        } else if (e instanceof ConnectException) {
            // None of the exception types tested from here on extends another, so the order of
            // these branches does not change which one matches.
            error = new SaasHttpError(e, ErrorCode.NETWORK_ERROR);
            error.setErrorBody("连接失败");
        } else if (e instanceof SSLException) {
            // Handshake and certificate failures are SSLException subclasses, so all of them land
            // here.
            error = new SaasHttpError(e, ErrorCode.SSL_ERROR);
            error.setErrorBody("证书验证失败");
        }else if (e instanceof ConnectTimeoutException) {
            // Connect and socket timeouts share TIMEOUT_ERROR and differ only in their message.
            error = new SaasHttpError(e, ErrorCode.TIMEOUT_ERROR);
            error.setErrorBody("连接超时");
        } else if(e instanceof SocketTimeoutException){
            error = new SaasHttpError(e,ErrorCode.TIMEOUT_ERROR);
            error.setErrorBody("Socket连接超时");
        }else if(e instanceof UnknownHostException){
            // An unresolvable host is a network failure, reported like a refused connection.
            error = new SaasHttpError(e,ErrorCode.NETWORK_ERROR);
            error.setErrorBody("主机地址未知");
        }else {
            // Any other throwable ends up here, and so does a null argument, since instanceof is
            // false for null.
            error = new SaasHttpError(e, ErrorCode.UNKNOWN);
            error.setErrorBody("未知错误");
        }
        return  error;
    }

}
