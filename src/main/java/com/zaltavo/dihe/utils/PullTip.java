/*
 * Holds two fixed lists of Chinese message strings, tips headed as pull-to-refresh prompts and
 * toast lines, with no selection logic here.
 */
package com.zaltavo.dihe.utils;

/**
 * 下拉刷新提示语
 */

public class PullTip {
    public static final String tips[] = {
            "沃田将竭诚为您服务！",
            "聚亿兆地，合天下人！",
            "乱世藏金，盛世置地",
            "沃田真正实现O2O模式。",
            "真实地、明白买、安心用！",
            "100%一手地源！",
            "一站过户，交易担保！",
            "100%包升值，养老首选！",
            "有一种刷新叫放手！",
            "有一种刷新叫放手！"
    };

    public static final String toast[] ={
            "您也太无聊了吧",
            "掉下来很累的，去看看博客吧",
            "多大的人了，怎么还喜欢玩"
    };
}
