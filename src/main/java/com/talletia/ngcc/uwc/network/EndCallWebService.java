/*
 * Sends an end-call request to a server as a SOAP message over HTTP POST and reads back an
 * operation result. Call setCallParam first: it stamps a flow number and a hashed password onto
 * the request data and stores it, then builds the inner content XML from the end-call data.
 * getNetworkReponse then wraps these fields in a SOAP envelope and posts it. The reply goes
 * through two parse steps: the outer envelope fills callRespData, and the embedded content XML
 * fills endCallRespData. The instance holds this state between calls, so one request must finish
 * before another starts on the same object.
 */
package com.talletia.ngcc.uwc.network;

import com.talletia.ngcc.uwc.logging.LogClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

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

/** 
 *call interface  use the XML structure to comunicat with server
 */
public class EndCallWebService {
	private static final String TAG =  EndCallWebService.class.getSimpleName();
	public static final int BEGIN_CALL_MAGW_SUCCESSFUL = 32;
	public static final int BEGIN_CALL_MAGW_FAILED = 33;
	
	/**
	 * Server address for the POST; it is also written to the log before each request.
	 */
	private String targetURLStr;
	/**
	 * Set by setCallParam and read by getNetworkReponse; when it is null, the envelope is sent
	 * with empty fields.
	 */
	private CallRequestData callReqData;
	/**
	 * Replaced with a new object on each getNetworkReponse call before parsing, so values from an
	 * earlier reply never carry over.
	 */
	private CallResponseData callRespData;
	private EndCallResponseData endCallRespData;


	/**
	 * constructing representing an endCall method to a server(target URL)
	 * 
	 * @param urlStr of server
	 */
	public EndCallWebService(String urlStr) {
		this.targetURLStr = urlStr;
	}

	/**
	 * MD5 encode
	 * 
	 * @param sourceStr need to be encode
	 * @return MD5 string
	 */
	private String MD5_encode(String sourceStr) {
		// Builds the 32-character lowercase hex form of the MD5 digest. Each signed byte is moved
		// into the range 0..255 and padded to two digits: byte -1 becomes 255, which gives "ff",
		// and byte 10 gives "0a". Returns null if the MD5 algorithm is not available.
		int i;
		String resultStr = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(sourceStr.getBytes());
			byte b[] = md.digest();
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];

				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			resultStr = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return resultStr;
	}

	/**
	 * set content use EndCallRequestData
	 * 
	 * @param endCallReqData the request data
	 * @return content string
	 */
	private String createContent(EndCallRequestData endCallReqData){
		// Returns the bare "in" element XML with no XML declaration, or an empty string when the
		// data is null. A zero service key or operation type is sent as an empty element rather
		// than "0".
		String retStr = "";

		if(null == endCallReqData) return retStr;
		StringBuilder builder = new StringBuilder();

		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("UTF-8");

		Element contentRoot = document.addElement("in");

		String value = null;
		
		value = endCallReqData.getSysAccount();
		if(value ==	null) 		value = "";
		contentRoot.addElement("sysaccount").setText(value);

		value = endCallReqData.getUsrAccount();
		if(value ==	null) 		value = "";
		contentRoot.addElement("usraccount").setText(value);

		int serviceKey = endCallReqData.getServiceKey();
		value = serviceKey == 0 ? "" : String.valueOf(serviceKey);
		contentRoot.addElement("servicekey").setText(value);

		value = endCallReqData.getBegincallflowno();
		if(value == 	null) 		value = "";
		contentRoot.addElement("begincallflowno").setText(value);

		int opertype = endCallReqData.getOpertype();
		value = opertype  == 0 ? "" : String.valueOf(opertype);
		contentRoot.addElement("opertype").setText(value);

		builder.append(contentRoot.asXML());
		retStr = builder.toString();

		return retStr;
	}

	/**
	 * create random number string
	 * 
	 * @param length the length
	 * @return random integer
	 */
	private String createRandomInteger(int length) {
		StringBuilder builder = new StringBuilder(length);
		Random rnd = new Random();

		for (int i = 0; i < length; i++){
			builder.append(rnd.nextInt(10));
		}
		return builder.toString();
	}

	/**
	 * parse the http Response in this class, use to parse callback
	 * 
	 * @param statusCode the statues code of the http Response
	 * @param entity the http entity of the http Response
	 * @return -1 is failed, otherwise is success
	 */
	private int parseOuterResponse(int statusCode, HttpEntity entity) {
		// Reads the SOAP reply along the path Body/NGCCServiceResponse/NGCCServiceRes into
		// callRespData, so getNetworkReponse must create callRespData first. A missing element on
		// that path throws inside the try, and the method returns -1. If fields were already
		// written when a later one fails, they stay set. An absent result element is stored as 0.
		int resultCode = -1;		//default failed
		if (HttpStatus.SC_OK == statusCode) {
			try{
				// The resolver below hands back empty input for every external entity or DTD, so
				// the parser never fetches anything outside the response.
				SAXReader reader = new SAXReader();
				// never resolve external entities
				reader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				Document document;
				document = reader.read(entity.getContent());
				LogClass.getLogInstance().addLog(TAG,"response entity xml: "+ document.asXML());

				Element rootElement = document.getRootElement();
				Element bodyData = rootElement.element("Body");
				Element reqData = bodyData.element("NGCCServiceResponse");
				Element resp = reqData.element("NGCCServiceRes");

				Element resEle = null;

				resEle = resp.element("result");
				callRespData.setResult(resEle == null ? 0 : Integer.valueOf(resEle.getText()));

				resEle = resp.element("serverid");
				callRespData.setServerid(resEle == null ? "" : resEle.getText());

				resEle = resp.element("flowno");
				callRespData.setFlowno(resEle == null ? "" : resEle.getText());

				resEle = resp.element("msg");
				callRespData.setMsg(resEle == null ? "" : resEle.getText());

				resEle = resp.element("content");
				callRespData.setContent(resEle == null ? "" : resEle.getText());

				resultCode = 0;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultCode;
	}

	/**
	 * parse the http Response in this class, use to the endCall back
	 * 
	 * @param statusCode the statues code of the http Response
	 * @param entity the http entity of the http Response
	 * @return -1 is failed, otherwise is success
	 */
	private int parseResponse(int statusCode, HttpEntity entity) {
		// Runs the outer parse, then parses the reply's content text as a second XML document and
		// copies its operresult into a fresh endCallRespData. Returns 0 only when the outer parse
		// succeeds, the reply's result equals RESULT_SUCCESS and the content parses. An absent
		// operresult counts as 0. A non-numeric operresult or malformed content gives -1.
		int resultCode = -1;
		int ret =  parseOuterResponse(statusCode, entity);
		endCallRespData = new EndCallResponseData();

		if(ret == 0 && callRespData.getResult() == CallResponseData.RESULT_SUCCESS){	//first callback success
			if(callRespData != null){
				String contentStr = callRespData.getContent();

				try{
					InputStream inputStream = new ByteArrayInputStream(contentStr.getBytes("utf-8"));
					SAXReader  reader = new SAXReader();
					// never resolve external entities
					reader.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					Document document = reader.read(inputStream);		// content xml doc

					Element element = document.getRootElement();

					Element resEle = element.element("operresult");				
					endCallRespData.setOperresult(resEle == null ? 0 :  Integer.valueOf(resEle.getText()));

					resultCode = 0;
				}catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}catch (NumberFormatException e) {

					e.printStackTrace();
				}catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		return resultCode;
	}

	/**
	 * set the request data by the callRequestData, then fill up and build
	 */
	private void setCallRequestData(CallRequestData callRequestData){

		// The caller's object is changed in place, and its plain password is overwritten with the
		// hash. Passing the same object in a second time would therefore hash the hash.
		this.callReqData = callRequestData;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.ENGLISH);
		String currentTimeStr = sdf.format(new Date());
		String randomStr = createRandomInteger(7);
		// The flow number is the client id, then a 14-digit yyyyMMddHHmmss timestamp, then 7
		// random digits. For client id "C1" this gives 2 + 14 + 7 = 23 characters.
		String flowno = String.format(Locale.ENGLISH, "%s%s%s", callReqData.getClientid(),currentTimeStr,randomStr);
		callReqData.setFlowno(flowno);

		// The password sent is MD5(password + flowno), so it changes with every flow number.
		String argStr = String.format(Locale.ENGLISH, "%s%s", callReqData.getPassword(),flowno);
		String paswdStr = MD5_encode(argStr);
		this.callReqData.setPassword(paswdStr);
	}

	/**
	 * get the response from server to get the result
	 * 
	 * @return map result, return call operresult
	 */
	public Map<String, String> getNetworkReponse() {
		// Returns a map with the single key "operresult". It holds the parsed operresult on
		// success, or "-2" when the reply fails to parse, the server reports a result other than
		// success, or the request throws. A new HTTP client is created on every call, and its
		// connection manager is shut down in the finally block.
		StringBuffer reqBuffer = new StringBuffer();		
		// The declaration is added by hand because envEle.asXML() serialises only the element, not
		// the document header.
		reqBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		Document document = DocumentHelper.createDocument();	
		document.setXMLEncoding("UTF-8");

		Namespace SOAPEnv = DocumentHelper.createNamespace("soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
		Namespace temNamespace = DocumentHelper.createNamespace("tem","http://tempuri.org/");

		Element envEle = document.addElement(DocumentHelper.createQName("Envelope", SOAPEnv));
		envEle.addElement(DocumentHelper.createQName("Header", SOAPEnv));
		Element bodyElement = envEle.addElement(DocumentHelper.createQName("Body", SOAPEnv));

		QName qNameReq = DocumentHelper.createQName("NGCCServiceRequest",temNamespace);
		QName qNameReqData = DocumentHelper.createQName("NGCCServiceReq",temNamespace);
		Element bodyData = bodyElement.addElement(qNameReq);
		Element reqData = bodyData.addElement(qNameReqData);

		String value = null;
		reqData.addElement(DocumentHelper.createQName("service", temNamespace)).setText(
				(callReqData == null ? "" : callReqData.getService()));
		reqData.addElement(DocumentHelper.createQName("clientid", temNamespace)).setText( 
				(callReqData == null ? "" : callReqData.getClientid()));
		reqData.addElement(DocumentHelper.createQName("passwd", temNamespace)).setText( 
				(callReqData == null ? "" : callReqData.getPassword()));
		reqData.addElement(DocumentHelper.createQName("flowno", temNamespace)).setText( 
				(callReqData == null ? "" : callReqData.getFlowno()));
		value = callReqData == null ? "" : callReqData.getContent();
		// The content is put in CDATA so that the inner "in" XML travels as text inside the
		// envelope instead of as child elements.
		reqData.addElement(DocumentHelper.createQName("content", temNamespace)).addCDATA( value);

		reqBuffer.append(envEle.asXML());		
		LogClass.getLogInstance().addLog(TAG,"request url: "+ targetURLStr);	
		LogClass.getLogInstance().addLog(TAG,"===>request body : " + reqBuffer.toString());


		Map<String, String> operresultMap = new HashMap<String, String>();


		callRespData = new CallResponseData();
		String msgBodyStr = reqBuffer.toString();

		// 创建HttpClient实例     
		DefaultHttpClient httpClient = new DefaultHttpClient();  
		HttpPost httpPost = new HttpPost(targetURLStr); 

		try {   
			StringEntity stringentity = new StringEntity(msgBodyStr, "UTF-8");
			httpPost.setEntity(stringentity);   

			// 请求超时 5s   
			// 读取超时 5s
			HttpParams httpParams = httpClient.getParams();
			// The connect and read timeouts are each 5000 ms. When either one expires, the catch
			// below turns the failure into "-2".
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);

			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();   

			int retParse = parseResponse(statusCode, entity);
			if(retParse == 0){
				operresultMap.put("operresult", String.valueOf(endCallRespData.getOperresult()));
			}else{
				operresultMap.put("operresult",String.valueOf(-2));
			}

		} catch (Exception e) {   
			LogClass.getLogInstance().addLog(TAG,"endCall", e);
			operresultMap.put("operresult", String.valueOf(-2));
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return operresultMap; 
	}

	/**
	 * set call parameter use to set the call content
	 * 
	 * @param callRequestData is a set request data
	 * @param callData is a content data
	 */
	public void setCallParam(CallRequestData callRequestData, EndCallRequestData callData) {
		// The order matters here, because setCallRequestData assigns callReqData, which the next
		// line writes to.
		setCallRequestData(callRequestData);
		callReqData.setContent(createContent(callData));
	}

}
