/*
 * A custom title bar that inflates R.layout.actionbar into itself and shows a home button on the
 * left, an optional left action, a title that is either text or an image, and a right action that
 * is either an icon or text. The two-argument constructor reads XML attributes to set the starting
 * content. After that, each setter switches between image and text by hiding one child and showing
 * the other. Touches on the three button containers go to listeners registered through the setOn
 * methods when the finger lifts. With no home listener, the home button either pops a fragment's
 * back stack or finishes the hosting activity. One-shot layout listeners measure the side
 * containers and shrink the title container to the screen width left between them.
 */
package com.almenex.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.huatone.R;

public class ActionBar extends RelativeLayout implements View.OnTouchListener {
    private ImageView btnHome;
    private TextView txtHome;
    private View bottomDivider;
    private ImageView btnAction;
    private TextView txtAction;
    private TextView txtLeftAction;
    private ImageView imgTitle;
    private TextView txtTitle;
    private RelativeLayout titleLay;

    /**
     * onTouch identifies the pressed button by comparing the touched view against these
     * references, so they must be the same instances that got the touch listener in Init.
     */
    RelativeLayout btnHomeLay;
    RelativeLayout btnActionLay;
    RelativeLayout btnLeftActionLay;
    // 点击事件
    private OnClickListener homeClick;
    private OnClickListener actionLeftClick;
    private OnClickListener actionClick;

    /**
     * The last id passed to setHomeDrawable, returned by getHomeDrawableResId; it stays 0 until a
     * home drawable is set.
     */
    private int homeDrawableid; // 首页按钮icon

    /**
     * When true and no home listener is set, releasing the home button does nothing.
     */
    private boolean ShowSlidingMenu = false;

    /**
     * Read by the default home action: if it is a BaseFragment whose fragment manager has
     * back-stack entries, home sends a back key to it instead of finishing the activity.
     */
    private Fragment fragment;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Init must run first, because every setter called below uses the child views it looks up.
        Init(context);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ActionBar);
        String title = mTypedArray.getString(R.styleable.ActionBar_title); // 标题
        if (!TextUtils.isEmpty(title))
            setTitle(title);
        // The default is true, so the divider stays gone unless the attribute is set to false.
        hideBottomDivider(mTypedArray.getBoolean(R.styleable.ActionBar_hideBottomDivider, true)); // 隐藏底部分割线
        setShowHome(mTypedArray.getBoolean(R.styleable.ActionBar_showHome, true));
        // actionContentVisible only decides whether actionRes and actionText are applied; the
        // visibility of the action container itself comes from showAction, which defaults to
        // false.
        boolean isActionContentVisible = mTypedArray.getBoolean(R.styleable.ActionBar_actionContentVisible, true);
        setShowAction(mTypedArray.getBoolean(R.styleable.ActionBar_showAction, false));
        // -1 is the not-set marker here, so a color equal to -1 as an int, which is opaque white
        // 0xFFFFFFFF, counts as absent and leaves the text color unchanged.
        if (mTypedArray.getColor(R.styleable.ActionBar_actionTitleColor, -1) != -1) {
            setActionTitleColor(mTypedArray.getColor(R.styleable.ActionBar_actionTitleColor, -1));
        }
        // When both actionRes and actionText are given, setActionTitle runs last and hides the
        // icon, so the text is what shows.
        if (isActionContentVisible) {
            int actionRes = mTypedArray.getResourceId(R.styleable.ActionBar_actionRes,
                    0);
            if (actionRes != 0)
                setActionDrawable(actionRes);
            String actionText = mTypedArray.getString(R.styleable.ActionBar_actionText);
            if (!TextUtils.isEmpty(actionText))
                setActionTitle(actionText);
        }
        // The home icon is only applied while showHome left the container visible; without
        // home_addimg it falls back to left_white_arrow, and that id is then recorded in
        // homeDrawableid.
        if (btnHomeLay.getVisibility() == VISIBLE) {
            int addIconRes = mTypedArray.getResourceId(
                    R.styleable.ActionBar_home_addimg, R.drawable.left_white_arrow);
            setHomeDrawable(addIconRes);
        }
        // These run after the attributes, so they override any background from XML and force a
        // white title.
        setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryText));  //设置默认背景色
        txtTitle.setTextColor(context.getResources().getColor(R.color.white));
        mTypedArray.recycle();
    }

    /**
     * 设置显示的按钮图标
     *
     * @param isShowSlidingMenu
     */
    public void setShowSlidingMenu(boolean isShowSlidingMenu) {
        // The icon only changes when enabling; passing false keeps the current icon and just
        // restores the default home behaviour in onTouch.
        if (isShowSlidingMenu)
            setHomeDrawable(R.drawable.sliderbar);
        ShowSlidingMenu = isShowSlidingMenu;
    }

    public ActionBar(Context context) {
        super(context);
        // No attributes are read here, so only Init's state applies: the left action is invisible
        // and no home icon or title is set.
        Init(context);
    }

    private void Init(final Context context) {
        // Passing this as the parent attaches the inflated children directly to this view, which
        // is why findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.actionbar, this);

        btnHomeLay = (RelativeLayout) findViewById(R.id.btnHome_lay);

        btnActionLay = (RelativeLayout) findViewById(R.id.btnAction_lay);
        btnLeftActionLay = (RelativeLayout) findViewById(R.id.btnLeftAction_lay);

        titleLay = (RelativeLayout) findViewById(R.id.title_lay);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgTitle = (ImageView) findViewById(R.id.imgTitle);

        txtHome = (TextView) findViewById(R.id.txtHome);
        btnHome = (ImageView) findViewById(R.id.btnHome);

        txtAction = (TextView) findViewById(R.id.txtAction);
        txtLeftAction = (TextView) findViewById(R.id.txtLeftAction);
        btnAction = (ImageView) findViewById(R.id.btnAction);
        bottomDivider = findViewById(R.id.action_bar_bottom_divider_id);

        // ActionBar按钮的触摸事件
        btnHomeLay.setOnTouchListener(this);
        btnActionLay.setOnTouchListener(this);
        btnLeftActionLay.setOnTouchListener(this);

        // 获取屏幕的宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The full display width, not this view's width, is the base from which the side widths
        // are subtracted.
        width = dm.widthPixels;
        // 获取左边宽度
        ViewTreeObserver vto = btnHomeLay.getViewTreeObserver();
        // widthLeft is the sum of the home and left-action container widths, so both left
        // listeners add to it. The title is resized only once the other side has reported a
        // nonzero width. Example: screen 1080, home 150, left action 120 and right 200 give a
        // title width of 1080 - 270 - 200 = 610.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                widthLeft += btnHomeLay.getWidth();
                if (widthRight != 0)
                    changeTitleWidth();
                ViewTreeObserver obs = btnHomeLay.getViewTreeObserver();
                // Removed after its first call so that later layout passes do not add the width
                // again.
                obs.removeGlobalOnLayoutListener(this);
            }
        });
        // 获取右边宽度
        ViewTreeObserver vto2 = btnActionLay.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Assigned rather than added, because the right side is a single container.
                widthRight = btnActionLay.getWidth();
                if (widthLeft != 0)
                    changeTitleWidth();
                ViewTreeObserver obs = btnActionLay.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });

        // 获取左侧操作按钮宽度
        ViewTreeObserver vto3 = btnLeftActionLay.getViewTreeObserver();
        vto3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                widthLeft += btnLeftActionLay.getWidth();
                if (widthRight != 0)
                    changeTitleWidth();
                ViewTreeObserver obs = btnLeftActionLay.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });
        // INVISIBLE still takes up space, so the hidden left action's measured width still counts
        // toward widthLeft.
        setShowLeftAction(false);
    }

    /**
     * Pixel widths; all start at 0, and the layout listeners treat 0 as not measured yet.
     */
    int width;
    int widthLeft;
    int widthRight;

    final void changeTitleWidth() {
        // LayoutParams here is RelativeLayout's, which matches because titleLay sits inside this
        // RelativeLayout.
        LayoutParams lp = (LayoutParams) titleLay.getLayoutParams();
        lp.width = width - widthLeft - widthRight;
        titleLay.setLayoutParams(lp);
    }

    public int getHomeDrawableResId(){
        return homeDrawableid;
    }

    /**
     * GONE, unlike INVISIBLE, also frees the divider's space.
     */
    public void hideBottomDivider(boolean hide) {
        if (hide)
            bottomDivider.setVisibility(GONE);
        else
            bottomDivider.setVisibility(VISIBLE);
    }

    public void setOnClickHomeListener(OnClickListener listener) {
        homeClick = listener;
    }

    public void setOnClickLeftActionListener(OnClickListener listener) {
        actionLeftClick = listener;
    }

    public void setOnClickActionListener(OnClickListener listener) {
        actionClick = listener;
    }

    public void EnabledAction(boolean enable) {
        // A disabled view does not pass touches to its OnTouchListener, so this also stops
        // actionClick from firing.
        btnActionLay.setEnabled(enable);
    }


    public void setShowHome(boolean isvisib) {
        // INVISIBLE rather than GONE keeps the hidden button's space, so the measured side widths
        // and the title width stay the same.
        btnHomeLay.setVisibility(isvisib ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShowLeftAction(boolean isvisib) {
        btnLeftActionLay.setVisibility(isvisib ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShowAction(boolean isvisib) {
        btnActionLay.setVisibility(isvisib ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(String txt) {
        // Text and image titles exclude each other; each setter hides the other view.
        imgTitle.setVisibility(View.GONE);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(txt);
    }

    public void setTitle(int res) {
        imgTitle.setVisibility(View.GONE);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(res);
    }

    public void setTitleDrawAble(int res) {
        imgTitle.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.GONE);
        imgTitle.setImageResource(res);
    }


    public void setHomeTitle(String txt) {
        btnHome.setVisibility(View.GONE);
        txtHome.setVisibility(View.VISIBLE);
        txtHome.setText(txt);
    }
    
    public void setHomeLeftCloseTitle(String txt,OnClickListener listener) {
        // Unlike setHomeTitle, the icon is left visible, and the text gets its own click listener,
        // separate from homeClick on the container.
        txtHome.setVisibility(View.VISIBLE);
        txtHome.setText(txt);
        txtHome.setOnClickListener(listener);
    }

    public void setHomeDrawable(int res) {
        btnHome.setVisibility(View.VISIBLE);
        txtHome.setVisibility(View.GONE);
        btnHome.setImageResource(res);
        homeDrawableid = res;
    }


    public void setLeftActionTitle(String txt) {
        // This does not make the container visible; setShowLeftAction(true) is still needed
        // because Init hides it.
        txtLeftAction.setVisibility(View.VISIBLE);
        txtLeftAction.setText(txt);
    }
    public void setActionTitle(String txt) {
        btnAction.setVisibility(View.GONE);
        txtAction.setVisibility(View.VISIBLE);
        txtAction.setText(txt);
    }

    public void setActionTitleColor(int color) {
        txtAction.setTextColor(color);
    }

    public void setActionTitle(int res) {
        btnAction.setVisibility(View.GONE);
        txtAction.setVisibility(View.VISIBLE);
        txtAction.setText(res);
    }

    public void setActionDrawable(int res) {
        btnAction.setVisibility(View.VISIBLE);
        txtAction.setVisibility(View.GONE);
        btnAction.setImageResource(res);
    }

    public void setTitleFontSize(int unit ,float size){
        if (null!=txtTitle) {
            txtTitle.setTextSize(unit,size);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acts only on ACTION_UP, so listeners fire when the finger lifts. Returning false leaves
        // the event unconsumed for the view's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view == btnHomeLay) {
                if (homeClick != null)
                    homeClick.onClick(view);
                else {
                    // Default home action: with fragment back-stack entries, a back key goes to
                    // the fragment; otherwise an Activity context is cast to BaseActivity and
                    // finished with the reverse slide animation.
                    if (!ShowSlidingMenu) {
                        if (null!=fragment && fragment instanceof BaseFragment
                                && fragment.getFragmentManager().getBackStackEntryCount()>0) {
                            // -1 fills the key-code slot of this constructor; KEYCODE_BACK is
                            // passed to onKeyDown separately.
                            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, -1);
                            ((BaseFragment)fragment).onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
                        } else if (getContext() instanceof Activity) {
                            BaseActivity activity = (BaseActivity) getContext();
                            activity.finish(true);
                        }
                    }
                }
            } else if (view == btnActionLay) {
                if (actionClick != null) {
                    actionClick.onClick(view);
                }
            } else if (view == btnLeftActionLay) {
                if (actionLeftClick != null) {
                    actionLeftClick.onClick(view);
                }
            }
        }
        return false;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
