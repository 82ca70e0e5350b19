/*
 * Holds counters for an agency account, grouped into six nested beans (deal, service, home, trade,
 * im and supply), each reached through one getter and setter on the outer object. The outer fields
 * are null until set, while every counter inside a bean is a primitive int and so reads 0 when
 * never set. Each bean is a static nested class with an implicit no-argument constructor, so it
 * can be created without an outer instance, as reflective deserializers require. All seven classes
 * implement Serializable, so the whole tree can go through Java serialization.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

public class LoginAgencyAccountPointsVo implements Serializable {

    /**
     * These six start null and stay null until their setter is called; callers must check a group
     * before reading its counts.
     */
    private DealBean deal;
    private ServiceBean service;
    private HomeBean home;
    private TradeBean trade;
    private ImBean im;
    private SupplyBean supply;

    /**
     * The outer accessors store and return bean references directly, so changing a bean obtained
     * from a getter changes this object's data.
     */
    public DealBean getDeal() {
        return deal;
    }

    public void setDeal(DealBean deal) {
        this.deal = deal;
    }

    public ServiceBean getService() {
        return service;
    }

    public void setService(ServiceBean service) {
        this.service = service;
    }

    public HomeBean getHome() {
        return home;
    }

    public void setHome(HomeBean home) {
        this.home = home;
    }

    public TradeBean getTrade() {
        return trade;
    }

    public void setTrade(TradeBean trade) {
        this.trade = trade;
    }

    public ImBean getIm() {
        return im;
    }

    public void setIm(ImBean im) {
        this.im = im;
    }

    public SupplyBean getSupply() {
        return supply;
    }

    public void setSupply(SupplyBean supply) {
        this.supply = supply;
    }

    /**
     * This bean is public, like the other five, so code outside this class can name the
     * SupplyBean type in declarations or casts.
     */
    public static class SupplyBean implements Serializable {

        /**
         * supply_all is stored as given; no code here sums the other four supply counts into it,
         * so it can differ from their total.
         */
        private int supply_all;
        private int supply_buy;
        private int supply_sale;
        private int supply_add;
        private int supply_agentland;

        /**
         * This setter, like every other setter in the beans, accepts any int, negatives included;
         * no range is enforced.
         */
        public int getSupply_agentland() {
            return supply_agentland;
        }

        public void setSupply_agentland(int supply_agentland) {
            this.supply_agentland = supply_agentland;
        }

        public int getSupply_sale() {
            return supply_sale;
        }

        public void setSupply_sale(int supply_sale) {
            this.supply_sale = supply_sale;
        }

        public int getSupply_buy() {
            return supply_buy;
        }

        public void setSupply_buy(int supply_buy) {
            this.supply_buy = supply_buy;
        }

        public int getSupply_add() {
            return supply_add;
        }

        public void setSupply_add(int supply_add) {
            this.supply_add = supply_add;
        }

        public int getSupply_all() {
            return supply_all;
        }

        public void setSupply_all(int supply_all) {
            this.supply_all = supply_all;
        }
    }

    /**
     * Two counts only, im_all and im_im; as in the other beans, the _all value is set
     * independently of im_im.
     */
    public static class ImBean implements Serializable {

        private int im_all;
        private int im_im;

        public int getIm_all() {
            return im_all;
        }

        public void setIm_all(int im_all) {
            this.im_all = im_all;
        }

        public int getIm_im() {
            return im_im;
        }

        public void setIm_im(int im_im) {
            this.im_im = im_im;
        }
    }

    /**
     * Counts for the trade group; trade_all is never recomputed from trade_order and trade_refund.
     */
    public static class TradeBean implements Serializable {

        private int trade_all;
        private int trade_order;
        private int trade_refund;

        public int getTrade_all() {
            return trade_all;
        }

        public void setTrade_all(int trade_all) {
            this.trade_all = trade_all;
        }

        public int getTrade_order() {
            return trade_order;
        }

        public void setTrade_order(int trade_order) {
            this.trade_order = trade_order;
        }

        public int getTrade_refund() {
            return trade_refund;
        }

        public void setTrade_refund(int trade_refund) {
            this.trade_refund = trade_refund;
        }
    }

    /**
     * Home-group counts: five ints, each defaulting to 0, each with a plain accessor pair.
     */
    public static class HomeBean implements Serializable {

        private int home_all;
        private int home_edit;
        private int home_setting;
        private int home_show;
        private int home_agent;

        public int getHome_all() {
            return home_all;
        }

        public void setHome_all(int home_all) {
            this.home_all = home_all;
        }

        public int getHome_edit() {
            return home_edit;
        }

        public void setHome_edit(int home_edit) {
            this.home_edit = home_edit;
        }

        public int getHome_setting() {
            return home_setting;
        }

        public void setHome_setting(int home_setting) {
            this.home_setting = home_setting;
        }

        public int getHome_show() {
            return home_show;
        }

        public void setHome_show(int home_show) {
            this.home_show = home_show;
        }

        public int getHome_agent() {
            return home_agent;
        }

        public void setHome_agent(int home_agent) {
            this.home_agent = home_agent;
        }
    }

    /**
     * Service-group counts for complaint, rate and report plus service_all, all independent ints.
     */
    public static class ServiceBean implements Serializable {

        private int service_all;
        private int service_complain;
        private int service_rate;
        private int service_report;

        public int getService_all() {
            return service_all;
        }

        public void setService_all(int service_all) {
            this.service_all = service_all;
        }

        public int getService_complain() {
            return service_complain;
        }

        public void setService_complain(int service_complain) {
            this.service_complain = service_complain;
        }

        public int getService_rate() {
            return service_rate;
        }

        public void setService_rate(int service_rate) {
            this.service_rate = service_rate;
        }

        public int getService_report() {
            return service_report;
        }

        public void setService_report(int service_report) {
            this.service_report = service_report;
        }
    }

    /**
     * Deal-group counts; as in the other beans, int fields mean a missing value cannot be told
     * apart from an actual 0.
     */
    public static class DealBean implements Serializable {

        private int deal_all;
        private int deal_sell;
        private int deal_attention;
        private int deal_reserve;

        public int getDeal_all() {
            return deal_all;
        }

        public void setDeal_all(int deal_all) {
            this.deal_all = deal_all;
        }

        public int getDeal_sell() {
            return deal_sell;
        }

        public void setDeal_sell(int deal_sell) {
            this.deal_sell = deal_sell;
        }

        public int getDeal_attention() {
            return deal_attention;
        }

        public void setDeal_attention(int deal_attention) {
            this.deal_attention = deal_attention;
        }

        public int getDeal_reserve() {
            return deal_reserve;
        }

        public void setDeal_reserve(int deal_reserve) {
            this.deal_reserve = deal_reserve;
        }
    }
}
