package com.talrivel.survey.c.android.self.parser;

/**
 * The base of the parsers whose reply only tells the outcome (returnMsgDto).
 */
public class ReturnMsgParser {

	/**
	 * Gson reads superclass fields too, so every subclass's reply lands here.
	 */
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
}
