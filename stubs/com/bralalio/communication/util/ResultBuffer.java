// Stand-in for the communication layer's result holder: carries a called service's result back.
package com.bralalio.communication.util;

public class ResultBuffer {

    private Object result;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
