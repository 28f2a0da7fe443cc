package com.talrivel.survey.c.android.self.parser;

/**
 * The outcome part of an app server reply: resultCode "1" is success.
 */
public class ReturnMsgDto {

	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}
}
