/*
 * Builds the home-page IndexVo in two passes. First fastjson binds the whole info object. Then
 * org.json walks info.data, and for entries of three types it parses each entry's info.content
 * into a ColumnContentModel list stored on the matching bound element. The result is null when
 * checkResponse rejects the response, when info is empty, or when an org.json error is caught.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.ColumnContentModel;
import com.zaltavo.dihe.vo.IndexListVo;
import com.zaltavo.dihe.vo.IndexVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @explain 首页栏目的解析
 */
public class IndexParser extends BaseParser<IndexVo> {
    @Override
    public IndexVo parseJSON(String json) {
        IndexVo columnVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws if info is absent. An empty info string skips all parsing and
                // leaves columnVo null.
                if (!StringUtils.isEmpty(jsonObject.getString("info"))) {
                    columnVo = JSON.parseObject(jsonObject.getString("info"), IndexVo.class);
                    JSONArray array = jsonObject.getJSONObject("info").getJSONArray("data");
                    // The same index i addresses both the raw array and columnVo.getData(), so
                    // this loop relies on the bound list keeping the order and length of
                    // info.data.
                    for (int i = 0; i < array.length(); i++) {
                        String type = array.getJSONObject(i).getString("type");
                        // Only index_head, index_news and index_hot_agency entries are expanded
                        // here. Entries of other types keep whatever fastjson bound in the first
                        // pass.
                        if (type.equals("index_head") || type.equals("index_news") || type.equals("index_hot_agency")) {
                            // content is read as text and parsed with parseArray into the entry's
                            // content list. An empty string leaves the entry unchanged.
                            String info = array.getJSONObject(i).getJSONObject("info").getString("content");
                            if (!StringUtils.isEmpty(info)) {
                                ((IndexListVo) columnVo.getData().get(i)).getInfo()
                                        .setContentStr(JSON.parseArray(info, ColumnContentModel.class));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return columnVo;
    }

}
