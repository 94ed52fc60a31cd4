/*
 * Downloads a file from a URL on a background thread into a temp .apk file and shows its progress
 * in one status-bar notification. A client binds, sets DownloadURl and AutoInstall on the binder
 * and calls start(). start() builds the notification before the thread begins, because later
 * updates edit that notification's content view. The download thread posts handler messages: -1
 * for failure with a retry action, 0 for cancellation, and 1 with a percentage in arg1. At 100 the
 * handler either installs or offers the file, then stops the service.
 */
package com.almenex.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.almenex.huatone.R;
import com.almenex.util.AppUtils;
import com.almenex.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends Service {
	/**
	 * Every notify and cancel uses this one id, so each update replaces the same notification.
	 */
	private static final int NOTIFY_ID = 1;
	/**
	 * Set by cancel() and onDestroy() and polled by the download loop after each read;
	 * startDownload resets it to false when it begins.
	 */
	private boolean cancelled;

	DownloadBinder binder = new DownloadBinder();
	NotificationManager mNotificationManager;
	Notification mNotification;
	Notification.Builder notificationBuilder;
	/**
	 * Written by the download thread when the target file is created, and read by the handler on
	 * completion to build the view or install intent.
	 */
	File apkFile;

	public class DownloadBinder extends Binder {
		public boolean AutoInstall = false;
		public String DownloadURl;

		public void cancel() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}

		/**
		 * Exceptions from startDownload are dropped here; its own catch already reports failures
		 * to the handler with code -1.
		 */
		public void start() {
			setUpNotification();
			new Thread() {
				public void run() {
					try {
						startDownload(DownloadURl);
					} catch (Exception ex) {
					}
				}
			}.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
		// Clearing queued messages keeps a late progress or completion message from updating the
		// notification or starting an install after the service is gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (binder != null)
		{
			// The retry intent built in the handler's -1 case carries exactly this flag value.
			// Because of the equality test, an intent with any extra flag starts nothing. The
			// restart reuses whatever DownloadURl the binder already holds.
			if (intent != null && intent.getFlags() == Intent.FLAG_ACTIVITY_NO_HISTORY) {
				binder.start();// 开始下载
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void setUpNotification() {
		RemoteViews views = new RemoteViews(mContext.getPackageName(),
				R.layout.download_notification_layout);
		// 必须设置通知的3个参数：contentView,contentIntent,icon
		// 状态栏显示的小图标
		notificationBuilder = new Notification.Builder(mContext);
		mNotification = notificationBuilder
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(
						getResources().getString(R.string.app_name))
				.setContentText(
						getResources().getString(R.string.MSG_008)).build();
		// The custom layout holds the rate text and progress bar that the handler's case 1 updates
		// by id.
		mNotification.contentView = views;
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away during the download;
		// completion resets flags to FLAG_AUTO_CANCEL alone.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_AUTO_CANCEL;
		// 用户点击该通知时执行的操作
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 0);
		mNotification.contentIntent = contentIntent;
		mNotificationManager.notify(NOTIFY_ID, mNotification);

	}

	Context mContext = this;
	/**
	 * Built while the service is constructed, so it runs on the main thread's looper and every
	 * notification change happens there rather than on the download thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1: {
				Intent intent = new Intent(mContext, DownloadService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				// Tapping the failure notification sends this intent back to the service, where
				// onStartCommand sees the flag and starts the download again.
				PendingIntent contentIntent = PendingIntent.getService(
						mContext, 0, intent, 0);
				String title = getResources().getString(R.string.MSG_007);
				// Storage problems arrive with a specific message in obj; a plain failure sends
				// none, and the default failure string is shown.
				if (msg.obj != null) {
					title = msg.obj.toString();
				}
				mNotification = notificationBuilder
						.setContentIntent(contentIntent)
						.setContentTitle(
								getResources().getString(R.string.app_name))
						.setContentText(title).build();
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				AppUtils.showToast(mContext, R.string.MSG_007);
			}
				break;
			case 0:// 下载意外终止
				mNotificationManager.cancel(NOTIFY_ID);
				break;
			case 1: {
				int rate = msg.arg1;
				// Below 100, the existing notification's views are edited in place and re-posted
				// under the same id.
				if (rate < 100) {
					RemoteViews contentview = mNotification.contentView;
					contentview.setTextViewText(R.id.rate, rate + "%");
					contentview.setProgressBar(R.id.progress, 100, rate, false);
					mNotificationManager.notify(NOTIFY_ID, mNotification);

				} else {// 下载完成
					// Dropping FLAG_ONGOING_EVENT lets the finished notification be dismissed.
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotification.contentView.setProgressBar(R.id.progress,
							100, 100, false);
					mNotificationManager.notify(NOTIFY_ID, mNotification);
					String type = getMIMEType(apkFile);
					if (binder.AutoInstall) {
						DebugLog.info("robin", "调用自动安装");
						Intent i = new Intent();
						// Starting an activity from a service context needs
						// FLAG_ACTIVITY_NEW_TASK.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setAction(Intent.ACTION_VIEW);
						DebugLog.warn("apkFile", apkFile.getAbsolutePath());
						i.setDataAndType(Uri.fromFile(apkFile), type);
						mNotification.contentView = null;
						startActivity(i);
						mNotificationManager.cancel(NOTIFY_ID);
					} else {
						DebugLog.info("robin", "调用fei自动安装");
						mNotification.defaults = Notification.DEFAULT_SOUND;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.fromFile(apkFile), type);
						// Without auto install, the user taps this notification to open the
						// downloaded file with the type from getMIMEType.
						PendingIntent contentIntent = PendingIntent
								.getActivity(mContext, 0, i, 0);
						mNotification = notificationBuilder
								.setContentIntent(contentIntent)
								.setContentTitle(
										getResources().getString(
												R.string.app_name))
								.setContentText(
										getResources().getString(
												R.string.MSG_006)).build();
						mNotificationManager.notify(NOTIFY_ID,
								mNotification);
						AppUtils.showToast(mContext, R.string.MSG_005);
					}
					Intent intent = new Intent(mContext, DownloadService.class);
					// Both branches stop the service once the download reaches 100 percent.
					stopService(intent);
				}
			}
				break;
			}
		}
	};

	/**
	 * 获得文件对应的mime 类型
	 */
	public static String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		// 获取后缀名前的分隔符"."在fName中的位置。
		int dotIndex = fName.lastIndexOf(".");

		/* 获取文件的后缀名 */
		String end = fName.substring(dotIndex + 1, fName.length()).toLowerCase();
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (end.equals("apk")) {
		} else {
			type += "/*";
		}
		return type;
	}

	/**
	 * Runs on the thread from start(). Results reach the UI only as handler messages: 1 for
	 * progress, -1 for failure, and 0 for cancellation, sent after the streams are closed.
	 */
	final void startDownload(String downloadUrl) throws Exception {
		cancelled = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			// Connecting times out after 10 s and each read after 20 s; a timeout lands in the
			// outer catch and reports failure.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.connect();
			// getContentLength returns -1 when the server sends no length, which turns off
			// percentage updates in the loop and lets the temp-file free-space check pass.
			int contentLength = conn.getContentLength();
			is = conn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			// External storage is used only when it is mounted and reports more free space than
			// the expected length; otherwise the default temp directory is tried.
			if (AppUtils.isExternalStorageMounted()
					&& AppUtils.getAvailableStorageSize() > contentLength) {
				apkFile = File.createTempFile(
						"appupdate",
						".apk",
						new File(
								Environment.getExternalStorageDirectory() + "/"));
			} else {
				try {
					apkFile = File.createTempFile("appupdate", ".apk");
				} catch (Exception e) {
					// When even the default temp file cannot be created, the text depends on why
					// external storage was skipped. The method returns after posting -1, whose
					// notification offers a retry.
					Message msg = handler.obtainMessage();
					msg.what = -1;
					if (!AppUtils.isExternalStorageMounted()) {
						msg.obj = "请插入存储卡并点击继续";
					} else if (AppUtils.getAvailableStorageSize() < contentLength) {
						msg.obj = "请清理存储卡可用空间并点击继续";
					} else {
						msg.obj = "请清理内部存储空间并点击继续";
					}
					handler.sendMessage(msg);
					return;
				}
				// getFreeSpace reports space on the temp file's partition; too little deletes the
				// empty file and reports failure.
				if (apkFile.getFreeSpace() < contentLength) {
					apkFile.delete();
					Message msg = handler.obtainMessage();
					msg.what = -1;
					msg.obj = "存储空间不足，请清理存储";
					handler.sendMessage(msg);
					return;
				}
			}
			apkFile.deleteOnExit();
			DebugLog.warn("saveFileName", apkFile.getAbsolutePath());
			fos = new FileOutputStream(apkFile);
			// Reads in 10 KB chunks.
			byte buf[] = new byte[1024 * 10];
			int tmp = 0;
			long readSize = 0;
			int lastProgress = 0;
			while ((tmp = is.read(buf)) > 0) {
				// Cancellation is checked after a read and before writing, so the chunk just read
				// is discarded and the loop ends.
				if (cancelled) {
					break;
				}
				fos.write(buf, 0, tmp);
				readSize += tmp;
				// While lastProgress is 0, every chunk posts an update; after that, only a rise in
				// whole percent does. With contentLength 1,000,000, after 10,240 bytes
				// 100*10240/1000000 is 1, so 1 is posted and the next message waits for 2.
				// readSize is long, so 100*readSize does not overflow for large files.
				if (contentLength > 0 && (lastProgress == 0
						|| (int) (100 * readSize / contentLength) > lastProgress)) {
					lastProgress = (int) (100 * readSize / contentLength);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = lastProgress;
					handler.sendMessage(msg);
				}
			}
			try {
				is.close();
			} catch (Exception ex) {
			}
			fos.flush();
			fos.close();
			// 服务器未给出长度时，读完即完成
			if (contentLength <= 0 && !cancelled) {
				// obtainMessage(1, 100, 0) sets what to 1 and arg1 to 100, the same completion
				// message a known-length download posts from the loop.
				handler.sendMessage(handler.obtainMessage(1, 100, 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in setup or transfer posts -1 with no obj, so the generic failure text
			// is shown.
			Message msg = handler.obtainMessage();
			msg.what = -1;
			handler.sendMessage(msg);
		} finally {
			// Closes the streams again so an exception partway still releases them; errors from a
			// second close are ignored.
			try {
				if (is != null)
					is.close();
			} catch (Exception ex) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (Exception ex) {
			}
		}
		// Code 0 removes the notification.
		if (cancelled) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}
}
