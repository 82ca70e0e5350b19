package com.zaltavo.dihe.model;

/**
 * 使用期限
 */
public class SupplyUseYearModel extends SupplyAreaModel {

}
