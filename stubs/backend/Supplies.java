// Stand-in for the app's backend (can't be had here): how a supply (plot) of the state is shown in the app's lists.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Supplies {
    static final double SQUARE_METRES_PER_MU = 666.67;
    static final String ON_SALE = "出售中";

    private Supplies() {
    }

    /** The area in mu (亩). */
    static double mu(JSONObject supply) {
        double area = supply.getDoubleValue("area");
        return "平方米".equals(supply.getString("area_unit")) ? area / SQUARE_METRES_PER_MU : area;
    }

    static boolean onSale(JSONObject supply) {
        return ON_SALE.equals(supply.getString("state_name"));
    }

    /**
     * The list item of SupplyModel / IndexListModel. The shown price is the rent when there is one
     * (per mu and year, or per square metre and month), else the transfer fee in 10 000 yuan; "0"
     * reads as negotiable (面议) in the app.
     */
    static JSONObject item(State state, JSONObject supply, String base) {
        JSONObject item = new JSONObject(true);
        item.put("id", supply.getString("id"));
        item.put("title", supply.getString("title"));
        item.put("region_code", supply.getString("region_code"));
        item.put("region_name", state.regionName(supply.getString("region_code")));
        item.put("region_name_show", state.regionName(supply.getString("region_code")));
        item.put("area", supply.getString("area"));
        item.put("area_unit", supply.getString("area_unit"));
        JSONObject landUse = state.landUse(supply.getString("land_use_id"));
        item.put("land_use_id", supply.getString("land_use_id"));
        item.put("land_use_type", landUse == null ? "" : landUse.getString("name"));
        item.put("land_use", landUseTagName(state, supply.getString("land_use")));
        item.put("isnyd", landUse == null ? "0" : String.valueOf(landUse.getIntValue("isnyd")));
        JSONObject transfer = state.transfer(supply.getIntValue("transfer"));
        item.put("transfer_name", transfer == null ? "" : transfer.getString("name"));
        item.put("remaining_year", supply.getString("remaining_year"));
        item.put("transfer_fee", supply.getString("transfer_fee"));
        item.put("rent_fee", supply.getString("rent_fee"));
        String rent = supply.getString("rent_fee");
        String fee = supply.getString("transfer_fee");
        if (rent != null && !rent.isEmpty()) {
            item.put("show_price", rent);
            item.put("show_price_suffix", "亩".equals(supply.getString("area_unit")) ? "元/亩/年" : "元/平方米/月");
        } else if (fee != null && !fee.isEmpty()) {
            item.put("show_price", fee);
            item.put("show_price_suffix", "万元");
        } else {
            item.put("show_price", "0");
            item.put("show_price_suffix", "");
        }
        item.put("rank", supply.getString("rank"));
        item.put("is_deal", supply.getString("is_deal"));
        item.put("is_self", supply.getString("is_self"));
        item.put("video_id", supply.getString("video_id"));
        item.put("aerial_video_id", supply.getString("aerial_video_id"));
        JSONArray tags = new JSONArray();
        JSONArray tagNames = new JSONArray();
        for (Object sn : supply.getJSONArray("tags")) {
            JSONObject tag = state.searchTag((String) sn);
            if (tag != null) {
                tags.add(tag);
                tagNames.add(tag.getString("name"));
            }
        }
        item.put("tags", tags);
        item.put("tags_array", tagNames);
        String img = State.fileUrl(base, supply.getString("img"));
        item.put("img_url", img);
        item.put("small_img_url", img);
        item.put("medium_img_url", img);
        item.put("big_img_url", img);
        item.put("mobile_img_url", img);
        item.put("recommend", supply.getString("recommend"));
        item.put("publish_date", supply.getString("publish_date"));
        item.put("state_name", supply.getString("state_name"));
        JSONObject owner = state.user(supply.getString("user_id"));
        boolean byAgency = owner == null || "agency".equals(owner.getString("role"))
                || "account".equals(owner.getString("role"));
        item.put("supply_belong_type", byAgency ? "agency" : "user");
        item.put("upload_user_role", byAgency ? "agency" : "personal");
        return item;
    }

    static String landUseTagName(State state, String nameChar) {
        for (Object tag : state.base.getJSONArray("land_use_tag")) {
            if (((JSONObject) tag).getString("name_char").equals(nameChar)) {
                return ((JSONObject) tag).getString("name");
            }
        }
        return "";
    }
}
