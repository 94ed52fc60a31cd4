/*
 * Shows a dialog with its own layout: a title, a message, a content area that callers can replace,
 * and up to two buttons. The setters only record values in the AlertParams object P, and onStart
 * passes P to apply, which binds them to the views. Values set before show therefore appear when
 * the dialog starts, while values set later appear only on the next start. The escape key is
 * turned into a back key, and show does nothing unless the context passes
 * CommonFunction.checkActIsActivity.
 */
package com.almenex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.util.CommonUtils;
import com.almenex.common.CommonFunction;
import com.almenex.huatone.R;

public class CustomDialogNew extends Dialog {

    /**
     * Equal to Android's KeyEvent.KEYCODE_ESCAPE; dispatchKeyEvent turns events with this code
     * into back key events.
     */
    private static final int KEYCODE_ESCAPE = 111;
    private TextView title;
    private TextView message;
    private RelativeLayout contextLayout;
    private LinearLayout buttonLayout;
    private Button button1;
    private Button button2;
    private View rootView;
    /**
     * Set to this dialog in show and cleared in dismiss, so it is non-null only between those
     * calls.
     */
    private CustomDialogNew dialog = null;

    /**
     * Holds the pending title, message, button texts and listeners; apply reads it on every
     * onStart.
     */
    public AlertParams P;

    private Context mContext;



    /**
     * Inflates the layout with no parent, makes it the content, turns off outside-touch cancelling
     * and looks up the views. Every other constructor runs this first, so the view fields are set
     * before they are used.
     */
    public CustomDialogNew(Context context, int theme) {
        super(context, theme);
        mContext = context;
        P = new AlertParams(getContext());
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_dialog,
                null);
        setContentView(rootView);
        this.setCanceledOnTouchOutside(false);
        findViews();
    }

    /**
     * Uses the almenexCustomDialog theme.
     */
    public CustomDialogNew(Context context) {
        this(context, R.style.almenexCustomDialog);
        mContext = context;
    }



    /**
     * A non-null view replaces everything in the content area. A gravity of -1 leaves the
     * message's gravity as the layout sets it.
     */
    public CustomDialogNew(Context context,View view,boolean canceledOnTouchOutside,int gravity){
        this(context);
        mContext = context;
        if(view != null) {
            contextLayout.removeAllViews();
            contextLayout.addView(view);
        }
        if(gravity != -1){
            message.setGravity(gravity);
        }
    }

    /**
     * The view is sized to full width and wrapped height before it replaces the content area's
     * children.
     */
    public CustomDialogNew(Context context,View view,boolean canceledOnTouchOutside){
        this(context);
        mContext = context;
        if(view != null) {
            contextLayout.removeAllViews();
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            contextLayout.addView(view);
        }
    }

    @Override
    public void show() {
        dialog = this;
        // If the context fails the activity check, nothing is shown, although dialog has already
        // been set.
        if(!CommonFunction.checkActIsActivity(mContext))
            return ;
        else {
            try {
                // Any exception from showing is caught and ignored, so a failed show returns
                // without an error.
                super.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismiss() {
        // Clears dialog only after the base dismissal has run.
        super.dismiss();
        dialog = null;
    }


    /**
     * button1 uses the cancel id and button2 the ok id; apply treats them as the negative and
     * positive buttons.
     */
    private void findViews() {
        title = (TextView) findViewById(R.id.custom_dialog_title_tv_id);
        contextLayout = (RelativeLayout) findViewById(R.id.custom_dialog_content_layout_id);
        message = (TextView) findViewById(R.id.custom_dialog_message_tv_id);
        buttonLayout = (LinearLayout) findViewById(R.id.custom_dialog_buttons_layout_id);
        button1 = (Button) findViewById(R.id.custom_dialog_cancle_tv_id);
        button2 = (Button) findViewById(R.id.custom_dialog_ok_tv_id);
    }

    @Override
    public boolean onSearchRequested() {
        // Reports the search request as handled without starting a search.
        return true;
    }

    /**
     * An empty title or message hides its view and a given one shows it again, and with no button
     * texts the whole button row is hidden. button2 is the positive button and button1 the
     * negative one. Each button dismisses first, then calls its listener with which 0.
     */
    private void apply(final AlertParams params) {
        if (TextUtils.isEmpty(params.mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(params.mTitle);
        }

        if (TextUtils.isEmpty(params.mMessage)) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(params.mMessage);
        }

        if (TextUtils.isEmpty(params.mPositiveButtonText) && TextUtils.isEmpty(params.mNegativeButtonText)) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(params.mPositiveButtonText)) {
                button2.setVisibility(View.GONE);
            } else {
                button2.setVisibility(View.VISIBLE);
                button2.setText(params.mPositiveButtonText);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (params.mPositiveButtonListener != null) {
                            params.mPositiveButtonListener.onClick(CustomDialogNew.this, 0);
                        }
                    }
                });
            }
            if (TextUtils.isEmpty(params.mNegativeButtonText)) {
                button1.setVisibility(View.GONE);
            } else {
                button1.setVisibility(View.VISIBLE);
                button1.setText(params.mNegativeButtonText);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (params.mNegativeButtonListener != null) {
                            params.mNegativeButtonListener.onClick(CustomDialogNew.this, 0);
                        }
                    }
                });
            }

            // With only the positive button left, it gets 22dp margins on both sides.
            if(button1.getVisibility() == View.GONE){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button2.getLayoutParams();
                layoutParams.setMargins(CommonUtils.dpToPx(mContext, 22.0F), 0, CommonUtils.dpToPx(mContext, 22.0F), 0);
                button2.setLayoutParams(layoutParams);
            }

            // The content padding of 42dp at the sides and 23dp at the bottom is set only when the
            // button row is visible.
            contextLayout.setPadding(CommonUtils.dpToPx(mContext, 42.0F), 0, CommonUtils.dpToPx(mContext, 42.0F), CommonUtils.dpToPx(mContext, 23.0F));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // apply runs on each start, so the views show whatever P holds at that moment.
        apply(P);
    }


    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        KeyEvent evt = null;
        // The new event keeps the original times, action and repeat count, so an escape press acts
        // exactly like a back press, including reaching any key listener as KEYCODE_BACK. Every
        // other key passes through unchanged.
        if (keyCode == KEYCODE_ESCAPE) {
            evt = new KeyEvent(event.getDownTime(), event.getEventTime(),
                    event.getAction(), KeyEvent.KEYCODE_BACK, event.getRepeatCount());
        } else {
            evt = event;
        }
        return super.dispatchKeyEvent(evt);
    }

    public CharSequence getTitle() {
        // Returns the stored value, not the text currently shown in the view.
        return P.mTitle;
    }

    public void setTitle(String title) {
        P.mTitle = title;
    }

    @Override
    public void setTitle(int textResId) {
        // The resource id is resolved at once through P's context, so the text is fixed when this
        // is called.
        P.mTitle = P.mContext.getText(textResId);
    }

    public CharSequence getMessage() {
        return P.mMessage;
    }

    public void setMessage(String message) {
        P.mMessage = message;
    }

    public void setMessage(CharSequence message) {
        P.mMessage = message;
    }

    public void setMessage(int resId) {
        P.mMessage = P.mContext.getText(resId);
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        // The listener is stored in P and also registered with the base dialog, so it works
        // immediately rather than waiting for onStart.
        P.mOnKeyListener = onKeyListener;
        super.setOnKeyListener(onKeyListener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        P.mOnDismissListener = onDismissListener;
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        P.mOnCancelListener = onCancelListener;
        super.setOnCancelListener(onCancelListener);
    }

    /**
     * Button text decides visibility: apply hides a button whose text is empty and hides the whole
     * row when both are empty. A null listener still leaves a working button that only dismisses.
     */
    public void setPositiveButton(int textId, OnClickListener listener) {
        P.mPositiveButtonText = P.mContext.getText(textId);
        P.mPositiveButtonListener = listener;
    }

    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        P.mPositiveButtonText = text;
        P.mPositiveButtonListener = listener;
    }

    public void setNegativeButton(int textId, OnClickListener listener) {
        P.mNegativeButtonText = P.mContext.getText(textId);
        P.mNegativeButtonListener = listener;
    }

    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        P.mNegativeButtonText = text;
        P.mNegativeButtonListener = listener;
    }

    /**
     * Only stores the text and the checked state; isChecked returns the state as last set here.
     */
    public void setCheckBox(CharSequence text, boolean checked) {
        P.mCheckText = text;
        P.mCheckboxChecked = checked;
    }

    public void setCheckBox(int textId, boolean checked) {
        P.mCheckText = P.mContext.getText(textId);
        P.mCheckboxChecked = checked;
    }

    public boolean isChecked() {
        return P.mCheckboxChecked;
    }

    public void addView(View view) {
        // Adds the view to the content area at once, not through P, so it does not wait for
        // onStart.
        contextLayout.addView(view);
    }

    /**
     * Plain holder for the dialog's content and callbacks. Its context resolves resource ids for
     * the setters.
     */
    static class AlertParams {
        public CharSequence mTitle;

        public CharSequence mMessage;

        public CharSequence mCheckText;
        public boolean mCheckboxChecked;

        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;


        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;

        public CharSequence mNegativeButtonText;

        public DialogInterface.OnClickListener mNegativeButtonListener;

        public DialogInterface mDialog;

        public final Context mContext;

        public DialogInterface.OnClickListener mOnClickListener;

        public boolean isShowing = false;

        public AlertParams(Context context) {
            mContext = context;
        }

    }
}
