/*
 * Holds a single operation result code, which is 0 until set.
 */
package com.talletia.ngcc.uwc.network;

public class EndCallResponseData {
    private int operresult;

    public int getOperresult() {
        return operresult;
    }

    public void setOperresult(int argval) {
        this.operresult = argval;
    }
}
