/*
 * Declares a callback that receives an HttpInvokeEngine together with a Response.
 */
package android.common;

import android.common.http.HttpInvokeEngine;
import android.common.http.Response;

public interface ResultListener {
    void onResult(HttpInvokeEngine engine, Response response);
}
