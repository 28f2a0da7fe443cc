package com.talrivel.survey.c.android.self.parser;

import java.io.Serializable;
import java.util.List;

/**
 * The loss items of a case's assessment; the reply goes on to the bill list as an extra.
 */
public class SelfSingleLossParser {

	private Jsonstr jsonstr;

	public Jsonstr getJsonstr() {
		return jsonstr;
	}

	/**
	 * The reply object and each of its items must be Serializable to pass as an intent extra.
	 * ReturnMsgDto is Serializable for the same reason.
	 */
	public static class Jsonstr implements Serializable {
		private static final long serialVersionUID = 1L;

		private ReturnMsgDto returnMsgDto;
		/**
		 * Null when the reply has no such list.
		 */
		private List<LossSingleSelfDto> lossSingleSelfDtoList;

		public ReturnMsgDto getReturnMsgDto() {
			return returnMsgDto;
		}

		public List<LossSingleSelfDto> getLossSingleSelfDtoList() {
			return lossSingleSelfDtoList;
		}
	}

	/** One loss item: what was damaged and its assessed amount. */
	public static class LossSingleSelfDto implements Serializable {
		private static final long serialVersionUID = 1L;

		private String itemName;
		/**
		 * Kept as the string the server sent.
		 */
		private String lossAmount;

		public String getItemName() {
			return itemName;
		}

		public String getLossAmount() {
			return lossAmount;
		}
	}

	public static String setParams(String caseNo) {
		return AppServer.request("singleLoss", "caseno", caseNo);
	}

	public static SelfSingleLossParser parse(String text) {
		return AppServer.parse(text, SelfSingleLossParser.class);
	}
}
