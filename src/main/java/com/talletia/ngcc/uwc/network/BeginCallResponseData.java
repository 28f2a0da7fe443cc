package com.talletia.ngcc.uwc.network;

/**
 * Carries the fields read from the inner content XML of a successful begin-call reply.
 * parseResponse creates a new instance on every reply and fills it. Elements missing from the
 * reply leave strings empty and numbers 0. getNetworkReponse passes on only qresult, vcid and
 * operid.
 */
public class BeginCallResponseData {
    private String callflowno; // 呼叫流水号
    private int dialogid; // 对话标识
    private String sysaccount;
    private String usraccount;
    private int vcid;
    /**
     * Becomes the qresult map entry; the -2 in that map on failure comes from getNetworkReponse,
     * not from this field.
     */
    private int qresult; // 排队结果
    private int operid;

    public String getCallflowno() {
        return callflowno;
    }

    public int getDialogid() {
        return dialogid;
    }

    public int getOperid() {
        return operid;
    }

    public int getQresult() {
        return qresult;
    }

    public String getSysaccount() {
        return sysaccount;
    }

    public String getUsraccount() {
        return usraccount;
    }

    public int getVcid() {
        return vcid;
    }

    public void setCallflowno(String argval) {
        this.callflowno = argval;
    }

    public void setDialogid(int argval) {
        this.dialogid = argval;
    }

    public void setOperid(int argval) {
        this.operid = argval;
    }

    public void setQresult(int argval) {
        this.qresult = argval;
    }

    public void setSysaccount(String argval) {
        this.sysaccount = argval;
    }

    public void setUsraccount(String argval) {
        this.usraccount = argval;
    }

    public void setVcid(int argval) {
        this.vcid = argval;
    }

}
