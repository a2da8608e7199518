/*
 * MyBatis insert of one payment row, taking id, amount and remark from a map.
 */
package com.bralalio.instutry.dcms.dao;

import java.util.Map;

import org.apache.ibatis.annotations.Insert;

public interface PaymentMapper {

    @Insert("INSERT INTO payment (id, amount, remark) VALUES (#{id}, #{amount}, #{remark})")
    int insert(Map<String, Object> paramMap);
}
