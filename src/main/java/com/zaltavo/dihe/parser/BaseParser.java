/*
 * Vets a server reply before a subclass binds it. checkResponse classifies the reply by its
 * "label" and leaves in paramerStr the text a subclass may bind; each subclass supplies parseJSON.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.vo.CommonVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public abstract class BaseParser<T> {
	/**
	 * Rewritten on every checkResponse call, so it reflects only the latest reply.
	 */
	private String paramerStr;
	public String getParamerStr() {
		return paramerStr;
	}
	public void setParamerStr(String paramerStr) {
		this.paramerStr = paramerStr;
	}
	/**
	 * 检查返回数据，并处理后续操作
	 * @param result
	 * @throws JSONException 
	 */
	public String checkResponse(String result) throws JSONException{
		String returnstr = null;
		paramerStr = result;
		if(result!=null&&!"".equals(result)){
			JSONObject job = new JSONObject(result);
			String label = job.getString("label");
			// The labels init, warn and error mean rejection. getString throws JSONException when
			// "label" is missing.
			if(label == null || label.equals("init") || label.equals("warn") ||label.equals("error")){
				if(label.equals("error")){
					String name = job.getString("name");
					name = job.getString("name");
					// An error whose name matches one of these five constants is returned as
					// accepted.
					if(name.equals(StaticConst.ERROR1) ||name.equals(StaticConst.ERROR2) ||name.equals(StaticConst.ERROR3) || name.equals(StaticConst.ERROR4) || name.equals(StaticConst.ERROR5) ){
						return label;
					}
				}
				returnstr = null;
			} else {
				returnstr = label;
				try{
					String info = job.getString("info");
					// An info shorter than three characters, for example "[]", replaces paramerStr
					// with CommonVo JSON built from brief, label and name.
					if(info!=null&&info.length()<3){
						CommonVo c = new CommonVo();
						c.setBrief(job.getString("brief"));
						c.setLabel(job.getString("label"));
						c.setName(job.getString("name"));
						paramerStr = JSON.toJSONString(c);
					}
				}catch(Exception e){
					KJLoger.debug("BaseParser解析info时出现异常或者null（不影响）");
					e.printStackTrace();
				}
			}
		} else{
			returnstr = null;
		}
		return returnstr;
	}
	
	
	public abstract T parseJSON(String result);
}
