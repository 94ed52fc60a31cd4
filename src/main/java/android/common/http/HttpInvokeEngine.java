/*
 * Runs HTTP requests on background tasks and combines them with a response cache. invoke wraps
 * each RequestItem in a Response and, by type, queues a CacheReadTask, a NetworkRequestTask, or a
 * cache read whose listener then queues the network task. Both tasks key entries with
 * RequestItem.buildCacheKey and baseUrl, using cacheStore when set, else the static HttpCache.
 * NetworkRequestTask calls executeRequest, which builds URL, body and headers, sends with a fresh
 * client and reads the body on 200 or 201. Results reach the listener inside the background work
 * or in onPostExecute, chosen by notifyListener.
 */
package android.common.http;

import android.common.Job;
import android.common.StreamUtil;
import android.common.UrlUtil;
import android.common.cache.CacheStore;
import android.common.exception.ApplicationException;
import android.common.log.Logger;
import android.common.threads.AsyncTaskExecutor;
import android.common.threads.BOAsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP invoke engine
 * 
 * 
 */
public class HttpInvokeEngine {
    private String baseUrl;
    /**
     * Receives this engine and the Response when a request gets status 401.
     */
    public android.common.ResultListener authFailureListener;

    /**
     * Run on a 404; when set, the Response listener is also cleared, so the pending
     * NetworkRequestTask reports nothing.
     */
    public Job notFoundListener;

    /**
     * Sent as the token header, or as the whole Authorization value for bearer requests.
     */
    private String token;

    /**
     * Both in milliseconds and applied to every new client; 0 means no limit.
     */
    private int socketTimeout;
    private int connectTimeout;
    /**
     * When null, every cache read and write goes to HttpCache instead.
     */
    private CacheStore cacheStore;

    /**
     * for ssl support
     */
    private final DefaultHttpClient createHttpClient(boolean secure,
            RequestItem request) throws UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyManagementException {

        // This client only supplies a params object; the timeouts set on it are shared by the
        // client returned below.
        DefaultHttpClient defaultClient = new DefaultHttpClient();
        HttpParams params = defaultClient.getParams();
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        DefaultHttpClient client = null;
        if (secure) {
            try {
                X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                // The keystore is loaded empty and only feeds the parent SSLSocketFactory
                // constructor; TlsSocketFactory builds its sockets from its own TLS context.
                KeyStore trustStore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                trustStore.load(null, null);
                SSLSocketFactory sf = new TlsSocketFactory(trustStore);

                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                // Only https is registered, with 443 as its default port, so a secure client has
                // no scheme for plain http URLs.
                schemeRegistry.register(new Scheme("https", sf, 443));

                // SingleClientConnManager keeps one connection, and a new client is built for
                // every request.
                SingleClientConnManager connectionManager = new SingleClientConnManager(
                        params, schemeRegistry);
                client = new DefaultHttpClient(connectionManager, params);
                // This sets the process-wide default for HttpsURLConnection as well, not just for
                // this client.
                HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            } catch (KeyStoreException | CertificateException | IOException e) {
                e.printStackTrace();
            }

        } else {
            client = new DefaultHttpClient(params);
        }
        // If keystore setup failed, client is still null here; executing on it throws, which
        // executeRequest turns into status 501.
        return client;

    }

    /**
     * Returns the body text for 200 or 201 and an empty string for every other outcome, with
     * statusCode on the item recording which. Steps before the try (URL, entity, unsupported
     * method) can throw out to the caller, while any failure inside the try is logged and sets
     * status 501.
     */
    private String executeRequest(Response response) throws ClientProtocolException, IOException,
            ApplicationException {
        HttpUriRequest request = null;
        HttpResponse httpResponse = null;
        String result = "";
        RequestItem requestItem = response.requestItem;
        String url = baseUrl;

        // A null or empty path sends the request to baseUrl itself.
        if (requestItem.getPath() != null && !requestItem.getPath().equals("")) {
            url = UrlUtil.join(baseUrl, requestItem.getPath());
        }
        boolean https = url.toLowerCase().startsWith("https://")
                || requestItem.isSecure();
        if (url.indexOf("://") < 0) {
            url = (https ? "https://" : "http://") + url;
        }
        String method = requestItem.getMethod();
        // Method names are compared exactly, so a lowercase post or get reaches the
        // unsupported-method exception.
        boolean formPost = method.equals("POST") && requestItem.getPostParams() != null
                && !requestItem.getPostParams().isEmpty();
        if (method.equals("POST")) {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // Form encoding is used only when postParams has entries; otherwise the raw body is
            // sent, and the JSON content type is added further down.
            if (formPost) {
                for (Map.Entry<String, String> entry : requestItem
                        .getPostParams().entrySet()) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), entry
                            .getValue()));
                }
                post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            } else {
                post.setEntity(new StringEntity(requestItem.getBody(), "UTF-8"));
            }
            request = post;
        } else if (method.equals("GET")) {
            HttpGet get = new HttpGet(url);
            request = get;
        } else {
            throw new RuntimeException(
                    "HttpInvokeEngine does not support method " + method);
        }

        // There are two header sets: the token header plus the gzip and JSON headers (no JSON type
        // when form parameters are posted), or the token as the Authorization value.
        if (!requestItem.isBearerAuth()) {
            if (requestItem.isTokenRequired()) {
                request.setHeader("token", token);
            }
            request.addHeader("Accept-Encoding", "gzip");
            request.addHeader("Connection", "Keep-Alive");
            if (!formPost) {
                request.addHeader("Content-type", "application/json");
            }
        } else {
            request.setHeader("Authorization", token);
            request.addHeader("accept", "application/json");
        }

        // Custom headers are added after the defaults, so a duplicate name yields two header lines
        // rather than replacing token or Content-type.
        if (requestItem.getHeaders() != null) {
            for (String key : requestItem.getHeaders().keySet()) {
                request.addHeader(key, requestItem.getHeaders().get(key));
            }
        }
        Logger.info("Network", "Http request " + method + " " + url);

        try {
            DefaultHttpClient httpClient = createHttpClient(https, requestItem);
            httpResponse = httpClient.execute(request);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Status and raw response are stored before branching so listeners can inspect them;
            // the catch below may still overwrite the status with 501.
            requestItem.setStatusCode(statusCode);
            requestItem.setResponse(httpResponse);
            if (statusCode == HttpStatus.SC_OK
                    || statusCode == HttpStatus.SC_CREATED) {

                if (requestItem.getMethod().equals("POST")
                        || requestItem.getMethod().equals("GET")) {
                    InputStream is = httpResponse.getEntity().getContent();
                    final Header headerEncoding = httpResponse
                            .getFirstHeader("Content-Encoding");

                    final Header[] headers = httpResponse.getAllHeaders();
                    for (final Header header : headers) {

                    }

                    // Only the response's Content-Encoding decides decompression, whichever
                    // request headers were sent.
                    if (headerEncoding != null
                            && headerEncoding.getValue().equalsIgnoreCase(
                                    "gzip")) {
                        is = new GZIPInputStream(is);
                    }

                    result = StreamUtil.readStream(is);
                    Logger.info("HttpInvokeEngine", "url=" + url
                            + "result=" + result);
                    is.close();
                } else {
                    Logger.error("HttpInvokeEngine",
                            "No method type support");
                }
            } else if (statusCode == 401) {
                // The result stays empty, so the task reports failure; with notifyListener true,
                // onPostExecute suppresses that 401 failure.
                Logger.warn("HttpInvokeEngine", "AuthorizationFailed");
                authFailureListener.onResult(this, response);
            } else if (statusCode == 404) {
                Logger.error("HttpInvokeEnigne", "Url = " + requestItem.getPath() + " page not found, error "
                        + "404");

                if (notFoundListener != null) {
                    notFoundListener.run();
                    // NetworkRequestTask reloads its listener from the Response after this
                    // returns, so clearing it here stops every callback.
                    response.listener = null;
                }
            } else {
                String error;
                if (requestItem.getMethod().equals("POST")) {
                    error = "Http response status code : "
                            + String.valueOf(statusCode) + " Url : "
                            + url + " Method : post. Content "
                            + requestItem.getPostParams();
                } else {
                    error = "Http response status code :"
                            + String.valueOf(statusCode) + " Url : " + url
                            + " Method : get.";
                }
                Logger.error("HttpInvokeEngine", error);
                // This is caught by the handler below, so callers see 501 rather than the server
                // code: a 500 stores 500, throws, and ends as 501 with an empty result.
                throw new ApplicationException(error);
            }
        } catch (Exception ex) {
            requestItem.setStatusCode(501);
            Logger.error(
                    "HttpInvokeEngine",
                    "Url=" + url + " "
                            + "Exception=" + ex.toString() + " result="
                            + requestItem.getResponseText());
        }
        return result;
    }

    /**
     * Types: 0 reads the cache then always fetches, 1 fetches only after a cache miss, 2 reads the
     * cache only, 3 fetches only, 4 reads the cache then fetches and stays quiet if the body is
     * unchanged. Types 0, 1, 2 and 4 need GET or POST; 0, 1 and 4 otherwise do nothing, and
     * unknown types are only logged. isOnResumeRequest becomes notifyListener for every task.
     */
    public void invoke(RequestItem requestItem, int type,
            boolean isOnResumeRequest, ResultListener listener) {
        Response response = new Response(requestItem, type, isOnResumeRequest,
                listener);

        switch (type) {
        case 0: {
            if (requestItem.isSupportedMethod()) {
                AsyncTaskExecutor.execute(new CacheReadTask(requestItem, new ChainedRefreshListener(this,
                        listener, response, isOnResumeRequest), cacheStore,
                        isOnResumeRequest), new Void[0]);

            }

        }
            break;

        case 1: {
            if (requestItem.isSupportedMethod()) {
                AsyncTaskExecutor.execute(new CacheReadTask(requestItem, new RetryListener(this,
                        listener, response, isOnResumeRequest), cacheStore,
                        isOnResumeRequest), new Void[0]);
            }
        }
            break;

        case 2: {
            if (requestItem.isSupportedMethod()) {
                AsyncTaskExecutor.execute(new CacheReadTask(requestItem, listener, cacheStore,
                        isOnResumeRequest), new Void[0]);
            } else {
                Logger.error("HttpInvokeEngine",
                        "The invoke requires the cached result. but the invoke item cannot be cached."
                                + requestItem.getPath());
            }
        }
            break;

        case 3: {

            // No method check here; an unsupported method makes executeRequest throw, and the task
            // reports a failure.
            AsyncTaskExecutor.execute(new NetworkRequestTask(response, listener, isOnResumeRequest, false),
                    new Void[0]);
        }
            break;

        case 4: {
            if (requestItem.isSupportedMethod()) {
                AsyncTaskExecutor.execute(new CacheReadTask(requestItem, new CacheRefreshListener(this,
                        listener, response, isOnResumeRequest), cacheStore,
                        isOnResumeRequest), new Void[0]);

            }

        }
            break;

        default:
            Logger.error("Start get requset", "Http invoke type error");
            break;
        }
    }

    /**
     * performs the HTTP request and stores the response in the cache
     */
    class NetworkRequestTask extends BOAsyncTask<Void, Void, Void> {
        private Response request = null;
        private RequestItem item = null;
        private ResultListener listener = null;
        private boolean succeeded = false;

        /**
         * True delivers callbacks in onPostExecute, false at the end of doInBackground; each
         * result is reported in exactly one of the two.
         */
        private boolean notifyListener = false;
        private boolean checkCache = false;
        /**
         * Set when checkCache finds the fetched body equal to the item's current response text; it
         * skips the cache write, parsing and every callback.
         */
        private boolean fromCache = false;

        public NetworkRequestTask(Response request,
                ResultListener listener,
                boolean notifyListener,
                boolean checkCache) {
            this.request = request;
            this.item = request.requestItem;
            // Cleared when the task is constructed, that is when it is queued, not when it runs.
            this.item.setCacheFlag(false);
            this.listener = listener;
            this.notifyListener = notifyListener;
            this.checkCache = checkCache;
        }

        @Override
        protected Void doInBackground(Void... params) {
            succeeded = false;
            try {
                String text = executeRequest(request);
                // Picks up the Response's listener, which executeRequest may have cleared on a
                // 404; if executeRequest throws, the constructor's listener stays.
                this.listener = request.listener;
                // An empty body, as every outcome other than 200 or 201 returns, leaves succeeded
                // false and the listener gets a failure.
                if (!TextUtils.isEmpty(text)) {

                   if (checkCache
                            && text.equals(item.getResponseText())) {
                        fromCache = true;
                    } else {
                        String cacheKey =
                                item.buildCacheKey(baseUrl);
                        // The body is stored before it is parsed, so a body that fails to parse is
                        // still cached while this call reports failure.
                        if (cacheStore != null) {
                            cacheStore.putValue(cacheKey, text);
                        } else {
                            HttpCache.putCachedValue(cacheKey, text);
                        }
                       
                        item.setResponseText(text);
                        item.parseResponse();

                    }

                    succeeded = true;
                }
            } catch (Exception ex) {
                Logger.warn("GetHttpRequest", "failed : " + item.getPath(),
                        ex);
            }

            if (!notifyListener && listener != null && !fromCache) {
                if (succeeded)
                    listener.handleSuccess(item, false);
                else {
                    listener.handleFailure(item, false);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (notifyListener
                    && listener != null && !fromCache) {
                if (succeeded)
                    listener.handleSuccess(item, false);
                else {
                    // A 401 failure is not passed on here; the auth failure listener already
                    // received it.
                    if (item.getStatusCode() != 401) {
                        listener.handleFailure(item, false);
                    }
                }

            }
        }
    }

    /**
     * read cached value
     */
    private class CacheReadTask extends BOAsyncTask<Void, Void, Void> {
        private RequestItem item = null;
        private ResultListener listener = null;
        private CacheStore cacheStore = null;
        private boolean found = false;

        private boolean notifyListener = false;

        public CacheReadTask(RequestItem item, ResultListener listener,
                CacheStore cacheStore, boolean notifyListener) {
            this.item = item;
            // Set when queued; a NetworkRequestTask queued later clears it again.
            this.item.setCacheFlag(true);
            this.listener = listener;
            this.cacheStore = cacheStore;
            this.notifyListener = notifyListener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            found = false;
            try {
                String key = item.buildCacheKey(baseUrl);
                String text = (cacheStore != null) ? cacheStore.getValue(key)
                        : HttpCache.getCachedValue(key);
                // A miss, an empty value or a parse error all leave found false and are reported
                // as a partial failure.
                if (!TextUtils.isEmpty(text)) {
                    item.setResponseText(text);
                    item.parseResponse();
                    found = true;
                }
            } catch (Exception e) {
                Logger.warn("GetCacheTask", "failed : " + item.getPath(), e);
            }
            // Both outcomes carry isPartialResult true, which the wrapping listeners forward
            // unchanged.
            if (!notifyListener && listener != null) {

                if (found) {
                    listener.handleSuccess(item, true);
                } else {
                    listener.handleFailure(item, true);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (notifyListener && listener != null) {

                if (found) {
                    listener.handleSuccess(item, true);
                } else {
                    listener.handleFailure(item, true);
                }
            }
        }
    }
}
