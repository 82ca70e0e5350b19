package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of ArticleParser. No reader uses its fields yet.
 */
public class ArticleListVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
