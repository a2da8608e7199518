/*
 * Wraps ServiceUtil.tpCall for named services and packs each call's return code and ResultBuffer
 * content into a new map under tpCallCode and tpCallData. tpCall passes the caller's map with a
 * handleCode entry, and tpCallForXml sends the map as a JSON string. checkTpResult reduces either
 * result map to one int code.
 */
package com.bralalio.instutry.product.epcc.util;

import com.alibaba.fastjson.JSON;
import com.bralalio.communication.util.ResultBuffer;
import com.bralalio.communication.util.ServiceUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpServiceUtils {

    /**
     * 按handleCode调用指定服务
     */
    public static Map<String, Object> tpCall(String handleCode, Map<String, Object> map, String serviceName) {

        Map<String, Object> resultMap = new HashMap<>();
        // handleCode is put on the caller's own map for the call and removed afterwards, so the
        // map comes back without it.
        map.put("handleCode", handleCode);
        ResultBuffer rb = new ResultBuffer();
        int callResult = ServiceUtil.tpCall(serviceName, new Object[]{map},
                rb);
        map.remove("handleCode");
        resultMap.put("tpCallCode", callResult);
        resultMap.put("tpCallData", rb.getResult());
        return resultMap;
    }

    /**
     * HTTP_XML统一发送接口
     */
    public static Map<String, Object> tpCallForXml(Map<String, Object> map, String serviceName, String url) {
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("PACKET_BODY", JSON.toJSONString(map));
        if (url != null) {
            paramMap.put("HTTP_URL", url);
        }
        ResultBuffer rb = new ResultBuffer();
        int callResult = ServiceUtil.tpCall(serviceName, new Object[]{paramMap},
                rb);
        resultMap.put("tpCallCode", callResult);
        resultMap.put("tpCallData", rb.getResult());
        Object obj = rb.getResult();
        // Only a call that returns code 0 and some data merges the reply into the caller's map,
        // overwriting keys that share a name.
        if (obj != null && callResult == 0) {
            map.putAll((Map<String, Object>) obj);
        }
        return resultMap;
    }

    /**
     * Returns -1 for a null result, the call code itself when it is not "0" (e.g. 3 gives 3), -1
     * for an empty tpCallData map, and 0 otherwise.
     */
    public static int checkTpResult(Map<String, Object> resultObj) {
        if (null == resultObj) {
            return -1;
        } else if (!resultObj.get("tpCallCode").toString().equals("0")) {
            return Integer.valueOf(resultObj.get("tpCallCode").toString());
        } else {
            Map<String, Object> resultMap = (Map<String, Object>) resultObj.get("tpCallData");
            if (resultMap.isEmpty()) {
                return -1;
            }
            return 0;
        }
    }
}
