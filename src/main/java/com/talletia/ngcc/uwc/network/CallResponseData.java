/*
 * Holds the outer reply fields read by parseOuterResponse; elements missing from the reply leave
 * result 0 and the strings empty.
 */
package com.talletia.ngcc.uwc.network;

public class CallResponseData {

    private int result; // 结果，1：成功，0：失败

    private String serverid; // 服务器编号

    private String flowno; // 流水号

    private String msg; // 返回结果描述信息

    private String content; // 返回内容，服务应答XML内容
    
    /**
     * parseResponse decodes content only when result equals this value. A missing or 0 result, the
     * same as RESULT_FAIL, makes the whole call report -2.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 0;

    public String getContent() {
        return content;
    }

    public String getFlowno() {
        return flowno;
    }

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return result;
    }

    public String getServerid() {
        return serverid;
    }

    public void setContent(String argval) {
        this.content = argval;
    }

    public void setFlowno(String argval) {
        this.flowno = argval;
    }

    public void setMsg(String argval) {
        this.msg = argval;
    }

    public void setResult(int argval) {
        this.result = argval;
    }

    public void setServerid(String argval) {
        this.serverid = argval;
    }
}
