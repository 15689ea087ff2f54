package com.syvovan.earphone.platform.utils

import com.google.gson.Gson
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Exchanges a one-tap login token for the phone number at the sign-in vendor's token-verify service,
 * which answers {id,code,content,exID,phone} (Resupdate) with the phone RSA-encrypted (RSADecrypt).
 * It needs the vendor account's app key, master secret and RSA private key, which this build does not
 * hold (placeholders below); the one-tap stand-in never yields a login token, so this is not reached.
 * Blocking: called from the sign-in callback.
 */
object okhttp {
    private const val VERIFY_URL = "https://api.verify.example/v1/web/loginTokenVerify"
    private const val APP_KEY = "YOUR_JIGUANG_APP_KEY"
    private const val MASTER_SECRET = "YOUR_JIGUANG_MASTER_SECRET"
    private const val PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY"
    private const val CODE_VERIFIED = "8000"

    /** The phone number for the token, or "" when the service does not confirm it. */
    fun getphone(loginToken: String): String {
        return try {
            val body = Gson().toJson(mapOf("loginToken" to loginToken))
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder().url(VERIFY_URL)
                .header("Authorization", Credentials.basic(APP_KEY, MASTER_SECRET))
                .post(body).build()
            OkHttpClient().newCall(request).execute().use { response ->
                val res = Gson().fromJson(response.body?.string(), Resupdate::class.java)
                if (res?.code == CODE_VERIFIED && res.phone != null) RSADecrypt.decrypt(res.phone, PRIVATE_KEY) else ""
            }
        } catch (e: Exception) {
            ""
        }
    }
}
