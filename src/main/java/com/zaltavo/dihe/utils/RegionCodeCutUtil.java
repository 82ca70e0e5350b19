/*
 * Splits a region code into successive prefixes, one per administrative level, shortest first;
 * null, empty or over-12-character codes give an empty list.
 */
package com.zaltavo.dihe.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域代码截取
 */

public class RegionCodeCutUtil {

    /**
     * 区域代码截取
     * 长度为6：省、市、县
     * 长度为9：省、市、县、乡镇
     * 长度为12：省、市、县、乡镇、行政村
     * @param regionCode
     * @return regionCodeList 区域代码集合
     */
    public static List<String> regionCodeCut(String regionCode){
        List<String> regionCodeList = new ArrayList<String>();
        if (regionCode != null){
            if (regionCode.length() > 6 && regionCode.length() <= 12){
                // Levels take 2, 2, 2, then 3 digits: 12 characters give prefixes 2, 4, 6, 9, 12,
                // 9 characters stop at 9, and 7 or 8 give 2, 4, 6.
                for(int i=0;i<regionCode.length() / 3 + 1;i++){
                    if(i < 3){
                        regionCodeList.add(regionCode.substring(0, i * 2 + 2));
                    } else {
                        regionCodeList.add(regionCode.substring(0, i * 3));
                    }
                }
            } else if(regionCode.length() <= 6 && regionCode.length() > 0) {
                // Two-digit steps: 6 characters give 2, 4, 6; an odd length drops its last
                // character, e.g. 5 gives 2, 4.
                for(int i=0;i<regionCode.length() / 2;i++){
                    regionCodeList.add(regionCode.substring(0, i * 2 + 2));
                }
            }
        }
        return regionCodeList;
    }

}
