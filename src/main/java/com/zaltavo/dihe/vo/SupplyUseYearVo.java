package com.zaltavo.dihe.vo;

/**
 *
 * @Description {} 选择使用年限
 *
 */
public class SupplyUseYearVo extends SupplyAreaVo {

}
