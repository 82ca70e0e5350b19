package com.zaltavo.dihe.model;

/**
 * The pageSet of /agencyapi/supplyList, the same object as the other lists' pageSet.
 */
public class PageSetModel extends PageModel {
}
