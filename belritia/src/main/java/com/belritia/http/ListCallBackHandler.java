/*
 * Callback for requests whose reply is a list, receiving the outcome, the items and a count.
 */
package com.belritia.http;

import java.util.List;

public interface ListCallBackHandler<T> {
    void onListResult(ResultVO result, List<T> data,int count);
}
