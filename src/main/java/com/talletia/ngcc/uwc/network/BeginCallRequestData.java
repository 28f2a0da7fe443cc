/*
 * Holds the parameters of a begin-call request, which BeginCallWebService.createContent copies
 * into the child elements of its in element. Setters store values unchanged and getters return
 * them. Several fields start with non-zero defaults. An instance where only the accounts and
 * numbers are set still sends media type 1, queue type 1, priority 1, operid 0 and 30 for both
 * queue timeouts.
 */
package com.talletia.ngcc.uwc.network;

public class BeginCallRequestData {
    /**
     * A null here, or in usrAccount, sipPhoneNo or stNo, is sent as an empty element.
     */
    private String sysAccount;
    private String usrAccount;
    private String sipPhoneNo;
    private String stNo;
    /**
     * Left at 0, serviceKey is sent as an empty element rather than the text 0.
     */
    private int serviceKey;
    /**
     * A value of 0 set later is still sent as 1 by createContent.
     */
    private int mediaType = 1;
    private int queueType = 1;
    /**
     * Has no default and is sent as 0 when never set, unlike serviceKey, which is sent empty.
     */
    private int skillno;
    private int priority = 1;
    private int operid = 0;
    private int agtqtimeout = 30;
    private int skillqtimeout = 30;
    /**
     * Empty by default; null in either user data field is also sent as empty text.
     */
    private String userdata = "";
    private String fixuserdata = "";

    public int getAgtqtimeout() {
        return agtqtimeout;
    }

    public String getFixuserdata() {
        return fixuserdata;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getOperid() {
        return operid;
    }

    public int getPriority() {
        return priority;
    }

    public int getQueueType() {
        return queueType;
    }

    public int getServiceKey() {
        return serviceKey;
    }

    public String getSipPhoneNo() {
        return sipPhoneNo;
    }

    public int getSkillno() {
        return skillno;
    }

    public int getSkillqtimeout() {
        return skillqtimeout;
    }

    public String getStNo() {
        return stNo;
    }

    public String getSysAccount() {
        return sysAccount;
    }

    public String getUserdata() {
        return userdata;
    }

    public String getUsrAccount() {
        return usrAccount;
    }

    public void setAgtqtimeout(int argval) {
        this.agtqtimeout = argval;
    }

    public void setFixuserdata(String argval) {
        this.fixuserdata = argval;
    }

    public void setMediaType(int argval) {
        this.mediaType = argval;
    }

    public void setOperid(int argval) {
        this.operid = argval;
    }

    public void setPriority(int argval) {
        this.priority = argval;
    }

    public void setQueueType(int argval) {
        this.queueType = argval;
    }

    public void setServiceKey(int argval) {
        this.serviceKey = argval;
    }

    public void setSipPhoneNo(String argval) {
        this.sipPhoneNo = argval;
    }

    public void setSkillno(int argval) {
        this.skillno = argval;
    }

    public void setSkillqtimeout(int argval) {
        this.skillqtimeout = argval;
    }

    public void setStNo(String argval) {
        this.stNo = argval;
    }

    public void setSysAccount(String argval) {
        this.sysAccount = argval;
    }

    public void setUserdata(String argval) {
        this.userdata = argval;
    }

    public void setUsrAccount(String argval) {
        this.usrAccount = argval;
    }
}
