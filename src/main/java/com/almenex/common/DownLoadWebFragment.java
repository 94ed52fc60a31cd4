/*
 * Web view fragment that turns web download links into app update downloads through a bound
 * DownloadService. The download callback stores the link and calls updateVersion, which restarts
 * an already bound binder or else binds the service; the connection callback then sets
 * auto-install, starts the binder and reports the start by toast and to an optional
 * UpdateAppListener. A ten-second window rejects repeated downloads, and the service is unbound in
 * onDestroy.
 */
package com.almenex.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.webkit.DownloadListener;

import com.almenex.huatone.R;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;

import java.util.Map;

public class DownLoadWebFragment extends WebViewFragment{

    /**
     * Replaced by the link of each accepted download before any code here reads it.
     */
    String updateUrl = "http://download.example";

    DownloadService.DownloadBinder binder;
    boolean binded;

    private UpdateAppListener updateAppListener;

    public static DownLoadWebFragment GetInstance(String url, String title) {
        return GetInstance(url, title, 1, -1);
    }

    public static DownLoadWebFragment GetInstance(String url, String title, UpdateAppListener updateAppListener) {
        return GetInstance(url,title,null,true,null,null,1, -1, updateAppListener);
    }

    public static DownLoadWebFragment GetInstance(String url, String title, int head, int fmType) {
        // Defaults: zoom allowed, with no callback URL, callback listener, headers or update
        // listener.
        return GetInstance(url,title,null, true,null,null,head, fmType, null);
    }

    public static DownLoadWebFragment GetInstance(String url, String title, String callbackUrl, boolean allowZoom, BaseWebViewFragment.OnCallBackListener onCallBackListener, Map<String,String> headerMap, int head, int fmType, UpdateAppListener updateAppListener) {
        // These fields are set only on this instance and are not put into the fragment's arguments
        // bundle.
        DownLoadWebFragment webViewFragment = new DownLoadWebFragment();
        webViewFragment.URL = url;
        webViewFragment.Title = title;
        webViewFragment.callBackUrl = callbackUrl;
        webViewFragment.AllowZoom = allowZoom;
        webViewFragment.listener = onCallBackListener;
        webViewFragment.hearderMap = headerMap;
        webViewFragment.Head = head;
        webViewFragment.fragmentType = fmType;
        webViewFragment.updateAppListener = updateAppListener;
        return webViewFragment;
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
            binded = true;
            // Auto-install is set on every connection; the URL is applied only when not blank,
            // otherwise the binder keeps the URL it already holds.
            binder.AutoInstall = true;
            if(!CommonUtils.isTextBlank(updateUrl)) {
                binder.DownloadURl = updateUrl;
            }
            binder.start();

            downLoadStart();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };

    final void downLoadStart(){
        AppUtils.showToast(activity, R.string.MSG_009);
        if(updateAppListener != null){
            updateAppListener.onDownLoadStart();
        }
    }

    private void updateVersion() {
        // When already bound, the existing binder is reused and restarted with the new link;
        // otherwise binding starts and onServiceConnected does the start, so the toast and
        // listener fire on both paths.
        if (binded && !CommonUtils.isTextBlank(updateUrl)) {
            binder.DownloadURl = updateUrl;
            binder.start();
            downLoadStart();
        } else {
            Intent ait = new Intent(activity, DownloadService.class);
            activity.bindService(ait, conn, Context.BIND_AUTO_CREATE);
        }

    }


    /**
     * Time of the last accepted download; it starts at zero, so the first download always passes
     * the ten-second check.
     */
    private long lastClickTime;
    private class MyDownLoadListener implements DownloadListener {


        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            // Example: a download at time t is accepted; one 4000 ms later only shows the toast,
            // and one more than 10000 ms after t is accepted again. Only accepted downloads update
            // lastClickTime.
            if (System.currentTimeMillis() - lastClickTime > 10000) {
                updateUrl = url;
                updateVersion();
                lastClickTime = System.currentTimeMillis();
            } else {
                AppUtils.showToast(activity, "正在下载，请在通知栏查看进度");
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and installs this listener only when downloadListener is still
        // null, so an existing listener is kept.
        if (downloadListener == null) {
            downloadListener = new MyDownLoadListener();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // binded becomes true only in onServiceConnected, so unbinding happens only after the
        // service has connected; resetting it prevents a second unbind.
        if (binded) {
            activity.unbindService(conn);
            binded = false;
        }
        super.onDestroy();
    }

    public interface UpdateAppListener{
        /**
         * 下载开始回调
         */
        void onDownLoadStart();
    }

}
