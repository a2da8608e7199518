/*
 * Allocates a new record id from the sequence service, inserts the input map plus that id through
 * the mapper, and reports the outcome as an errCd entry on the input map. The map is read from the
 * context under the inherited input key, and only the failure path also writes result and output
 * back into the context.
 */
package com.bralalio.instutry.product.epcc;

import com.bralalio.instury.framework.log.LogModule;
import com.bralalio.instutry.dcms.dao.PaymentMapper;
import com.bralalio.instutry.epcc.constant.demo.StatusEnum;
import com.bralalio.instutry.product.epcc.inf.AbstractComponent;
import com.bralalio.instutry.product.epcc.util.SequenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.tinygroup.context.Context;

public class DemoUnit extends AbstractComponent {

    @Autowired
    private SequenceUtils sequenceUtils;
    @Autowired
    private PaymentMapper demoMapper;

    @Override
    public void execute(Context context) {
        LogModule.getLogger(this).info("Begin DemoUnit Unit process ...");
        Map<String, Object> map = context.get(input);
        String demoId = sequenceUtils.getLatestSequence("id_epcc", map);
        // A null id means the sequence call or its serverCode check failed, so nothing is
        // inserted.
        if (demoId == null) {
            map.put("errCd", StatusEnum.ERR_CD.FAIL_CODE.getCode());
            context.put(result, StatusEnum.PARAM_SERVER_VALUE.FAIL_CODE.getCode());
            context.put(output, map);
            return;
        }
        // The insert works on a copy, so the generated id is not added to the caller's map.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.putAll(map);
        paramMap.put("id", demoId);
        demoMapper.insert(paramMap);
        map.put("errCd", StatusEnum.ERR_CD.SUCCESS_CODE.getCode());
        LogModule.getLogger(this).info("End DemoUnit Unit process ...");
    }
}
