/*
 * Builds CustomDialogNew instances either with a single confirm button or with cancel and confirm
 * buttons, optionally with a custom content view and message gravity. Each builder creates the
 * dialog, turns off outside-touch cancelling, sets the title and message, installs a key listener
 * that cancels on back, and sets the button texts with default labels as fallback. Dialogs are
 * returned unshown, so the caller must call show. The single-button builders are static, while the
 * two-button ones are instance methods reached through the lazily created singleton from Instance.
 */
package com.almenex.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.almenex.util.CommonUtils;

public class DialogTools {
	/**
	 * volatile makes another thread that reads instance after the locked assignment see a fully
	 * constructed object, which the double check below relies on.
	 */
	private volatile static DialogTools instance;
	private DialogTools(){}
	/**获取DialogTools对象
	*/
	public static DialogTools Instance(){
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each creating an instance.
		if(instance == null){
			synchronized(DialogTools.class){
				if(instance == null){
					instance = new DialogTools();
				}
			}
		}
		return instance;
	}
	/**获取默认样式只存在一个确定按钮的对话框
	 * @param title 自定义标题
	 * @param message 自定义内容
	 * @param positiveMessage 确定按钮显示为自定义文案
	 * @param listener 回调事件
	 */
	public static CustomDialogNew getDialogForSingleButton(Context cxt, String title, String message,String positiveMessage,DialogInterface.OnClickListener listener){
		return getDialogForSingleButtonwithCustomView(cxt,null,title,message,positiveMessage,listener);
	}

	/**获取默认样式只存在一个确定按钮的对话框
	 * @param title 自定义标题
	 * @param message 自定义内容
	 * @param positiveMessage 确定按钮显示为自定义文案
	 * @param listener 回调事件
	 * @param gravity 内容文本gravity
	 */
	public static CustomDialogNew getDialogForSingleButton(Context cxt, String title, String message,String positiveMessage,DialogInterface.OnClickListener listener,int gravity){
		return getDialogForSingleButtonwithCustomView(cxt,null,title,message,positiveMessage,listener,gravity);
	}
	/**不通过资源id获取指定自定义样式的仅带有确认按钮的对话框
	 * @param view 自定制样式
	 * @param title 自定义标题
	 * @param okBtTitle 确定按钮显示为自定义文案
	 * @param listener 回调事件
	 */
	public static CustomDialogNew getDialogForSingleButtonwithCustomView(Context cxt,View view, String title, String message,String okBtTitle, DialogInterface.OnClickListener listener,int gravity){
		// A null view keeps the layout's own content area, and a gravity of -1 keeps the message's
		// default gravity.
		CustomDialogNew cdn = new CustomDialogNew(cxt,view,true,gravity);
		cdn.setCanceledOnTouchOutside(false);
		cdn.setTitle(title);
		cdn.setMessage(message);
		// On a back key down the dialog is cancelled, which runs any cancel listener, and the
		// event is consumed by returning true. Back key ups and all other keys return false and go
		// on to the dialog's normal handling.
		cdn.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isCancel=false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					isCancel=true;
				}
				return isCancel;
			}
		});

		// A null listener is replaced with one that does nothing. The button still closes the
		// dialog, because CustomDialogNew dismisses before calling the listener.
		if(listener == null){
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which){
				}
			};
		}

		// Only null gets the default label. An empty string is passed through, and because no
		// negative text is set, apply then hides the whole button row: for example, okBtTitle ""
		// leaves the dialog with no buttons.
		if(okBtTitle == null){
			cdn.setPositiveButton("确定", listener);
		}else{
			cdn.setPositiveButton(okBtTitle,listener);
		}
		return cdn;
	}

	/**不通过资源id获取指定自定义样式的仅带有确认按钮的对话框
	 * @param view 自定制样式
	 * @param title 自定义标题
	 * @param okBtTitle 确定按钮显示为自定义文案
	 * @param listener 回调事件
	 */
	public static CustomDialogNew getDialogForSingleButtonwithCustomView(Context cxt,View view, String title, String message,String okBtTitle, DialogInterface.OnClickListener listener){
		// Same as the gravity overload, except that the custom view is sized to full width and
		// wrapped height and the message gravity is left unchanged.
		CustomDialogNew cdn = new CustomDialogNew(cxt,view,true);
		cdn.setCanceledOnTouchOutside(false);
		cdn.setTitle(title);
		cdn.setMessage(message);	
		cdn.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isCancel = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					isCancel=true;
				}
				return isCancel;
			}
		});
		
		if(listener == null){
			listener = new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {					
				}
			};
		}
		
		// As above, null gives the default label, while an empty string ends up hiding the button
		// row.
		if(okBtTitle == null){
			cdn.setPositiveButton("确定", listener);
		}else{		
			cdn.setPositiveButton(okBtTitle,listener);
		}
		return cdn;
	}

	
	/**通过资源id获取自定义样式的对话框
	 * @param view 自定制样式
	 * @param title 自定义标题
	 * @param negativeMessageId 取消按钮文案R资源id
	 * @param negativeListener 取消按钮回调事件
	 * @param positiveMessageId 确定按钮文案R资源id
	 * @param positiveListener 确定按钮回调事件
	 * @param gravity 内容文本gravity
	 */
	public  CustomDialogNew getDialogForCustomView(Context context,View view,String title,String message,
			int negativeMessageId, final DialogInterface.OnClickListener negativeListener,
			int positiveMessageId, DialogInterface.OnClickListener positiveListener,int gravity){
		// Builds a two-button dialog; unlike the single-button builders, null listeners are kept,
		// and each such button only dismisses.
		CustomDialogNew cdn = new CustomDialogNew(context,view,true,gravity);
		cdn.setCanceledOnTouchOutside(false);
		cdn.setTitle(title);
		cdn.setMessage(message);
		cdn.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isCancel = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					isCancel = true;
				}
				return isCancel;
			}
		});
		
		
		
		// A resource id of -1 or 0 means no text was given, so the default cancel label is used;
		// any other id is resolved through the dialog's context when this runs.
		if(negativeMessageId == -1 || negativeMessageId == 0){
			cdn.setNegativeButton("取消", negativeListener);
		}else{		
			cdn.setNegativeButton(negativeMessageId, negativeListener);
		}		

		// The positive button follows the same rule, with the default confirm label for -1 or 0.
		if(positiveMessageId == -1 || positiveMessageId == 0){
			cdn.setPositiveButton("确定", positiveListener);
		}else{		
			cdn.setPositiveButton(positiveMessageId, positiveListener);
		}		
		
		return cdn;
	}
	/**通过资源id获取自定义样式的对话框
	 * @param view 自定制样式
	 * @param title 自定义标题
	 * @param negativeMessageId 取消按钮文案R资源id
	 * @param negativeListener 取消按钮回调事件
	 * @param positiveMessageId 确定按钮文案R资源id
	 * @param positiveListener 确定按钮回调事件
	 */
	public  CustomDialogNew getDialogForCustomView(Context context,View view,String title,String message,
			int negativeMessageId, final DialogInterface.OnClickListener negativeListener,
			int positiveMessageId, DialogInterface.OnClickListener positiveListener){
		// Same as the gravity overload, but the custom view fills the width and the message
		// gravity is not changed.
		CustomDialogNew cdn = new CustomDialogNew(context,view,true);
		cdn.setCanceledOnTouchOutside(false);
		cdn.setTitle(title);
		cdn.setMessage(message);
		cdn.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isCancel=false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					isCancel=true;
				}
				return isCancel;
			}
		});
		
		
		
		// Both -1 and 0 fall back to the default label here too.
		if(negativeMessageId == -1 || negativeMessageId == 0){
			cdn.setNegativeButton("取消", negativeListener);
		}else{		
			cdn.setNegativeButton(negativeMessageId, negativeListener);
		}		

		if(positiveMessageId == -1 || positiveMessageId == 0){
			cdn.setPositiveButton("确定", positiveListener);
		}else{		
			cdn.setPositiveButton(positiveMessageId, positiveListener);
		}		
		
		return cdn;
	}
	
	/**通过自定义文案获取带有自定义样式的对话框
	 * @param view 自定制样式
	 * @param title 自定义标题
	 * @param negativeText 取消按钮显示为自定义文案
	 * @param negativeListener 取消按钮回调事件
	 * @param positiveText 确定按钮显示为自定义文案
	 * @param positiveListener 确定按钮回调事件
	 * @param gravity 内容文本gravity
	 */
	public  CustomDialogNew getDialogForCustomView(Context context,View view,String title,String message,
			String negativeText, final DialogInterface.OnClickListener negativeListener,
			String positiveText, DialogInterface.OnClickListener positiveListener,int gravity){
		// Takes the button labels as text instead of resource ids; otherwise it builds the dialog
		// the same way as the resource-id overloads.
		CustomDialogNew cdn = new CustomDialogNew(context,view,true,gravity);
		cdn.setCanceledOnTouchOutside(false);
		cdn.setTitle(title);
		cdn.setMessage(message);
		cdn.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isCancel = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					isCancel = true;
				}
				return isCancel;
			}
		});
		
		
		
		// When CommonUtils.isTextEmpty reports the text empty, the default label is used. This
		// keeps both buttons present, unlike the single-button builders, where an empty label
		// hides them.
		if(CommonUtils.isTextEmpty(negativeText)){
			cdn.setNegativeButton("取消", negativeListener);
		}else{		
			cdn.setNegativeButton(negativeText, negativeListener);
		}		

		// The positive label falls back the same way, so this dialog always has two buttons.
		if(CommonUtils.isTextEmpty(positiveText)){
			cdn.setPositiveButton("确定", positiveListener);
		}else{		
			cdn.setPositiveButton(positiveText, positiveListener);
		}		
		
		return cdn;
	}
	/**通过自定义文案获取带有自定义样式的对话框
	 * @param view 自定制样式
	 * @param title 自定义标题
	 * @param negativeText 取消按钮显示为自定义文案
	 * @param negativeListener 取消按钮回调事件
	 * @param positiveText 确定按钮显示为自定义文案
	 * @param positiveListener 确定按钮回调事件
	 */
	public  CustomDialogNew getDialogForCustomView(Context context,View view,String title,String message,
			String negativeText, final DialogInterface.OnClickListener negativeListener,
			String positiveText, DialogInterface.OnClickListener positiveListener){
		// The text-label variant without gravity: the custom view is sized to full width and
		// wrapped height, and the message keeps its default gravity.
		CustomDialogNew cdn = new CustomDialogNew(context,view,true);
		cdn.setCanceledOnTouchOutside(false);
		cdn.setTitle(title);
		cdn.setMessage(message);
		cdn.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isCancel=false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					isCancel=true;
				}
				return isCancel;
			}
		});
		
		
		
		// Empty label texts get the default labels, so neither button can disappear.
		if(CommonUtils.isTextEmpty(negativeText)){
			cdn.setNegativeButton("取消", negativeListener);
		}else{		
			cdn.setNegativeButton(negativeText, negativeListener);
		}		

		if(CommonUtils.isTextEmpty(positiveText)){
			cdn.setPositiveButton("确定", positiveListener);
		}else{		
			cdn.setPositiveButton(positiveText, positiveListener);
		}		
		
		return cdn;
	}

	
	
}
