package com.zaltavo.dihe.common;

/**
 * 土地发布-关闭Activity类
 */
public class LandClosePagerType {
    /**
     * 跳转code
     */
    public enum EnumCodeTpe {
        /**
         * Close every release screen, go back one step, or go forward.
         */
        CLOSE_CODE, //关闭所有
        LASTSTEP_CODE, //上一步
        NEXTSTEP_CODE, //下一步
    }
}
