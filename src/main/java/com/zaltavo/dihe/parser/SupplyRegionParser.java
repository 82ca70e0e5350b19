/*
 * Reads the "config" array nested inside the "info" object of an accepted response into a list of
 * SupplyRegionVo.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SupplyRegionVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 闲置用品—所在区域
 * 
 *
 */
public class SupplyRegionParser extends BaseParser<List<SupplyRegionVo>>{
	
	/**
	 * Kept across calls. A rejected or failing parse returns the list from the last successful
	 * call, or this empty list if none has succeeded yet.
	 */
	List<SupplyRegionVo> supplyRegionVos=new ArrayList<SupplyRegionVo>();
	
	@Override
	public List<SupplyRegionVo> parseJSON(String jsonData) {
		try {
			if(super.checkResponse(jsonData)!=null){
				JSONObject jsonObject=new JSONObject(jsonData);
				// Both keys must be present. A missing "info" or "config" throws JSONException, so
				// the field keeps its old value.
				String str=jsonObject.getJSONObject("info").getString("config");
				supplyRegionVos=JSON.parseArray(str, SupplyRegionVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
		}
		return supplyRegionVos;
	}

}
