/*
 * Holds one request's settings and, once a task has run, its status, raw response, text and parsed
 * result. The engine reads the settings to build and send the request and to derive the cache key.
 * Both tasks store text through setResponseText and then call parseResponse, which hands it to
 * parseJson.
 */
package android.common.http;

import android.common.Md5Util;
import android.common.UrlUtil;
import android.common.json.JsonUtility;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * An HTTP request and its response state.
 *  
 */
public class RequestItem {
    private String method;
    private String path;
    private boolean secure;
    private String body;
    private HashMap<String, String> postParams;
    private HashMap<String, String> headers;
    private String responseText;
    /**
     * Set only by parseResponse through setParsedResult.
     */
    private Object parsedResult;
    private boolean tokenRequired;
    private boolean cacheFlag;
    private HttpResponse response;
    private int statusCode;
    private boolean bearerAuth;

    /**
     * Only exact uppercase GET and POST count; invoke refuses the cache types for anything else.
     */
    public boolean isSupportedMethod() {
        return method.equals("GET") || method.equals("POST");
    }

    /**
     * A GET key is the full URL with its scheme. Other methods use the MD5 of method, URL, a space
     * and body, and for POST also the post parameters. Headers are not part of the key.
     */
    public String buildCacheKey(String baseUrl) {
        String url = UrlUtil.join(baseUrl, path);
        boolean https = url.toLowerCase().startsWith("https://") || isSecure();
        if (url.indexOf("://") < 0)
            url = (https ? "https://" : "http://") + url;

        if (!method.equals("GET")) {
            if (method.equals("POST")) {
                // String concatenation turns a null body or null postParams into the text null, so
                // such requests still get a key.
                url = Md5Util.md5(method + url + " " + body + " " + postParams);
            } else {
                url = Md5Util.md5(method + url + " " + body);
            }
        }

        return url;
    }

    public boolean isTokenRequired() {
        return tokenRequired;
    }

    public final String getMethod() {
        return method;
    }

    public final String getPath() {
        return path;
    }

    public final String getBody() {
        return body;
    }

    public final HashMap<String, String> getPostParams() {
        return postParams;
    }

    public final void setResponseText(String response) {
        this.responseText = response;
    }

    public final String getResponseText() {
        return responseText;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    final void setParsedResult(Object result) {
        this.parsedResult = result;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }

    public final Object getParsedResult() {
        return parsedResult;
    }

    /**
     * Exceptions from parsing propagate; both tasks catch them and treat the item as not found or
     * failed.
     */
    final void parseResponse() throws Exception {
        setParsedResult(parseJson(getResponseText()));
    }

    /**
     * The default reads Code and Description; optInt yields 0 and optString an empty string when a
     * field is missing, so the -100 start value never survives here.
     */
    protected Object parseJson(String responseText) throws Exception {
        JSONObject object = JsonUtility.parse(responseText);
        ApiResult result = new ApiResult();
        result.code = object.optInt("Code");
        result.description = object.optString("Description");
        return result;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setCacheFlag(boolean flag) {
        this.cacheFlag = flag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isBearerAuth() {
        return bearerAuth;
    }

    public static class ApiResult {
        public long code = -100;
        public String description = "";
    }
}
