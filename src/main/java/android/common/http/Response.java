package android.common.http;

public class Response {
    final RequestItem requestItem;
    final int type;
    final boolean isOnResumeRequest;
    ResultListener listener;

    public Response(RequestItem requestItem, int type, boolean isOnResumeRequest, ResultListener listener) {
        this.requestItem = requestItem;
        this.type = type;
        this.isOnResumeRequest = isOnResumeRequest;
        this.listener = listener;
    }
}
