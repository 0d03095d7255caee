/*
 * Builds one shared OkHttp client and Retrofit instance when the class loads and exposes the
 * MyService proxy that the fragments call. Every request passes through an interceptor that reads
 * the stored session id at send time and, when one is present, sends it as a PHPSESSID cookie.
 * Replies are parsed with Gson.
 */
package com.veltabex.veltabex_1001_shop.http;

import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.service.MyService;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {
    static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)//设置连接超时时间
            .addInterceptor(new Interceptor() {
                // 有会话 ID 时以 Cookie 形式附加到请求
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String sessionId = SharedPreferencesUtil.getString(App.getInstance(), App.sidKey);
                    Request newRequest;
                    // The preference is read on every request, so a session id saved or cleared
                    // later applies to the next call without rebuilding the client. header()
                    // replaces any Cookie header already on the request.
                    if (sessionId == null || "".equals(sessionId)) {
                        newRequest = request;
                    } else {
                        newRequest = request.newBuilder()
                                .header("Cookie", "PHPSESSID=" + sessionId)
                                .build();
                    }
                    return chain.proceed(newRequest);
                }
            })
            .build();
    private static final Retrofit retrofit = new Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(System.getProperty("backend.url", "http://backend.example/"))
            .build();

    public static final MyService getService = retrofit.create(MyService.class);
}
