package com.talrivel.survey.c.android.self.parser;

/**
 * Transfer of a case to an agent for the login: resultCode "1" when it was taken.
 */
public class ChangeArtificialParser extends ReturnMsgParser {

	/**
	 * Sends the request at once; the body or null goes on to parse.
	 */
	public static String setParams(String loginId, String caseNo, String type) {
		return AppServer.request("changeArtificial", "loginid", loginId, "caseno", caseNo, "type", type);
	}

	/**
	 * Gson also fills the jsonstr field inherited from ReturnMsgParser.
	 */
	public static ChangeArtificialParser parse(String text) {
		return AppServer.parse(text, ChangeArtificialParser.class);
	}
}
