/*
 * A title bar built from an inflated layout holding a back icon and text, a title, a subtitle, and
 * a menu icon and text. XML attributes are read into the s-prefixed fields in the constructor and
 * pushed onto the child views in onFinishInflate; after that, the public setters change the
 * children directly. Clicks on the back icon or back text go to one back listener, and clicks on
 * the menu icon or menu text go to one menu listener; each is skipped while unset.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 头部导航栏
 */
public class MainTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Values read from XML attributes and kept until onFinishInflate applies them; the public
     * setters never update these fields.
     */
    private String sBackText;
    private String sMenuText;
    private String sSubText;
    private String sTitleText;
    private Drawable sMenuIcon;
    private Drawable sBackIcon;
    private int sBackTextColor;
    private int sMenuTextColor;
    private int sTitleTextColor;
    private int sSubTextColor;
    private float sBackTextSize;
    private float sMenuTextSize;
    private float sTitleTextSize;
    private float sSubTextSize;
    private float sPaddLefe;
    private float sPaddRight;

    /**
     * 返回按钮
     */
    private ImageView mBackIcon;
    /**
     * 返回文字
     */
    private TextView mTvBack;
    /**
     * 标题
     */
    private TextView mTvMainTitle;
    /**
     * 菜单按钮
     */
    private ImageView mMenuIcon;
    /**
     * 菜单文字
     */
    private TextView mTvMenuText;
    /**
     * 副标题
     */
    private TextView mTvSubTitle;

    public MainTitleView(Context context) {
        this(context, null);
        onFinishInflate();
    }

    public MainTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read here but applied only in onFinishInflate, which runs when this view is
     * inflated from a layout and is called by the one-argument constructor otherwise; the setters
     * below need the child fields it assigns.
     */
    public MainTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.activity_main_title_layout, this, true);
        initStyleable(context, attrs);
    }

    /**
     * attrs.xml中的declare-styleable的name为MainTitleView
     * format="string|color|dimension|float"
     **/
    private void initStyleable(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MainTitleView);
        // 按 R.styleable.MainTitleView 中的下标读取
        sBackIcon = ta.getDrawable(0);
        sMenuIcon = ta.getDrawable(10);
        sBackText = ta.getString(1);
        sTitleText = ta.getString(4);
        sSubText = ta.getString(7);
        sMenuText = ta.getString(11);
        sBackTextColor = ta.getColor(3, Color.BLACK);
        sTitleTextColor = ta.getColor(6, Color.BLACK);
        sSubTextColor = ta.getColor(9, Color.BLACK);
        sMenuTextColor = ta.getColor(13, Color.BLACK);
        // getDimension returns pixels, and dividing by scaledDensity turns them into sp, the unit
        // TextView.setTextSize(float) expects. With scaledDensity 3, an unset size defaults to 16
        // × 3 = 48 px and is stored as 16 again, and an attribute of 14sp arrives as 42 px and is
        // stored as 14.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        sBackTextSize = ta.getDimension(2, 16f * scaledDensity) / scaledDensity;
        sTitleTextSize = ta.getDimension(5, 16f * scaledDensity) / scaledDensity;
        sSubTextSize = ta.getDimension(8, 11f * scaledDensity) / scaledDensity;
        sMenuTextSize = ta.getDimension(12, 16f * scaledDensity) / scaledDensity;
        // Recycling hands the array back to the framework, so no reads may follow.
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBackIcon = (ImageView) findViewById(R.id.btn_title_back);
        mTvBack = (TextView) findViewById(R.id.tv_title_back);
        mTvMainTitle = (TextView) findViewById(R.id.main_title);
        mTvSubTitle = (TextView) findViewById(R.id.sub_title);
        mMenuIcon = (ImageView) findViewById(R.id.main_title_menu_icon);
        mTvMenuText = (TextView) findViewById(R.id.main_title_menu_text);

        mBackIcon.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mMenuIcon.setOnClickListener(this);
        mTvMenuText.setOnClickListener(this);

        // A missing or empty title keeps whatever text the layout provides, while color and size
        // are always applied, black and 16 sp by default.
        if (!StringUtils.isEmpty(sTitleText)) setTitleText(sTitleText);
        setTitleTextColor(sTitleTextColor);
        setTitleTextSize(sTitleTextSize);
        // Only the subtitle is hidden when empty. Back and menu text are made visible only when
        // set, and otherwise keep the visibility the layout gives them.
        if (!StringUtils.isEmpty(sSubText)) {
            mTvSubTitle.setVisibility(VISIBLE);
            setSubTitleText(sSubText);
        } else {
            mTvSubTitle.setVisibility(GONE);
        }
        setSubTitleTextColor(sSubTextColor);
        setSuTitleTextSize(sSubTextSize);
        if (!StringUtils.isEmpty(sBackText)) {
            mTvBack.setVisibility(VISIBLE);
            setBackText(sBackText);
        }
        setBackTextColor(sBackTextColor);
        setBackTextSize(sBackTextSize);
        if (!StringUtils.isEmpty(sMenuText)) {
            mTvMenuText.setVisibility(VISIBLE);
            setMenuText(sMenuText);
        }
        setMenuTextColor(sMenuTextColor);
        setMenuTextSize(sMenuTextSize);
        // An absent drawable attribute leaves null here, and setting null clears any icon the
        // layout set.
        setBackDrawable(sBackIcon);
        setMenuDrawable(sMenuIcon);
    }

    @Override
    public void onClick(View v) {
        // Icon and text share a case, so either one fires the same callback.
        switch (v.getId()) {
            case R.id.btn_title_back:
            case R.id.tv_title_back:
                if (onBackListener != null)
                    onBackListener.onBackClick();
                break;
            case R.id.main_title_menu_icon:
            case R.id.main_title_menu_text:
                if (onMenuListener != null)
                    onMenuListener.onMenuClick();
                break;
            default:
                break;
        }
    }

    /**
     * 设置主标题的字样
     */
    public void setTitleText(String titleText) {
        mTvMainTitle.setText(titleText);
    }

    /**
     * 设置主标题显示内容的字体颜色的16进制，如：<p>
     * #FF0000为醒目的红色</p>
     *
     * @param titleColor
     */
    public void setTitleTextColor(int titleColor) {
        mTvMainTitle.setTextColor(titleColor);
    }

    /**
     * 设置标题显示内容的文字大小
     *
     * @param titleSize
     */
    public void setTitleTextSize(float titleSize) {
        // The size is taken in sp, the unit of setTextSize(float); onFinishInflate converts
        // attribute sizes to match, and the same holds for the other size setters.
        mTvMainTitle.setTextSize(titleSize);
    }

    /**
     * 设置二级标题的字样
     */
    public void setSubTitleText(String subTitleText) {
        // Does not change visibility: if the subtitle was empty in XML, it stays GONE after this
        // call.
        mTvSubTitle.setText(subTitleText);
    }

    /**
     * 设置二级标题显示内容的字体颜色的16进制，如：<p>
     * #FF0000为醒目的红色</p>
     *
     * @param subTitleTextColor
     */
    public void setSubTitleTextColor(int subTitleTextColor) {
        mTvSubTitle.setTextColor(subTitleTextColor);
    }

    /**
     * 设置二级标题显示内容的文字大小
     *
     * @param suTitleTextSize
     */
    public void setSuTitleTextSize(float suTitleTextSize) {
        mTvSubTitle.setTextSize(suTitleTextSize);
    }

    /**
     * 设置返回按钮的说明字样
     *
     * @param backText
     */
    public void setBackText(String backText) {
        // Does not change visibility: the back text shows only if the layout or a non-empty XML
        // attribute made it visible.
        mTvBack.setText(backText);
    }

    /**
     * 设置返回按钮显示内容的字体颜色的16进制，如：<p>
     * #FF0000为醒目的红色</p>
     *
     * @param backTextColor
     */
    public void setBackTextColor(int backTextColor) {
        mTvBack.setTextColor(backTextColor);
    }

    /**
     * 设置返回按钮显示内容的文字大小
     *
     * @param backTextSize
     */
    public void setBackTextSize(float backTextSize) {
        mTvBack.setTextSize(backTextSize);
    }

    /**
     * 设置菜单按钮的说明字样
     *
     * @param menuText
     */
    public void setMenuText(String menuText) {
        // Like the back text, this leaves visibility as the layout or the XML attribute set it.
        mTvMenuText.setText(menuText);
    }

    /**
     * 设置菜单按钮显示内容的字体颜色的16进制，如：<p>
     * #FF0000为醒目的红色</p>
     *
     * @param menuTextColor
     */
    public void setMenuTextColor(int menuTextColor) {
        mTvMenuText.setTextColor(menuTextColor);
    }

    /**
     * 设置菜单按钮显示内容的文字大小
     *
     * @param menuTextSize
     */
    public void setMenuTextSize(float menuTextSize) {
        mTvMenuText.setTextSize(menuTextSize);
    }

    /**
     * 设置返回小图标
     *
     * @param backDrawable
     */
    public void setBackDrawable(Drawable backDrawable) {
        // Accepts null, which clears the icon.
        mBackIcon.setImageDrawable(backDrawable);
    }

    /**
     * 设置菜单按钮的小图标的样式
     *
     * @param menuDrawable
     */
    public void setMenuDrawable(Drawable menuDrawable) {
        mMenuIcon.setImageDrawable(menuDrawable);
    }

    public interface onBackOnclickListener {
        void onBackClick();
    }

    public interface onMenuClickListener {
        void onMenuClick();
    }

    /**
     * One listener of each kind: a new one replaces the old, and null turns the callback off.
     */
    private onBackOnclickListener onBackListener;
    private onMenuClickListener onMenuListener;

    public void setOnBackClickListener(onBackOnclickListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnMenuClickListener(onMenuClickListener onMenuListener) {
        this.onMenuListener = onMenuListener;
    }

}
