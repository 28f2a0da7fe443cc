/*
 * Holds the parameters of an end-call request: each setter stores its value unchanged and each
 * getter returns it, with no checks. Until set, the strings are null and opertype and serviceKey
 * are 0.
 */
package com.talletia.ngcc.uwc.network;

public class EndCallRequestData {
    private String begincallflowno; // 呼叫流水号
    private int opertype; // 操作类型
    private String sysAccount;
    private String usrAccount;
    private int serviceKey;
    
    public String getBegincallflowno() {
        return begincallflowno;
    }
    public int getOpertype() {
        return opertype;
    }
    public int getServiceKey() {
        return serviceKey;
    }
    public String getSysAccount() {
        return sysAccount;
    }
    public String getUsrAccount() {
        return usrAccount;
    }
    public void setBegincallflowno(String argval) {
        this.begincallflowno = argval;
    }
    public void setOpertype(int argval) {
        this.opertype = argval;
    }
    public void setServiceKey(int argval) {
        this.serviceKey = argval;
    }
    public void setSysAccount(String argval) {
        this.sysAccount = argval;
    }
    public void setUsrAccount(String argval) {
        this.usrAccount = argval;
    }
}
