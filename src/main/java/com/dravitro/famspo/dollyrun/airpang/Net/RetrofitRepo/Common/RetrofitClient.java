/*
 * Builds the Retrofit instance the repo interfaces are created from. It takes the base URL from
 * UserSchema, uses Gson for bodies, and sets one-hour read and connect timeouts. An interceptor
 * rewrites the User-Agent header of every request.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.dravitro.famspo.dollyrun.airpang.Helper.DeviceInfoHelper;
import com.dravitro.famspo.dollyrun.airpang.Net.UserSchema;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient
{
    /**
     * Counted in hours by both builder calls below, so a stalled connect or read waits up to one
     * hour before failing.
     */
    private static final int TIMEOUT_CONNECTION = 1;

    /**
     * A new OkHttpClient and Retrofit are built on each call; nothing is cached, so a changed app
     * root URL applies to the next instance.
     */
    public static Retrofit getRetrofitInstance()
    {
        // Relative @POST paths such as "grp_main/sports_data.php" resolve against this. Retrofit's
        // builder rejects a base URL whose path does not end in "/".
        String strAppRootURL = UserSchema.getAppRootURL();

        OkHttpClient.Builder httpClient =  new OkHttpClient.Builder()
                                   .readTimeout(TIMEOUT_CONNECTION, TimeUnit.HOURS)
                                   .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.HOURS);
        // Added as an application interceptor, so it runs once per call before OkHttp's own
        // redirect and network handling.
        httpClient.interceptors().add(new RetrofitCustomInterceptor());

        Retrofit retrofit    = new Retrofit.Builder()
                                    .baseUrl(strAppRootURL)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .client(httpClient.build())
                                    // Replies reach the callbacks on the main thread, which touch views.
                                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                                    .build();

        return retrofit;
    }

    private static class RetrofitCustomInterceptor implements Interceptor
    {
        @Override public Response intercept(@NonNull Chain chain) throws IOException
        {
            // The platform's default agent string with DeviceInfoHelper's parameter text appended
            // directly, with no separator added.
            String strUserAgent = System.getProperty("http.agent") + DeviceInfoHelper.getCommParameter();
            Request.Builder builder = chain.request().newBuilder();
            // The header is removed first because addHeader appends, which would send two
            // User-Agent values.
            builder.removeHeader("User-Agent").addHeader("User-Agent", strUserAgent);
            return chain.proceed(builder.build());
        }
    }
}
