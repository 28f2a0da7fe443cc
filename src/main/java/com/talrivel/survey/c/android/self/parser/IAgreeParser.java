package com.talrivel.survey.c.android.self.parser;

/**
 * The user's answer to a case's loss assessment, confirmFlag "1" accept and "0" reject:
 * resultCode "1" when it was recorded.
 */
public class IAgreeParser extends ReturnMsgParser {

	/**
	 * confirmFlag is sent as "confirmflag": "1" to accept, "0" to reject.
	 */
	public static String setParams(String caseNo, String userId, String confirmFlag) {
		return AppServer.request("iAgree", "caseno", caseNo, "userid", userId, "confirmflag", confirmFlag);
	}

	public static IAgreeParser parse(String text) {
		return AppServer.parse(text, IAgreeParser.class);
	}
}
