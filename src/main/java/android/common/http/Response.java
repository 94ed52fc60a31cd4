/*
 * Pairs a request item with the listener that receives its result; both are set once, in the
 * constructor.
 */
package android.common.http;

public class Response {
    final RequestItem requestItem;
    ResultListener listener;

    public Response(RequestItem requestItem, int type, boolean isOnResumeRequest, ResultListener listener) {
        this.requestItem = requestItem;
        this.listener = listener;
    }
}
