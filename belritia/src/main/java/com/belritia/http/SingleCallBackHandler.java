/*
 * Callback for requests whose reply is one value, passed along with the outcome.
 */
package com.belritia.http;

public interface SingleCallBackHandler<T> {
    void onResult(ResultVO result, T data);
}
