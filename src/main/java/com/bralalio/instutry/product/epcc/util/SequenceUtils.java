/*
 * Produces formatted serial numbers from sequence blocks that are fetched from a remote sequence
 * service and cached per key in queueMap. getLatestSequence serves values from the cached block
 * until its currentValue reaches maxValue, then fetches a fresh block. Either path renders the
 * number through the rule definition that the service returned. All access to queueMap goes
 * through the synchronized getLatestSequence, so one instance can be shared between callers.
 */
package com.bralalio.instutry.product.epcc.util;

import com.bralalio.communication.util.ResultBuffer;
import com.bralalio.communication.util.ServiceUtil;
import com.bralalio.instutry.epcc.constant.demo.StatusEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SequenceUtils {

    private Map<String, Map<String, Object>> queueMap = new HashMap<String, Map<String, Object>>();

    public synchronized String getLatestSequence(String seqKey, Map<String, Object> paramMap) {
        Map<String, Object> currentSeqMap = queueMap.get(seqKey);
        if (currentSeqMap == null || currentSeqMap.size() == 0) {
            return getSequenceDataForUpdate(seqKey, paramMap);
        } else {
            int resultCurrentValue = Integer.valueOf(currentSeqMap.get("currentValue").toString());
            int resultMaxValue = Integer.valueOf(currentSeqMap.get("maxValue").toString());
            // Equality with maxValue marks the cached block as used up. For example, currentValue
            // 10 with maxValue 10 triggers a refetch, while 9 returns 9 and stores 9 plus
            // incRuleValue.
            if (resultCurrentValue == resultMaxValue) {
                return getSequenceDataForUpdate(seqKey, paramMap);
            } else {
                int incRuleValue = Integer.valueOf(currentSeqMap.get("incRuleValue").toString());
                currentSeqMap.put("currentValue", resultCurrentValue + incRuleValue);
                queueMap.put(seqKey, currentSeqMap);
                return returnSequenceRuleData(paramMap, currentSeqMap, resultCurrentValue);
            }
        }
    }

    private String getSequenceDataForUpdate(String seqKey, Map<String, Object> paramMap) {
        Map<String, Object> seqMap = new HashMap<>();
        // The key is split on underscores, so "id_epcc" sends seqKey "id" and sysId "epcc". A key
        // without an underscore throws here.
        seqMap.put("seqKey", seqKey.split("_")[0]);
        seqMap.put("sysId", seqKey.split("_")[1]);
        ResultBuffer rb = new ResultBuffer();
        int callResult = ServiceUtil.tpCall("sequenceServiceRef", new Object[]{seqMap}, rb);
        // A nonzero call code or a serverCode other than the success code yields null, and no
        // block is cached.
        if(callResult!=0){
            return null;
        }
        Map<String, Object> resultMap = (Map<String, Object>) rb.getResult();
        if (!StatusEnum.ERR_CD.SUCCESS_CODE.getCode().equals(resultMap.get("serverCode").toString())) {
            return null;
        }
        int currentValue = Integer.valueOf(resultMap.get("currentValue").toString());
        int incRuleValue = Integer.valueOf(resultMap.get("incRuleValue").toString());
        // The fetched currentValue is handed out now, while the stored block already points at the
        // next value; e.g. 100 with step 1 stores 101.
        resultMap.put("currentValue", currentValue + incRuleValue);
        queueMap.put(seqKey, resultMap);
        return returnSequenceRuleData(paramMap, resultMap, currentValue);
    }

    /**
     * 生成规则流水号
     *
     */
    private String returnSequenceRuleData(Map<String, Object> paramMap, Map<String, Object> resultMap, int currentValue) {
        // ruleDef is a |-separated list of parts joined in order. Seq gives the number, Map(k)
        // gives the value of k in paramMap or empty, Fixed(t) gives the text t, Random(n) gives n
        // random digits, and Date(p) gives the current time in SimpleDateFormat pattern p. Unknown
        // parts are skipped. For example, Fixed(AB)|Seq with value 7 gives "AB7".
        String ruleDef = resultMap.get("ruleDef").toString();
        String[] ruleDefSplit = ruleDef.split("\\|");
        String currentSeq = "";
        for (String def : ruleDefSplit) {
            if ("Seq".equals(def)) {
                currentSeq += currentValue;
            } else if (def.startsWith("Map")) {
                def = def.replace("Map", "").replace("(", "").replace(")", "");
                currentSeq += paramMap.get(def) == null ? "" : paramMap.get(def).toString();
            } else if (def.startsWith("Fixed")) {
                def = def.replace("Fixed", "").replace("(", "").replace(")", "");
                currentSeq += def;
            } else if (def.startsWith("Random")) {
                def = def.replace("Random", "").replace("(", "").replace(")", "");
                currentSeq += getFixLenthString(Integer.valueOf(def));
            } else if (def.startsWith("Date")) {
                def = def.replace("Date", "").replace("(", "").replace(")", "");
                currentSeq += new SimpleDateFormat(def).format(new Date());
            }
        }
        return currentSeq;
    }

    /*
        * 返回一个定长的随机字符串(只包含数字)
        *
        * @param strLength 随机字符串长度
        * @return 随机字符串
        */
    private static String getFixLenthString(int strLength) {
        Random rm = new Random();
        // 生成strLength个随机数字
        String result = "";
        for (int i = 0; i < strLength; i++) {
            result += rm.nextInt(10);
        }
        return result;
    }

}
