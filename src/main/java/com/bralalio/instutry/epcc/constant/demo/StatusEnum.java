/*
 * Nested enums map result-code names to the strings callers compare: ERR_CD gives 0000 for success
 * and 9999 for failure, and PARAM_SERVER_VALUE carries the same 9999.
 */
package com.bralalio.instutry.epcc.constant.demo;

public class StatusEnum {

    public enum ERR_CD {
        SUCCESS_CODE("0000"), FAIL_CODE("9999");

        private final String code;

        ERR_CD(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum PARAM_SERVER_VALUE {
        FAIL_CODE("9999");

        private final String code;

        PARAM_SERVER_VALUE(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
