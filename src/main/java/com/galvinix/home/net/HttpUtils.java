/*
 * Submits network requests to the queue reached through MySingleton.getInstance and turns request
 * failures into localized messages. Every addRequest overload turns off response caching before it
 * enqueues. The RequestParams overload builds a JSON request from the params' string form and
 * attaches or removes the stored cookie, another overload uploads a File, and another fetches an
 * InputStream. convertError and getMessage map an error to a string resource in different ways,
 * and getMessage can also read an error field from the response body. cancelAllRequest cancels
 * everything and stops the queue, while cancelRequestByTag cancels by tag only.
 */
package com.galvinix.home.net;

import android.content.Context;

import com.galvinix.home.R;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.Tip;
import com.common.volley.AuthFailureError;
import com.common.volley.NetworkError;
import com.common.volley.NetworkResponse;
import com.common.volley.NoConnectionError;
import com.common.volley.ParseError;
import com.common.volley.Request;
import com.common.volley.RequestQueue;
import com.common.volley.ServerError;
import com.common.volley.TimeoutError;
import com.common.volley.VolleyError;
import com.common.volley.toolbox.InputStreamPostRequest;
import com.common.volley.toolbox.JsonObjectRequest;
import com.common.volley.toolbox.MySingleton;
import com.common.volley.toolbox.PostUploadRequest;
import com.common.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {

    public static void addRequest(Context context, Request<?> request) {
        if (request != null) {
            // A null request is ignored without any error.
            request.setShouldCache(false);
            MySingleton.getInstance(context).addToRequestQueue(request);
        }
    }

    /**
     * Number of requests currently held by the shared request queue.
     */
    public static int getCacheHttpCount(Context context) {
        // A null context yields 0 without touching the singleton.
        if (null != context) {
            RequestQueue requestQueue = MySingleton.getInstance(context).getRequestQueue();
            return requestQueue.getCurrentRequestsNumber();
        }
        return 0;
    }

    public static void addRequest(Context context, RequestParams params, RequestCallback<JSONObject> callback) {
        if (params != null) {
            // The full URL comes from params.toString(), trimmed, and the same callback acts as
            // both the success listener and the error listener.
            String url = params.toString().trim();
            JsonObjectRequest request = new JsonObjectRequest(url, null, callback, callback);
            request.setShouldCache(false);
            String cookie = (String) Preferences.getParam(context, "Cookie", "");
            // An empty stored Cookie preference, which is also the default when none was saved,
            // makes the request call removeCookie instead.
            if (!"".equals(cookie)) {
                request.setSaveCookie(cookie);
            } else {
                request.removeCookie();
            }
            MySingleton.getInstance(context).addToRequestQueue(request);
        }
    }

    public static void addRequest(Context context, String url, File file, RequestCallback<String> callback) {
        PostUploadRequest request = new PostUploadRequest(url, file, callback, callback);
        request.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    public static void addRequest(Context context, String url, RequestCallback<InputStream> callBack) {
        // method 0: GET
        InputStreamPostRequest request = new InputStreamPostRequest(0, url, callBack, callBack);
        request.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    public static String convertError(Context context, VolleyError volleyError, boolean isShowToast) {
        String toastMessage = null;
        // Matches exact classes, not subclasses, so the branch order does not matter; an unlisted
        // error type returns null and shows no toast.
        Class<?> cls = volleyError.getClass();
        if (cls.equals(TimeoutError.class)) {
            toastMessage = context.getString(R.string.time_out);
        } else if (cls.equals(ServerError.class)) {
            toastMessage = context.getString(R.string.sever_response_error);
        } else if (cls.equals(NoConnectionError.class)) {
            toastMessage = context.getString(R.string.server_not_responding);
        } else if (cls.equals(NetworkError.class)) {
            toastMessage = context.getString(R.string.net_is_normal);
        } else if (cls.equals(AuthFailureError.class)) {
            toastMessage = context.getString(R.string.auth_failed);
        } else if (cls.equals(ParseError.class)) {
            toastMessage = context.getString(R.string.server_parse_error);
        }
        if (isShowToast && toastMessage != null) {
            Tip.showToast(context, toastMessage);
        }
        return toastMessage;
    }


    public static String getMessage(Object error, Context context) {
        // Uses instanceof, so subclasses also match and the order of the checks decides the
        // result; unlike convertError it never returns null, and falls back to the generic server
        // error text.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.time_out);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.net_is_normal);
        }
        return context.getResources().getString(R.string.sever_response_error);
    }

    private static String handleServerError(Object err, Context context) {
        // Only reached after isServerProblem matched ServerError or AuthFailureError.
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // The body is decoded with the platform default charset; a 422 with the
                        // body {"error":"x"} returns x.
                        String json = new String(response.data);
                        Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (map != null && map.containsKey("error")) {
                            return map.get("error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return error.getMessage();
                default:
                    return context.getResources().getString(R.string.sever_response_error);
            }
        }
        // A missing networkResponse gives the generic server error text.
        return context.getResources().getString(R.string.sever_response_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    public static void cancelAllRequest(Context context) {
        RequestQueue queue = MySingleton.getInstance(context).getRequestQueue();
        if (queue != null) {
            // The filter accepts every request, so all of them are cancelled before the queue is
            // stopped.
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // This stops the shared queue itself, not only its pending requests.
            queue.stop();
        }
    }

    public static void cancelRequestByTag(Context context, Object tag) {
        // A null tag is skipped before it reaches the singleton's cancelAll.
        if (tag != null) {
            MySingleton.getInstance(context).cancelAll(tag);
        }
    }
}
