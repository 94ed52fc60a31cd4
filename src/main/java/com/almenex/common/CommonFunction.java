/*
 * Static helpers that build dialogs and toasts from any Context, guarding against finishing
 * activities. The ShowProgressDialog overloads all end in the four-argument version, which returns
 * null unless the context is a live Activity, and otherwise returns the dialog without showing it,
 * so callers must call show() themselves. The toast helpers fall back to the application context
 * when the given context is null or a finishing activity. Single-button message dialogs are built
 * by DialogTools and shown at once.
 */
package com.almenex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almenex.huatone.R;
import com.almenex.widget.DialogTools;

import java.lang.reflect.Field;

public class CommonFunction {

        public static final int DIALOG_TYPE_POINT = 1;
        public static final int DIALOG_TYPE_WALLET = 2;
        public static final int DIALOG_TYPE_VALUE_CARD = 3;


        public interface onEditChangeListener {
        void onChanged(float point);
    }


    /**
     * Unlike the custom progress dialogs below, this platform ProgressDialog is already showing
     * when it is returned.
     */
    public static ProgressDialog ShowProgress(Context context, CharSequence Title, CharSequence Msg, boolean CancelAble)
    {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(Title);
        progressDialog.setMessage(Msg);
        progressDialog.setIndeterminate(false);//设置进度条是否是不明确
        progressDialog.setCancelable(CancelAble);
        progressDialog.show();
        return progressDialog;
    }

    public static void ShowDialog(Context context, int ResId)
    {
        // Passes a null title and a null listener to DialogTools, with a fixed confirm label; the
        // message is resolved from the resource id.
        Dialog builder = DialogTools.getDialogForSingleButton(context, null, context.getString(ResId),"确定",null);
        builder.show();
    }

    public static void ShowDialog(Context context, String Msg)
    {
        ShowDialog(context,null,Msg);
    }

    /***
     * 判断当前页面是否正在结束，如果是则true
     */
    public static boolean checkActIsFinishing(Context context){
        // instanceof is already false for null, so an application or service context always counts
        // as not finishing.
        if (context != null && context instanceof Activity) {
            return ((Activity) context).isFinishing();
        } else {
            return false;
        }
    }

    /***
     * 检查context是否是未结束的Activity
     * @param context
     * @return 是未结束的Activity true  否则 false
     */
    public static boolean checkActIsActivity(Context context) {
        // Stricter than checkActIsFinishing: a null or non-Activity context gives false here, so
        // callers using this check refuse the application context.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            return true;
        }

        return false;
    }

    public static void ShowDialog(Context context,String Title, String Msg){
        Dialog builder = DialogTools.getDialogForSingleButton(context, Title, Msg,"好的",null);
        builder.show();
    }

    public static Dialog ShowDialog(Context context, View contentView)
    {
        // The content view is set after show() because an AlertDialog installs its own layout when
        // it is first shown, which would replace an earlier one; any exception is swallowed and
        // the dialog is returned anyway.
        AlertDialog ad = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        try{
            ad.show();
            Window win = ad.getWindow();
            if(null != win) {
                win.setContentView(contentView);
            }
        }catch (Exception e){}
        return  ad;
    }

    public static Dialog ShowDialogFull(Context context, View contentView)
    {
        AlertDialog ad = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        try{
            ad.show();
            Window win = ad.getWindow();
            if(null != win) {
                //去掉float边距的关键设置
                win.getDecorView().setPadding(0,0, 0, 0);
                // Width and height are set to fill the parent, and together with the zero decor
                // padding the content covers the whole window; FILL_PARENT has the same value as
                // MATCH_PARENT.
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = LinearLayout.LayoutParams.FILL_PARENT;
                lp.height = LinearLayout.LayoutParams.FILL_PARENT;
                win.setAttributes(lp);
                win.setContentView(contentView);
            }
        }catch (Exception e){}
        return  ad;
    }

    public static Dialog ShowProgressDialog(Context context, int resId) {
        // The string is resolved only after the null and finishing check, so a null context yields
        // null instead of throwing; the called overload then also rejects non-Activity contexts.
        if(context == null || checkActIsFinishing(context)) {
            return null;
        }
        return ShowProgressDialog(context, context.getResources().getString(resId), true, true);
    }

    public static Dialog ShowProgressDialog(Context context)
    {
        return ShowProgressDialog(context, null, true, true);
    }

    public static Dialog ShowProgressDialog(Context context, String message)
    {
        return ShowProgressDialog(context, message, true, true);
    }

    public static Dialog ShowProgressDialog(Context context, int resId, boolean cancelAble) {
        // getResources() is called before any check, so context must be non-null for this
        // overload.
        return ShowProgressDialog(context, context.getResources().getString(resId), true, cancelAble);
    }

    public static Dialog ShowProgressDialog(Context context, String message, boolean showCloseButton, boolean cancelable)
    {
        // Returns null for a null, non-Activity or finishing context; otherwise the dialog is
        // built from the custom style and layout but not shown.
        if(context == null || !checkActIsActivity(context)){
            return null;
        }

        final Dialog dialog=new Dialog(context,R.style.dialog);//创建自定义样式dialog
        dialog.setContentView(R.layout.dialog);//自定义布局应用
        TextView msg=(TextView)dialog.findViewById(R.id.message);
        msg.setText(message);
        View button = dialog.findViewById(R.id.btnCloseDialog);
        // The close button gets its listener even when hidden; when visible it dismisses the
        // dialog, and any exception from dismiss is ignored.
        dialog.setCancelable(cancelable);
        if(!showCloseButton) {
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {}
            }
        });

        return dialog;
    }

    /**
     * Lower-case variant: it accepts any non-finishing context, including the application context,
     * always hides the close button, and for a cancelable dialog switches to primary-coloured text
     * on a white background; it too returns the dialog unshown.
     */
    public static Dialog showProgressDialog(Context context, String message, boolean cancelable)
    {
        if (context == null || checkActIsFinishing(context)) {
            return null;
        }
        System.gc();
        final Dialog dialog = new Dialog(context, R.style.dialog);//创建自定义样式dialog
        dialog.setContentView(R.layout.dialog);//自定义布局应用
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.msgBgLL);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message);
        View button = dialog.findViewById(R.id.btnCloseDialog);
        msgTv.setText(message);
        dialog.setCancelable(cancelable);
        button.setVisibility(View.GONE);

        if(cancelable) {
            msgTv.setTextColor(context.getResources().getColor(R.color.colorPrimaryText));
            msgTv.setVisibility(View.VISIBLE);
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        return dialog;
    }

    public static void ShowToast(Context context, int ResId)
    {
        if(context == null || checkActIsFinishing(context)) {
            // A null or finishing context is replaced with the application context, so the second
            // check fails only if that is null.
            context = MyApplication.getInstance().getApplicationContext();
        }
        if(context != null && !checkActIsFinishing(context)) {
            Toast.makeText(context, ResId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void ShowToast(Context context, String Msg)
    {
        if(context == null || checkActIsFinishing(context)) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        if(context != null && !checkActIsFinishing(context)) {
            Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void ShowToast(Context context, View view)
    {
        if(context == null || checkActIsFinishing(context)) {
            context = MyApplication.getInstance().getApplicationContext();
        }

        if(context != null && !checkActIsFinishing(context)) {
            // makeText with null text still builds a toast, whose default view is then replaced
            // with the caller's view.
            Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    private static void setDialogShowingValue(DialogInterface dialog, boolean value){
        try {
            // Reflectively sets the private mShowing flag declared in the dialog's direct
            // superclass; if that class has no such field, the stack trace is printed and nothing
            // changes.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, value);
        } catch (Exception e) {
                    e.printStackTrace();
        }
    }
}
