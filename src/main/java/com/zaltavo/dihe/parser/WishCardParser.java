/*
 * Deserializes the whole accepted response into a WishCardVo, not just its "info" field. It
 * returns null when checkResponse returns null. The nested MyExtraProcessor is a fastjson
 * extra-field hook that only prints what it receives.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessor;
import com.alibaba.fastjson.parser.deserializer.ExtraTypeProvider;
import com.zaltavo.dihe.vo.WishCardVo;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 充值卡列表
 * 
 *
 */
public class WishCardParser extends BaseParser<WishCardVo> {

	@Override
	public WishCardVo parseJSON(String jsonData) {
		WishCardVo detailVo = null;
		try {
			if (super.checkResponse(jsonData) != null) {
				// The full response text is mapped, so WishCardVo must mirror the top-level keys.
				detailVo = JSON.parseObject(jsonData, WishCardVo.class);

			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return detailVo;
	}

	/*
	 * 额外字段
	 */
	class MyExtraProcessor implements ExtraProcessor, ExtraTypeProvider {
		/**
		 * fastjson calls this for keys that have no matching field in the target object. It prints
		 * each key and value, plus a marker line for "brief" and "info".
		 */
		@Override
		public void processExtra(Object object, String key, Object value) {
			System.out.println("----------进来了-----key=" + key + ";value="
					+ value);
			if (key.equals("brief")) {
				System.out.println("---------------真brief");
			} else if (key.equals("info")) {
				System.out.println("---------------真info");
			}
		}

		/**
		 * Supplies no type for any extra key.
		 */
		@Override
		public Type getExtraType(Object object, String key) {
			return null;
		}

	}
}
