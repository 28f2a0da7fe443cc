/*
 * Carries the outer fields that getNetworkReponse writes as the service, clientid, passwd, flowno
 * and content elements. After setCallParam, flowno holds the generated flow number and password
 * holds the MD5 hex digest instead of the value first set. content holds the inner request XML,
 * which is sent as CDATA.
 */
package com.talletia.ngcc.uwc.network;

public class CallRequestData {
    private String service; // 对外服务名
    private String clientid; // 客户标识
    private String password; // 鉴权码
    private String flowno; // 流水号
    private String content; // 内容

    public String getClientid() {
        return clientid;
    }

    public String getContent() {
        return content;
    }

    public String getFlowno() {
        return flowno;
    }

    public String getPassword() {
        return password;
    }

    public String getService() {
        return service;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public void setContent(String argval) {
        this.content = argval;
    }

    public void setFlowno(String argval) {
        this.flowno = argval;
    }

    public void setPassword(String argval) {
        this.password = argval;
    }

    public void setService(String argval) {
        this.service = argval;
    }
}
