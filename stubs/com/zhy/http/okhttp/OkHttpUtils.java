// Stand-in for the okhttputils library (com.zhy): the entry point. post() and get() start a
// request builder; every request runs on one shared okhttp3 client (default settings, so it
// follows the JVM's system proxy).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtils() {
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    /** A POST whose params are sent as a form body. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** A GET whose params are appended to the query string. */
    public static GetBuilder get() {
        return new GetBuilder();
    }
}
