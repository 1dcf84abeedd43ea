/*
 * Holds one lazily built AsyncHttpClient shared by all requests, with a 30 second timeout and a
 * cookie store persisted through the application context. GET and POST requests are sent through
 * it after a check that a network is available. Relative paths are completed with a host read from
 * the belritia.api system property. When no network is found, get throws NetworkErrorException to
 * its caller, while both post methods catch it and report it through the response handler's
 * onFailure.
 */
package com.belritia.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belritia.BelritiaApplication;
import com.belritia.common.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.CookieStore;

/**
 * 网络异步请求类
 */
public final class MengmengHttpClient {

    private static AsyncHttpClient client = null;
    /**
     * Built when the class loads, so BelritiaApplication must already have an instance.
     * clearCookie empties this same store, which the client keeps using.
     */
    private static CookieStore cookieStore = new PersistentCookieStore(BelritiaApplication.getInstance().getApplicationContext());

    public static AsyncHttpClient getInstance() throws NetworkErrorException {
        // Checked on every call, before the lazy creation, so with no network no client is built
        // and the exception reaches the caller.
        checkNet();

        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(30 * 1000);
            client.setCookieStore(cookieStore);
        }
        return client;
    }

    /**
     * 判断网络是否可用
     */
    private static void checkNet() throws NetworkErrorException {
        ConnectivityManager connectivityManager = (ConnectivityManager) BelritiaApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            throw new NetworkErrorException("没有网络链接");
        }
    }

    public static void get(String url, RequestParams params, APIResponseHandler responseHandler) throws NetworkErrorException {
        MengmengHttpClient.getInstance().get(getAbsoluteUrl(url), params,
                responseHandler
        );
    }

    public static void post(String url, RequestParams params, APIResponseHandler responseHandler) {
        try {
            MengmengHttpClient.getInstance().post(getAbsoluteUrl(url), params,
                    responseHandler
            );
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            responseHandler.onFailure(e);
        }
    }

    public static void post(String url, HttpEntity entity, String contentType, APIResponseHandler responseHandler) {
        try {
            MengmengHttpClient.getInstance().post(BelritiaApplication.getInstance().getApplicationContext(), getAbsoluteUrl(url), entity, contentType,
                    responseHandler
            );
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            responseHandler.onFailure(e);
        }
    }


    /**
     * A full URL passes through unchanged; anything else is appended to the host with no
     * separator. For example, "/order/list" becomes the host followed by /order/list, so a
     * relative path must carry its own leading slash.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        if (relativeUrl.startsWith("http://") || relativeUrl.startsWith("https://")) {
            LogUtil.e("requestclient", "<<<<<requesting url:" + relativeUrl);
            return relativeUrl;
        } else {
            String host = System.getProperty("belritia.api", "https://api.tailorshop.example");
            LogUtil.e("requestclient", "<<<<<requesting url:" + host + relativeUrl);
            return host + relativeUrl;
        }
    }

    public static void clearCookie(){
        cookieStore.clear();
    }
}
