/*
 * Callback receiving only the ResultVO outcome of one request.
 */
package com.belritia.http;

public interface ResultHandler  {
    void onResult(ResultVO result);
}
