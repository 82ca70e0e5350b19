package com.zaltavo.dihe.interf;

/**
 * 类名：经纪人信息数量变换接口
 */
public interface AgencyDetailChangeSupplyCount {
    /**
     * 改变总供地数量
     */
    void changeAlllandCount(int count);

    /**
     * 改变总推荐地块图数量
     */
    void changeRecommendCount(int count);

    /**
     * 改变总求地单的数量
     */
    void wishAdd();
}
