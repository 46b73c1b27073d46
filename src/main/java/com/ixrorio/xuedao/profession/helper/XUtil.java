/*
 * Static wrappers around the xUtils HTTP client (x.http()) that build a RequestParams for a URL
 * and return the request's Cancelable handle. Every method except DownLoadFile sets 50-second read
 * and connect timeouts. Get sends query parameters, Post and Post3 send form parameters, and Post2
 * and Post4 send the map as a JSON body through Gson. Post3 and Post4 also load a certificate
 * bundle from assets through HttpsUtil and return null without sending if that fails. The upload
 * methods post multipart bodies, and DownLoadFile saves to a path with resume enabled.
 */
package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.utils.HttpsUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class XUtil {
    /**
     * get请求方式
     * parames map 参数
     */
    static public <T> Callback.Cancelable Get(String url, Map<String, ?> map, Callback.CommonCallback<T> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setReadTimeout(50000);
        requestParams.setConnectTimeout(50000);
        if (map != null) {
            Set<? extends Map.Entry<String, ?>> entries = map.entrySet();
            for (Map.Entry<String, ?> e : entries) {
                requestParams.addQueryStringParameter(e.getKey(), e.getValue());
            }
        }
        // Added even when map is null, so every GET carries android=true.
        requestParams.addQueryStringParameter("android", "true");
        return x.http().get(requestParams, callback);
    }

    /**
     * post请求方式
     * parames map 参数
     */
    static public <T> Callback.Cancelable Post(String url, Map<String, ?> map, Callback.CommonCallback<T> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setReadTimeout(50000);
        requestParams.setConnectTimeout(50000);
        if (map != null) {
            Set<? extends Map.Entry<String, ?>> entries = map.entrySet();
            for (Map.Entry<String, ?> e : entries) {
                requestParams.addParameter(e.getKey(), e.getValue());
            }
            // Inside the null check: a null map sends neither parameters nor the android flag.
            requestParams.addParameter("android", "true");
        }

        return x.http().post(requestParams, callback);
    }

    /**
     * post请求方式
     * parames map 参数
     */
    static public <T> Callback.Cancelable Post2(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setReadTimeout(50000);
        requestParams.setConnectTimeout(50000);
        requestParams.addHeader("Content-Type", "application/json");
        requestParams.addHeader("Accept-Charset", "utf-8");
        // Gson turns a null map into the body "null".
        requestParams.setBodyContent(new Gson().toJson(map));
        requestParams.setBodyContentType("application/json");

        return x.http().post(requestParams, callback);
    }

    /**
     * post请求方式
     * parames map 参数
     */
    static public <T> Callback.Cancelable Post3(Context context, String url, Map<String, ?> map, Callback.CommonCallback<T> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setReadTimeout(50000);
        requestParams.setConnectTimeout(50000);
        if (map != null) {
            Set<? extends Map.Entry<String, ?>> entries = map.entrySet();
            for (Map.Entry<String, ?> e : entries) {
                requestParams.addParameter(e.getKey(), e.getValue());
            }
            requestParams.addParameter("android", "true");
            try {
                // Only reached when map is non-null, so a null map posts with the client's default
                // SSL setup.
                SSLSocketFactory sslSocketFactory = HttpsUtil.getSslSocketFactory(new InputStream[]{context.getAssets().open("1_www.ixrorio.com_bundle.crt")});
                if (sslSocketFactory != null) {
                    requestParams.setSslSocketFactory(sslSocketFactory);
                } else {
                    // Both this path and the catch return null without calling the callback, so
                    // callers must handle a null Cancelable.
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Toast.makeText needs a thread with a Looper, so this path expects to be called
                // from the main thread.
                Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
                return null;
            }
        }

        return x.http().post(requestParams, callback);
    }

    /**
     * post请求方式
     * parames map 参数
     */
    static public <T> Callback.Cancelable Post4(Context context, String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setReadTimeout(50000);
        requestParams.setConnectTimeout(50000);

        requestParams.addHeader("Content-Type", "application/json");
        requestParams.addHeader("Accept-Charset", "utf-8");
        requestParams.setBodyContent(new Gson().toJson(map));
        requestParams.setBodyContentType("application/json");

        try {
            // Unlike Post3, the certificate is applied whatever the map holds, and a failure shows
            // no toast.
            SSLSocketFactory sslSocketFactory = HttpsUtil.getSslSocketFactory(new InputStream[]{context.getAssets().open("1_www.ixrorio.com_bundle.crt")});
            if (sslSocketFactory != null) {
                requestParams.setSslSocketFactory(sslSocketFactory);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return x.http().post(requestParams, callback);
    }

    /**
     * file提交
     * parames map 参数
     */
    static public <T> Callback.Cancelable UpLoadFile(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setReadTimeout(50000);
        requestParams.setConnectTimeout(50000);
        if (map != null) {
            Set<Map.Entry<String, Object>> entries = map.entrySet();
            for (Map.Entry<String, Object> e : entries) {
                requestParams.addParameter(e.getKey(), e.getValue());
            }
        }
        // Parameters are sent as multipart/form-data parts rather than a URL-encoded form.
        requestParams.setMultipart(true);

        return x.http().post(requestParams, callback);
    }

    /**
     * 多文件批量直接提交
     * MultipartBody body :需要上传的文件对象
     */
    static public <T> Callback.Cancelable UpLoadFileBatch(String url, MultipartBody multipartBody, Callback.CommonCallback<T> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setReadTimeout(50000);
        requestParams.setConnectTimeout(50000);

        if (multipartBody != null) {
            // With a null body the request is still posted as multipart, just without a body set
            // here.
            requestParams.setRequestBody(multipartBody);
        }
        requestParams.setMultipart(true);

        return x.http().post(requestParams, callback);
    }

    /**
     * 断点续传文件下载
     */
    static public <T> Callback.Cancelable DownLoadFile(String url, String target, Callback.CommonCallback<T> callback) {
        RequestParams requestParams = new RequestParams(url);
        // With auto-resume the download continues from any partial file at target. No timeouts are
        // set here, so the library's defaults apply.
        requestParams.setAutoResume(true);//断点下载
        requestParams.setSaveFilePath(target);//下载地址

        return x.http().get(requestParams, callback);
    }


}
