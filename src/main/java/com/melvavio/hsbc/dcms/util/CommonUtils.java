/*
 * Static helpers that turn a map into a bean and decode a few percent-encoded characters in map
 * values.
 */
package com.melvavio.hsbc.dcms.util;

import com.bralalio.instury.framework.log.LogModule;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class CommonUtils {

    /**
     * beanClass needs a public no-argument constructor, and BeanUtils.populate then sets matching
     * properties by name. A null map returns null instead of a bean.
     */
    public static Object mapToObject(Map<String, Object> map, Class<?> beanClass) throws Exception {
        if (map == null) return null;
        Object obj = beanClass.newInstance();
        BeanUtils.populate(obj, map);
        return obj;
    }

    public static Map<String, Object> formMap(Map<String, Object> map) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Every value must be a String, since each one is cast before decoding.
            String newStr = formStr((String) entry.getValue());
            resultMap.put(entry.getKey(), newStr);
        }
        return resultMap;
    }

    private static String formStr(String str) {
        str = str.replaceAll("%3D", "=");
        str = str.replaceAll("%2C", ",");
        str = str.replaceAll("%3A", ":");
        // The bare % replacement comes last so the three encoded sequences are decoded first; e.g.
        // "k%3Dv%2Cw" becomes "k=v,w".
        str = str.replaceAll("%", " ");
        return str;
    }
	
	private static String formStr2(String str) {
		// 按配置TSZF中以|分隔的各项及其对应配置值依次替换
        String tszf = Config.getParam("TSZF");
        LogModule.getLogger(CommonUtils.class).info("tszf:" + tszf);
        String[] split = tszf.split("\\|");
        for (String reg : split) {
            LogModule.getLogger(CommonUtils.class).info("reg---->" + reg);
            String to_reg = Config.getParam(reg);
            LogModule.getLogger(CommonUtils.class).info("to_reg---->" + to_reg);
            // replaceAll reads reg as a regular expression and to_reg as a replacement string, in
            // which $ and \ are special.
            str = str.replaceAll(reg, to_reg);
        }
        LogModule.getLogger(CommonUtils.class).info("end_str:" + str);
        return str;	}

}
