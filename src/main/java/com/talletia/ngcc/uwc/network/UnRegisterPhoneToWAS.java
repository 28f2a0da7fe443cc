/*
 * Unregisters a device from a server through an HTTP GET. It sends the vcid and uid from the given
 * SipServiceData with type "1" and the device mac. Unlike registration, the reply is only checked
 * for a /response/result value of 0, and nothing is written back to sipData. getNetworkReponse
 * builds the URL with doGetUrl, sends it, and passes the reply to parseResponse, which in turn
 * calls parseXMLRsp.
 */
package com.talletia.ngcc.uwc.network;

import com.talletia.ngcc.uwc.logging.LogClass;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class UnRegisterPhoneToWAS {
	public static final int CALL_SUCCESSFUL = 32;
	public static final int CALL_FAILED = 33;

	private static final String TAG =  UnRegisterPhoneToWAS.class.getSimpleName();
	private String targetURLStr;
	private SipServiceData sipData;
	private String mac;
	
	public UnRegisterPhoneToWAS(String urlStr,SipServiceData sipData,String mac){
		this.targetURLStr = urlStr;
		this.sipData = sipData;
		this.mac = mac;
	}
	
	private int parseXMLRsp(InputStream inputStream) throws DocumentException{
		int ret = 0;
		SAXReader reader = new SAXReader();
		// never resolve external entities
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document document;
		document = reader.read(inputStream);
		LogClass.getLogInstance().addLog(TAG,"response entity xml: "+ document.asXML());
		
		// If /response/result is absent, get(0) throws. A non-numeric value makes Integer.valueOf
		// throw. parseResponse catches both and returns -1.
		XPath xpathSelector = DocumentHelper.createXPath("/response/result");
		List<?> result = xpathSelector.selectNodes(document);
		Element resEle = (Element) result.get(0);
		int resValue = Integer.valueOf(resEle.getText());
		if(0 != resValue){
			ret =-1;
		}
		return ret;
	}
	
	/**
	 * Works like the registration URL builder, except that a null value is not encoded. String
	 * concatenation then writes the text "null" as its value. The first '&' anywhere in the string
	 * becomes '?'.
	 */
	public String doGetUrl(String urlComponent, Map<String, String> params) {
		StringBuilder baseBuilder = new StringBuilder();
		baseBuilder.append(urlComponent);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			Object k = entry.getKey();
			Object v = entry.getValue() == null ? null : URLEncoder.encode(entry.getValue());
			baseBuilder.append("&" + k + "=" + v);
		}
		String base = baseBuilder.toString();
		if (!base.equals("")) {
			base = base.replaceFirst("&", "?");
		}
		return base;
	}
	
	public int getNetworkReponse(){
		// Return codes match registration: 0 when the server result is 0, -2 when the reply is
		// unusable or reports a failure, and -1 when the request itself throws. The connect
		// timeout is 20000 ms and the read timeout is 60000 ms.
		int ret = -1;
		
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("vcid", sipData.getVcid());
			params.put("uid", sipData.getUid());
			params.put("type", "1");
			params.put("mac", mac);
			
			String urlStr = doGetUrl(targetURLStr, params);
			LogClass.getLogInstance().addLog(TAG,"request url" + urlStr);
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(urlStr);
			try {
				HttpParams httpParams = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
				HttpConnectionParams.setSoTimeout(httpParams, 60000);
				HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();
				
				int retParse = parseResponse(statusCode, entity);
				ret = (retParse == 0) ? 0 : -2;

			}catch (Exception e) {
				ret = -1;
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}					
		}catch(Exception e){
			ret = -1;
			e.printStackTrace();
		}

		return ret;	
	}
	
	/**
	 * parse the http Response in this class
	 * 
	 * @param statusCode the statues code of the http Response
	 * @param entity the http entity of the http Response
	 * @return -1 is failed, otherwise is success
	 */
	public int parseResponse(int statusCode, HttpEntity entity)  {
		  // Only a 200 status is parsed; any other status returns -1. Any exception from reading
		  // or parsing is logged and also returns -1.
		  int ret = -1; 
		  if (HttpStatus.SC_OK == statusCode) {  
    	    try {   
      	      InputStream is = entity.getContent();
      	      ret = parseXMLRsp(is);    	  				
    	    } catch (Exception e) {
    	      LogClass.getLogInstance().addLog(TAG, "parseResponse", e);
    	    }		   
		  }	  
		  return ret;
	}
}
