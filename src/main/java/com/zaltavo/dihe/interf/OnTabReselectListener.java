/*
 * Declares one no-argument method; implementers supply the action, and callers decide when to
 * invoke it.
 */
package com.zaltavo.dihe.interf;

/**
 * 类名：主页面监听底部tab栏点击事件
 */
public interface OnTabReselectListener {
    void onTabReselect();
}
