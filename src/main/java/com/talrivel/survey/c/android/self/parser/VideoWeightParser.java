package com.talrivel.survey.c.android.self.parser;

/**
 * The weight query: whether the user's phone may use the video survey (resultCode "1").
 */
public class VideoWeightParser {

	private Jsonstr jsonstr;

	public Jsonstr getJsonstr() {
		return jsonstr;
	}

	public static class Jsonstr {
		private ReturnMsgDto returnMsgDto;

		public ReturnMsgDto getReturnMsgDto() {
			return returnMsgDto;
		}
	}

	public static String setParams(String phone, String phoneNum) {
		return AppServer.request("videoWeight", "phone", phone, "phonenum", phoneNum);
	}

	public static VideoWeightParser parse(String text) {
		return AppServer.parse(text, VideoWeightParser.class);
	}
}
