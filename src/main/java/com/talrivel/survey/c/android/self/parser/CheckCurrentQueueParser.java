package com.talrivel.survey.c.android.self.parser;

/**
 * The user's place in the video queue (queuecnt) and the forecast wait in seconds.
 */
public class CheckCurrentQueueParser {

	private Jsonstr jsonstr;

	public Jsonstr getJsonstr() {
		return jsonstr;
	}

	public static class Jsonstr {
		/**
		 * Both values arrive as strings and must be parsed before any arithmetic.
		 */
		private String forecast;
		private String queuecnt;

		public String getForecast() {
			return forecast;
		}

		public String getQueuecnt() {
			return queuecnt;
		}
	}

	/**
	 * Sends the request at once; its result goes to parse.
	 */
	public static String setParams(String userId) {
		return AppServer.request("checkCurrentQueue", "userid", userId);
	}

	public static CheckCurrentQueueParser parse(String text) {
		return AppServer.parse(text, CheckCurrentQueueParser.class);
	}
}
