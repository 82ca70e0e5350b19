package com.zaltavo.dihe.interf;

import android.view.View;

/**
 * 类名：base基础接口
 */
public interface BaseFragmentInterface {
    /**
     * 初始化view
     *
     * @param view
     */
    void initView(View view);

    /**
     * 加载数据
     */
    void initData();
}
