package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of FeedBackParser. No reader uses its fields yet.
 */
public class FeedBackVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
