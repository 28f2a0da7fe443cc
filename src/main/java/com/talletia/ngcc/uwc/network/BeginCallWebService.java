/*
 * Sends one begin-call request as a SOAP post and reduces the reply to a small map. setCallParam
 * must run first: it gives the CallRequestData a fresh flow number, replaces its password with an
 * MD5 digest of password plus flow number, and stores the inner request XML. getNetworkReponse
 * then wraps those fields in an envelope and posts it. parseResponse uses parseOuterResponse to
 * fill callRespData, then decodes the nested content XML into beginCallRespData. The request and
 * both response objects live in fields between these calls.
 */
package com.talletia.ngcc.uwc.network;

import com.talletia.ngcc.uwc.logging.LogClass;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class BeginCallWebService {
    private static final String TAG = BeginCallWebService.class.getSimpleName();
    /**
     * Set and changed in place by setCallParam; while it is null the envelope fields are sent
     * empty.
     */
    private CallRequestData callReqData;
    private String targetURLStr;
    private CallResponseData callRespData;
    /**
     * Recreated on every reply by parseResponse, so values from an earlier call never carry over.
     */
    private BeginCallResponseData beginCallRespData;

    public static final int BEGIN_CALL_MAGW_SUCCESSFUL = 32;
    public static final int BEGIN_CALL_MAGW_FAILED = 33;

    public BeginCallWebService(String argTargetURLStr) {
        targetURLStr = argTargetURLStr;
    }

    /**
     * Writes each digest byte as two lowercase hex digits, 32 characters in all. A byte of -1 is
     * shifted by 256 to 255 and written ff, and 10 gets a leading zero as 0a. Bytes come from the
     * platform default charset, and null is returned if MD5 is unavailable.
     */
    private String MD5_encode(final String text) {
        StringBuffer hex = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte[] byteDigest = md.digest();
            int i;
            hex = new StringBuffer("");
            for (int offset = 0; offset < byteDigest.length; offset++) {
                i = byteDigest[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    hex.append("0");
                hex.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex == null ? null : hex.toString();
    }

    /**
     * Returns only the in element's XML, without a declaration, in a fixed child order. A null
     * request gives an empty string, which then becomes the content field.
     */
    private String createContent(BeginCallRequestData beginCallReq) {
        if (beginCallReq == null) { return ""; }
        
        StringBuilder sb = new StringBuilder();

        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("UTF-8");
        Element zxService = document.addElement("in");

        Element sysAccount = zxService.addElement("sysaccount");
        sysAccount.setText(beginCallReq.getSysAccount() == null ? "" : beginCallReq.getSysAccount());

        Element usrAccount = zxService.addElement("usraccount");
        usrAccount.setText(beginCallReq.getUsrAccount() == null ? "" : beginCallReq.getUsrAccount());

        Element sipPhoneno = zxService.addElement("sipphoneno");
        sipPhoneno.setText(beginCallReq.getSipPhoneNo() == null ? "" : beginCallReq.getSipPhoneNo());

        Element stno = zxService.addElement("stno");
        stno.setText(beginCallReq.getStNo() == null ? "" : beginCallReq.getStNo());

        Element servicekey = zxService.addElement("servicekey");
        servicekey.setText(beginCallReq.getServiceKey() == 0 ? "" : String.valueOf(beginCallReq.getServiceKey()));

        Element mediatype = zxService.addElement("mediatype");
        mediatype.setText(beginCallReq.getMediaType() == 0 ? "1" : String.valueOf(beginCallReq.getMediaType()));

        Element queuetype = zxService.addElement("queuetype");
        queuetype.setText(String.valueOf(beginCallReq.getQueueType()));

        Element skillno = zxService.addElement("skillno");
        skillno.setText(String.valueOf(beginCallReq.getSkillno()));

        Element priority = zxService.addElement("priority");
        priority.setText(String.valueOf(beginCallReq.getPriority()));

        Element operid = zxService.addElement("operid");
        operid.setText(String.valueOf(beginCallReq.getOperid()));

        Element agtqtimeout = zxService.addElement("agtqtimeout");
        agtqtimeout.setText(String.valueOf(beginCallReq.getAgtqtimeout()));

        Element skillqtimeout = zxService.addElement("skillqtimeout");
        skillqtimeout.setText(String.valueOf(beginCallReq.getSkillqtimeout()));

        Element userdata = zxService.addElement("userdata");
        userdata.setText(beginCallReq.getUserdata() == null ? "" : beginCallReq.getUserdata());

        Element fixuserdata = zxService.addElement("fixuserdata");
        fixuserdata.setText(beginCallReq.getFixuserdata() == null ? "" : beginCallReq.getFixuserdata());

        sb.append(zxService.asXML());
        return sb.toString();

    }

    /**
     * Appends size independent SecureRandom digits from 0 to 9, so leading zeros are kept; size 7
     * might give 0481923.
     */
    private String createRandomInteger(int size) {
        StringBuilder sb = new StringBuilder(size);
        SecureRandom rm = new SecureRandom();

        for (int i = 0; i < size; i++) {
            sb.append(rm.nextInt(10));
        }

        return sb.toString();
    }

    /**
     * A new reader is built for each parse, so both reply layers get the same entity handling.
     */
    private static SAXReader createReader() {
        SAXReader reader = new SAXReader();
        // external entities resolve to empty content
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return reader;
    }

    /**
     * Returns 0 when the status is 200 and the outer reply parses; otherwise it returns -1, and a
     * non-200 status is never read. A missing Body, NGCCServiceResponse or NGCCServiceRes throws
     * and is caught as -1. Absent leaf elements just leave 0 or empty strings.
     */
    private int parseOuterResponse(final int httpCode, final HttpEntity entity) {
        int result = 0 ;

        if (HttpStatus.SC_OK == httpCode) {
            try {
                Document document = createReader().read(entity.getContent());
                LogClass.getLogInstance().addLog(TAG, "response entity xml: " + document.asXML());

                Element root = document.getRootElement();
                Element body = root.element("Body");
                Element serviceresp = body.element("NGCCServiceResponse").element("NGCCServiceRes");

                Element resultElem = serviceresp.element("result");
                // Non-numeric result text throws and becomes -1; a missing result stays 0, the
                // same as RESULT_FAIL.
                callRespData.setResult(resultElem == null ? 0 : Integer.valueOf(resultElem.getText()));

                Element serveridElem = serviceresp.element("serverid");
                callRespData.setServerid(serveridElem == null ? "" : serveridElem.getText());

                Element flownoElem = serviceresp.element("flowno");
                callRespData.setFlowno(flownoElem == null ? "" : flownoElem.getText());

                Element msgElem = serviceresp.element("msg");
                callRespData.setMsg(msgElem == null ? "" : msgElem.getText());

                Element contentElem = serviceresp.element("content");
                callRespData.setContent(contentElem == null ? "" : contentElem.getText());

            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
        } else {
            result = -1 ;
        }

        return  result;
    }
    
    /**
     * Returns 0 only when the outer reply parsed, its result equals RESULT_SUCCESS (1), and the
     * content string itself parsed as XML; any other case gives -1. After a failure
     * beginCallRespData may hold partial or default values, which getNetworkReponse ignores.
     */
    private int parseResponse(final int httpCode, final HttpEntity entity) {
    	int result = 0 ;
    	
    	int oResult = parseOuterResponse(httpCode, entity);
        beginCallRespData = new BeginCallResponseData();
        
        if ((oResult == 0) && (callRespData.getResult() == CallResponseData.RESULT_SUCCESS)) {
            if (callRespData != null) {
                String contentXMLStr = callRespData.getContent();
                try {
                	// The content is a second XML document carried as text, so it is encoded to
                	// UTF-8 bytes and parsed on its own.
                	ByteArrayInputStream contentInputStream = new ByteArrayInputStream(contentXMLStr.getBytes("utf-8"));
                    Document document = createReader().read(contentInputStream);
                    Element root = document.getRootElement();

                    Element callflownoElem = root.element("callflowno");
                    beginCallRespData.setCallflowno(callflownoElem == null ? "" : callflownoElem.getText());

                    Element dialogidElem = root.element("dialogid");
                    beginCallRespData.setDialogid(dialogidElem == null ? 0 : Integer.valueOf(dialogidElem.getText()));

                    Element sysaccountElem = root.element("sysaccount");
                    beginCallRespData.setSysaccount(sysaccountElem == null ? "" : sysaccountElem.getText());

                    Element usraccountElem = root.element("usraccount");
                    beginCallRespData.setUsraccount(usraccountElem == null ? "" : usraccountElem.getText());

                    Element vcidElem = root.element("vcid");
                    beginCallRespData.setVcid(vcidElem == null ? 0 : Integer.valueOf(vcidElem.getText()));

                    Element qresultElem = root.element("qresult");
                    beginCallRespData.setQresult(qresultElem == null ? 0 : Integer.valueOf(qresultElem.getText()));

                    Element operidElem = root.element("operid");
                    beginCallRespData.setOperid(operidElem == null ? 0 : Integer.valueOf(operidElem.getText()));
                    
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    result = -1 ;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    result = -1 ;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1;
                }

            } else {
            	result = -1;
            }
        } else {
        	result = -1 ;
        }
    	return result ;
    }

    /**
     * Changes the caller's object. flowno becomes the clientid, then a 14-digit yyyyMMddHHmmss
     * stamp, then 7 random digits, so its length is the clientid length plus 21. password is
     * replaced by the MD5 hex of the old password joined with that flow number, so passing the
     * same object again hashes the digest.
     */
    private void setCallRequestData(CallRequestData req) {
        callReqData = req;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String dateString = formatter.format(new Date());
        String randomString = createRandomInteger(7);
        String flowNO = String.format(Locale.ENGLISH, "%s%s%s", callReqData.getClientid(), dateString, randomString);
        callReqData.setFlowno(flowNO);
        String passWord = MD5_encode(String.format(Locale.ENGLISH, "%s%s", callReqData.getPassword(), flowNO));
        callReqData.setPassword(passWord);
    }

    /**
     * On success the map holds qresult, vcid and operid as decimal strings. On any HTTP, parse,
     * result or I/O failure it holds only qresult with the value -2.
     */
    public Map<String, String> getNetworkReponse() {

        // 创建根节点
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        Document document = DocumentHelper.createDocument();
        document.setXMLEncoding("UTF-8");

        Namespace nameSpace = DocumentHelper.createNamespace("soapenv",
                "http://schemas.xmlsoap.org/soap/envelope/");
        Namespace temNamespace = DocumentHelper.createNamespace("tem", "http://tempuri.org/");
        Element envelope = document.addElement(DocumentHelper.createQName("Envelope", nameSpace));
        envelope.addElement(DocumentHelper.createQName("Header", nameSpace));
        Element bodyElement = envelope.addElement(DocumentHelper.createQName("Body", nameSpace));
        QName requestQName = DocumentHelper.createQName("NGCCServiceRequest", temNamespace);
        QName reqQName = DocumentHelper.createQName("NGCCServiceReq", temNamespace);
        Element servicereq = bodyElement.addElement(requestQName).addElement(reqQName);

        QName service = DocumentHelper.createQName("service", temNamespace);
        servicereq.addElement(service).setText(callReqData == null ? "" : callReqData.getService());

        QName clientid = DocumentHelper.createQName("clientid", temNamespace);
        servicereq.addElement(clientid).setText(
                callReqData == null ? "" : callReqData.getClientid());

        QName password = DocumentHelper.createQName("passwd", temNamespace);
        servicereq.addElement(password).setText(
                callReqData == null ? "" : callReqData.getPassword());

        QName flowno = DocumentHelper.createQName("flowno", temNamespace);
        servicereq.addElement(flowno).setText(callReqData == null ? "" : callReqData.getFlowno());

        QName contentElem = DocumentHelper.createQName("content", temNamespace);
        Element contents = servicereq.addElement(contentElem);
        contents.addCDATA(callReqData == null ? "" : callReqData.getContent());

        // The declaration is added by hand in sb because only the envelope element, not the
        // document, is serialized.
        sb.append(envelope.asXML());
        LogClass.getLogInstance().addLog(TAG, "request url: " + targetURLStr);
        String logBody = sb.toString();
        // The digest is masked only in the logged copy; reqbody below still carries it.
        if (callReqData != null && callReqData.getPassword() != null && callReqData.getPassword().length() > 0) {
            // keep the auth digest out of the log
            logBody = logBody.replace(callReqData.getPassword(), "******");
        }
        LogClass.getLogInstance().addLog(TAG, "===>request body : " + logBody);
        Map<String, String>  result = new HashMap<String, String>();

        // Reset before posting so that parseOuterResponse fills a fresh object.
        callRespData = new CallResponseData();
        String reqbody = sb.toString() ;
        // A new client is made per call and shut down in finally, so connections are not reused
        // between calls.
        DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(targetURLStr);

		try {

			httppost.setEntity(new StringEntity(reqbody, "UTF-8"));
			HttpParams httpParams = httpClient.getParams();
	        // 130000 ms, that is 130 seconds, both for connecting and for waiting on the socket.
	        HttpConnectionParams.setConnectionTimeout(httpParams, 130000);
	        HttpConnectionParams.setSoTimeout(httpParams, 130000);
			HttpResponse response = httpClient.execute(httppost);
			// Every non-zero parse result collapses to -2, so callers cannot tell an HTTP error, a
			// result of 0 and malformed content apart.
			if (0 == parseResponse(response.getStatusLine().getStatusCode(), response.getEntity())) {
				result.put("qresult", String.valueOf(beginCallRespData.getQresult()));
				result.put("vcid", String.valueOf(beginCallRespData.getVcid()));
				result.put("operid", String.valueOf(beginCallRespData.getOperid()));
			} else {
				result.put("qresult", String.valueOf(-2));
			}

		} catch (Exception e) {
			// Failures while building or executing the post, timeouts among them, are reported the
			// same way as a failed parse.
			LogClass.getLogInstance().addLog(TAG, "beginCall", e);
			result.put("qresult", String.valueOf(-2));
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result ;
    }

    /**
     * Must precede getNetworkReponse. A null req throws in setCallRequestData, while a null
     * beginCallReq just stores empty content.
     */
    public void setCallParam(CallRequestData req, BeginCallRequestData beginCallReq) {
        setCallRequestData(req);
        callReqData.setContent(createContent(beginCallReq));
    }
}
