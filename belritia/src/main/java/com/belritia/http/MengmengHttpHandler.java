/*
 * Turns callers' requests into calls on MengmengHttpClient: a GET with a parameter map, a POST
 * with an object serialized to JSON, or a multipart image upload. Each one wraps the ResultHandler
 * in an APIResponseHandler.
 */
package com.belritia.http;

import android.accounts.NetworkErrorException;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.common.LogUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.ContentType;

import java.io.InputStream;
import java.util.Map;

public final class MengmengHttpHandler {

    public static void get(String uri, Map<String, String> params, ResultHandler handler) {
        RequestParams requestParams = new RequestParams(params);
        try {
            MengmengHttpClient.get(uri, requestParams, new APIResponseHandler(handler));
        } catch (NetworkErrorException e) {
            // With no network, the handler is called at once with success false and the net_error
            // text, while code is still set to 200.
            ResultVO resultVO = new ResultVO();
            resultVO.setCode(200);
            resultVO.setMessage(BelritiaApplication.getInstance().getApplicationContext().getString(R.string.net_error));
            resultVO.setSuccess(false);
            handler.onResult(resultVO);
            e.printStackTrace();
        }
    }

    public static void post(String uri, Object object, ResultHandler handler) {
        HttpEntity entity = null;
        if (object != null) {
            // A null object leaves the entity null, so the POST has no body. The body is sent with
            // the application/octet-stream content type chosen below.
            entity = new ByteArrayEntity(Json.toJson(object).getBytes());
        }
        LogUtil.e("HttpHandler","request params:"+Json.toJson(object));
        ContentType contentType = ContentType.APPLICATION_OCTET_STREAM;
        MengmengHttpClient.post(uri, entity, contentType.getMimeType(), new APIResponseHandler(handler));
    }

    public static void postStream(String  url,String filename,InputStream stream,final ResultHandler handler) {

        RequestParams params = new RequestParams();
        // The final true lets the library close the stream once it is sent, so the caller should
        // not reuse it.
        params.put("picture", stream,filename,"image/JPEG",true);
        MengmengHttpClient.post(url, params, new APIResponseHandler(handler));

    }
}
