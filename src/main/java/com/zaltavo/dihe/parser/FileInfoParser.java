/*
 * Goes two levels into the response and binds info.file to a FileInfoVo. The result is null when
 * checkResponse rejects the response or when org.json throws because either level is missing or
 * malformed.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.FileInfoVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述： 文件解析
 */
public class FileInfoParser extends BaseParser<FileInfoVo> {
    @Override
    public FileInfoVo parseJSON(String json) {
        FileInfoVo fileVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // info is parsed again as its own object so that its file field can be read. For
                // {"info":{"file":{...}}}, only the inner file object reaches fastjson.
                JSONObject jsonInfo = new JSONObject(jsonObject.getString("info"));
                fileVo = JSON.parseObject(jsonInfo.getString("file"), FileInfoVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return fileVo;
    }
}
