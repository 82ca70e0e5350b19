package com.zaltavo.dihe.upBean;

/**
 * The cloud map's advanced search. No reader uses its fields yet.
 */
public class AdvancedSearchBean {
}
