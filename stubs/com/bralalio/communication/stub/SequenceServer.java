// Stand-in for the sequence server that a host registers with ServiceUtil as "sequenceServiceRef":
// hands out blocks of numbers per seqKey and sysId from the definitions the host gives it.
package com.bralalio.communication.stub;

import com.bralalio.communication.util.ResultBuffer;
import com.bralalio.communication.util.ServiceUtil;
import com.bralalio.instutry.epcc.constant.demo.StatusEnum;

import java.util.HashMap;
import java.util.Map;

public class SequenceServer implements ServiceUtil.Service {

    private static class Definition {
        String ruleDef;
        int incRuleValue;
        int blockSize;
        int nextValue = 1;
    }

    private final Map<String, Definition> definitions = new HashMap<>();

    public synchronized void define(String seqKey, String sysId, String ruleDef, int incRuleValue, int blockSize) {
        Definition definition = new Definition();
        definition.ruleDef = ruleDef;
        definition.incRuleValue = incRuleValue;
        definition.blockSize = blockSize;
        definitions.put(seqKey + "_" + sysId, definition);
    }

    /**
     * Answers the next block, or the fail serverCode for a key with no definition.
     */
    @Override
    public synchronized int call(Object[] params, ResultBuffer rb) {
        Map<String, Object> request = (Map<String, Object>) params[0];
        Definition definition = definitions.get(request.get("seqKey") + "_" + request.get("sysId"));
        Map<String, Object> answer = new HashMap<>();
        if (definition == null) {
            answer.put("serverCode", StatusEnum.ERR_CD.FAIL_CODE.getCode());
        } else {
            int maxValue = definition.nextValue + definition.incRuleValue * definition.blockSize;
            answer.put("serverCode", StatusEnum.ERR_CD.SUCCESS_CODE.getCode());
            answer.put("currentValue", definition.nextValue);
            answer.put("incRuleValue", definition.incRuleValue);
            answer.put("maxValue", maxValue);
            answer.put("ruleDef", definition.ruleDef);
            definition.nextValue = maxValue;
        }
        rb.setResult(answer);
        return 0;
    }
}
