/*
 * Asks the lossState service about a case number and reads the reply through Gson into jsonstr,
 * with its outcome and lossStatus. setParams gives the raw text or null, and parse turns it into
 * this type or null.
 */
package com.talrivel.survey.c.android.self.parser;

/**
 * The loss assessment state of a case (lossStatus "1" to "5", or none yet).
 */
public class LossStateParser {

	private Jsonstr jsonstr;

	public Jsonstr getJsonstr() {
		return jsonstr;
	}

	public static class Jsonstr {
		private ReturnMsgDto returnMsgDto;
		private String lossStatus;

		public ReturnMsgDto getReturnMsgDto() {
			return returnMsgDto;
		}

		public String getLossStatus() {
			return lossStatus;
		}
	}

	public static String setParams(String caseNo) {
		return AppServer.request("lossState", "caseno", caseNo);
	}

	public static LossStateParser parse(String text) {
		return AppServer.parse(text, LossStateParser.class);
	}
}
