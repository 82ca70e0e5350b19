package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of ForgetPwdCheckTicketParser. No reader uses its fields yet.
 */
public class ForgetPwdGetTicketVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
