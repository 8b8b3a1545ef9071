/*
 * Generic callback that receives either a response of type T or an Exception.
 */
package com.galvinix.home.listener;

public interface HttpRequestCallback<T> {

    void onResponse(T obj);

    void onResponseError(Exception exception);
}
