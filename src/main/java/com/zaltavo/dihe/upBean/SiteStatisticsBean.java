package com.zaltavo.dihe.upBean;

/**
 * Body of /api/supply/statistics: the filters of the supply list, of which it sets the region,
 * level and filter fields.
 */
public class SiteStatisticsBean extends CloudSupplyListBean {
}
