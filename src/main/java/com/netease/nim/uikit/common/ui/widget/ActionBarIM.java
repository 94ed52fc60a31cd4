/*
 * A custom title bar that inflates a layout with a left home slot, a centred title area, a right
 * action slot and a bottom divider. XML attributes in the ActionBarIM styleable set the title,
 * visibility, drawables and colours once, in the two-argument constructor. After the first layout
 * pass, two one-shot layout listeners record the widths of the side slots and size the title area
 * to the screen width minus both. Touches on either slot are routed through onTouch on ACTION_UP.
 * With no listener set, the home slot finishes the hosting Activity.
 */
package com.netease.nim.uikit.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class ActionBarIM extends RelativeLayout implements android.view.View.OnTouchListener {
    private Fragment fragment;
    /**
     * Containers for the home and action slots; they receive the touch listener and are measured
     * to size the title.
     */
    RelativeLayout btnHomeLay, btnActionLay;
    private TextView txtTitle;
    private TextView txtHome;
    private ImageView btnHome;
    private TextView txtAction;
    private ImageView btnAction;
    private RelativeLayout titleLay;
    private View bottomDivider;

    /**
     * When homeClick is null, a home tap finishes the Activity instead of calling a listener.
     */
    private OnClickListener homeClick, actionClick, actionTxtClick;
    private int homeDrawableid;

    private ImageView imgTitle;
    /**
     * When true, setHomeTitle keeps the home icon visible next to its text; it defaults to false,
     * which hides the icon.
     */
    private boolean isShowHomeBtnTxt;

    /**
     * Measured pixel widths of the side slots, left at 0 until their first layout pass; the title
     * is resized only after both are nonzero.
     */
    int widthLeft, widthRight;
    /**
     * Full width of the default display in pixels, read once in Init and used as the total the
     * title area shares with the side slots.
     */
    int width;

    public ActionBarIM(Context context) {
        super(context);
        Init(context);
    }

    public ActionBarIM(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Init must come first because every setter below works on views that Init looks up.
        Init(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionBarIM);
        String title = ta.getString(R.styleable.ActionBarIM_Title1);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        boolean hideBottomDivider = ta.getBoolean(R.styleable.ActionBarIM_hideBottomDivider1, false);
        hideBottomDivider(hideBottomDivider);

        // Home defaults to shown; setShowHome uses INVISIBLE rather than GONE, so a hidden slot
        // still takes up its width.
        boolean showhome = ta.getBoolean(R.styleable.ActionBarIM_showHome1, true);
        setShowHome(showhome);
        // showActionDrawable1 (default true) decides whether the action drawable and title
        // attributes are read. showAction1 (default false) decides whether the slot is visible at
        // all.
        boolean showaction = ta.getBoolean(R.styleable.ActionBarIM_showActionDrawable1, true);
        setShowAction(ta.getBoolean(R.styleable.ActionBarIM_showAction1, false));
        // -1 marks "attribute not set", so a colour is applied only when the attribute gives some
        // other value.
        if (ta.getColor(R.styleable.ActionBarIM_actionTitleColor1, -1) != -1) {
            setActionTitleColor(ta.getColor(R.styleable.ActionBarIM_actionTitleColor1, -1));
        }
        if (showaction) {
            int rightdraw = ta.getResourceId(R.styleable.ActionBarIM_ActionDrawable1, 0);
            if (rightdraw != 0) {
                setActionDrawable(rightdraw);
            }

            // If both a drawable and a title are given, the title is applied last and hides the
            // drawable, because the two are mutually exclusive.
            String righttxt = ta.getString(R.styleable.ActionBarIM_ActionTitle1);
            if (!TextUtils.isEmpty(righttxt)) {
                setActionTitle(righttxt);
            }
        }

        // The home drawable is applied only while the slot is visible; it falls back to the dark
        // back icon.
        if (btnHomeLay.getVisibility() == View.VISIBLE) {
            int homeres = ta.getResourceId(R.styleable.ActionBarIM_HomeDrawable1, R.drawable.nim_actionbar_dark_back_icon);
            setHomeDrawable(homeres);
        }
        // Runs after the attributes are read and after super, so the bar ends up white even if XML
        // set another background.
        setBackgroundColor(context.getResources().getColor(R.color.white));
        ta.recycle();
    }

    private void Init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly under this
        // RelativeLayout.
        mInflater.inflate(R.layout.actionbarim, this);

        btnHomeLay = (RelativeLayout) findViewById(R.id.btnHome_lay1);
        btnActionLay = (RelativeLayout) findViewById(R.id.btnAction_lay1);
        titleLay = (RelativeLayout) findViewById(R.id.title_lay1);
        txtTitle = (TextView) findViewById(R.id.txtTitle1);
        imgTitle = (ImageView) findViewById(R.id.imgTitle1);
        txtHome = (TextView) findViewById(R.id.txtHome1);
        btnHome = (ImageView) findViewById(R.id.btnHome1);
        txtAction = (TextView) findViewById(R.id.txtAction1);
        btnAction = (ImageView) findViewById(R.id.btnAction1);
        bottomDivider = findViewById(R.id.action_bar_bottom_divider_id1);

        btnHomeLay.setOnTouchListener(this);
        btnActionLay.setOnTouchListener(this);

        // Uses the whole display width rather than the parent's width, so the title sizing assumes
        // the bar spans the screen.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                dm);
        width = dm.widthPixels;
        ViewTreeObserver vto = btnHomeLay.getViewTreeObserver();
        // Whichever of the two listeners fires second sees the other width already set and calls
        // changeTitleWidth. For example, with width 1080, left 150 and right 200, the title gets
        // 730.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                widthLeft = btnHomeLay.getWidth(); // get width
                if (widthRight != 0) {
                    changeTitleWidth();
                }
                // Removing the listener keeps the measurement to one pass. Later slot width
                // changes, such as a longer action title, do not resize the title area. The
                // pre-JellyBean branch uses the older name of the same call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    btnHomeLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    btnHomeLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        ViewTreeObserver vtoRight = btnActionLay.getViewTreeObserver();
        vtoRight.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                widthRight = btnActionLay.getWidth(); // get width
                if (widthLeft != 0) {
                    changeTitleWidth();
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    btnActionLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    btnActionLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Sets the title area's layout width to the screen width minus both side widths. It does not
     * check whether the result stays positive.
     */
    final void changeTitleWidth() {
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) titleLay
                .getLayoutParams();
        layout.width = width - widthLeft - widthRight;
        titleLay.setLayoutParams(layout);
    }

    /**
     * Returns the id last passed to setHomeDrawable, or 0 if it was never called; setHomeTitle
     * leaves it unchanged.
     */
    public int getHomeDrawableResId() {
        return homeDrawableid;
    }

    public void hideBottomDivider(boolean isHide) {
        bottomDivider.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    public void setOnClickHomeListener(OnClickListener homeClick) {
        this.homeClick = homeClick;
    }

    public void setOnClickActionListener(OnClickListener actionClick) {
        this.actionClick = actionClick;
    }

    /**
     * A disabled view does not deliver events to its OnTouchListener, so disabling the slot also
     * stops actionClick from firing.
     */
    public void EnabledAction(boolean enabled) {
        btnActionLay.setEnabled(enabled);
    }

    public void setShowHome(boolean isShow) {
        btnHomeLay.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * Removes the built-in action text and image, so setActionTitle and setActionDrawable no
     * longer change what is shown.
     */
    public void addRightView(View rightView) {
        btnActionLay.removeAllViews();
        btnActionLay.addView(rightView);
        btnActionLay.setVisibility(VISIBLE);
    }

    public void setShowAction(boolean isShow) {
        btnActionLay.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * The text and image title are mutually exclusive; each setter shows one and hides the other.
     */
    public void setTitle(String title) {
        imgTitle.setVisibility(GONE);
        txtTitle.setVisibility(VISIBLE);
        txtTitle.setText(title);
    }

    public void setTitle(int resid) {
        imgTitle.setVisibility(GONE);
        txtTitle.setVisibility(VISIBLE);
        txtTitle.setText(resid);
    }

    public void setTitleDrawAble(int resid) {
        imgTitle.setVisibility(VISIBLE);
        txtTitle.setVisibility(GONE);
        imgTitle.setImageResource(resid);
    }

    /**
     * Call setShowHomeBtnTxt before this, because the flag is read only here.
     */
    public void setHomeTitle(String txt) {
        if (isShowHomeBtnTxt) {
            btnHome.setVisibility(VISIBLE);
        } else {
            btnHome.setVisibility(GONE);
        }
        txtHome.setVisibility(VISIBLE);
        txtHome.setText(txt);
    }

    public void setShowHomeBtnTxt(boolean isShowHomeBtnTxt) {
        this.isShowHomeBtnTxt = isShowHomeBtnTxt;
    }

    public void setHomeDrawable(int res) {
        btnHome.setVisibility(VISIBLE);
        txtHome.setVisibility(GONE);
        btnHome.setImageResource(res);
        this.homeDrawableid = res;
    }

    public void setActionTitle(String txt) {
        btnAction.setVisibility(GONE);
        txtAction.setVisibility(VISIBLE);
        txtAction.setText(txt);
    }

    /**
     * The value goes straight to setTextColor, so it must be an ARGB colour, not a resource id.
     */
    public void setActionTitleColor(int colorid) {
        txtAction.setTextColor(colorid);
    }

    public void setActionTitle(int res) {
        btnAction.setVisibility(GONE);
        txtAction.setVisibility(VISIBLE);
        txtAction.setText(res);
    }

    public void setActionDrawable(int res) {
        btnAction.setVisibility(VISIBLE);
        txtAction.setVisibility(GONE);
        btnAction.setImageResource(res);
    }

    public void setTitleFontSize(int unit, float size) {
        if (txtTitle != null) {
            txtTitle.setTextSize(unit, size);
        }
    }

    /**
     * Acts only on ACTION_UP and dispatches by comparing the view with the two slot containers.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v == btnHomeLay) {
                if (homeClick != null) {
                    homeClick.onClick(v);
                } else {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            } else if (v == btnActionLay) {
                if (actionClick != null)
                    actionClick.onClick(v);
            }
        }

        // Returning false leaves each event unconsumed, so the slot's own onTouchEvent still runs
        // after this listener.
        return false;
    }


    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

}
