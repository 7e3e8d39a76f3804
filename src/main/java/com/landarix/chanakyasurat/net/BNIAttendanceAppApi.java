package com.landarix.chanakyasurat.net;

import android.os.Handler;
import android.os.Looper;

import com.landarix.chanakyasurat.util.URLHelper;

import retrofit2.Retrofit;

/*
 * Class Name: BNIAttendanceAppApi
 * Description: Builds the Retrofit client of BNIAttendanceAppAPIInterface. The JVM system property
 * "bni.api.url" names another server than URLHelper.URL_PREFIX_FOR_API.
 */

public class BNIAttendanceAppApi {

    /**
     * A new client is built on every call, so a change to bni.api.url, as the tests make, applies
     * to the next request.
     */
    public static BNIAttendanceAppAPIInterface api() {
        // Callbacks are posted to the main thread, where the activities update their views
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("bni.api.url", URLHelper.URL_PREFIX_FOR_API))
                .callbackExecutor(mainHandler::post)
                .build()
                .create(BNIAttendanceAppAPIInterface.class);
    }
}
