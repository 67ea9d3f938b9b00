/*
 * Builds a new OkHttp client on each call with 20-second read and connect timeouts. When a
 * java.net CookieHandler is given, cookies are stored through OkHttp's JavaNetCookieJar; with
 * null, no cookie jar is set.
 */
package fi.fenravo.kit.sanomakit_base.service;

import java.net.CookieHandler;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public class HttpClient {

    public static OkHttpClient getHttpClient(CookieHandler cookieHandler) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        okHttpClientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        if (cookieHandler != null) {
            okHttpClientBuilder.cookieJar(new JavaNetCookieJar(cookieHandler));
        }
        return okHttpClientBuilder.build();
    }
}
