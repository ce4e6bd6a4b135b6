/*
 * Parses JSON text into an instance of the given class with fastjson; empty or null text and any
 * parse exception both give null.
 */
package com.app.yqb.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class JsonTools {

    /**
     * 根据json数据和类返回实例对象
     * 
     * @param json
     * @param cls
     * @return 对象，解析失败时为null
     */
    public static <T> T jsonObj(String json, Class<T> cls) {
    	T obj = null;
    	if(!TextUtils.isEmpty(json)){
    		try {
    			obj = JSON.parseObject(json, cls);
    		}catch (Exception e){

    		}

    	}
        return obj;
    }

}
