/*
 * Sends the phone to the applyQueue service and maps the reply with Gson onto jsonstr, which holds
 * the outcome part and queueDto. setParams returns the raw body, or null on failure, for parse to
 * read. Fields are filled by name from the JSON.
 */
package com.talrivel.survey.c.android.self.parser;

/**
 * Applying to the video queue: queueDto.resultFlag "1" when the phone got a place.
 */
public class ApplyAndCheckQueueParser {

	private Jsonstr jsonstr;

	public Jsonstr getJsonstr() {
		return jsonstr;
	}

	public static class Jsonstr {
		private ReturnMsgDto returnMsgDto;
		private QueueDto queueDto;

		public ReturnMsgDto getReturnMsgDto() {
			return returnMsgDto;
		}

		public QueueDto getQueueDto() {
			return queueDto;
		}
	}

	public static class QueueDto {
		private String resultFlag;

		public String getResultFlag() {
			return resultFlag;
		}
	}

	public static String setParams(String phone) {
		return AppServer.request("applyQueue", "phone", phone);
	}

	public static ApplyAndCheckQueueParser parse(String text) {
		return AppServer.parse(text, ApplyAndCheckQueueParser.class);
	}
}
