package com.talrivel.survey.c.android.self.parser;

/**
 * The weight query: whether the user's phone may use the video survey (resultCode "1").
 */
public class VideoWeightParser extends ReturnMsgParser {

	/**
	 * The two values are sent as "phone" and "phonenum".
	 */
	public static String setParams(String phone, String phoneNum) {
		return AppServer.request("videoWeight", "phone", phone, "phonenum", phoneNum);
	}

	public static VideoWeightParser parse(String text) {
		return AppServer.parse(text, VideoWeightParser.class);
	}
}
