package com.talrivel.survey.c.android.self.parser;

import java.io.Serializable;

/**
 * The outcome part of an app server reply: resultCode "1" is success; extMessage is the server's
 * word on it.
 */
public class ReturnMsgDto implements Serializable {

	/**
	 * Serializable so it can travel in intent extras inside SelfSingleLossParser.Jsonstr.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Compared as a string: "1" means success.
	 */
	private String resultCode;
	private String extMessage;

	public String getResultCode() {
		return resultCode;
	}

	public String getExtMessage() {
		return extMessage;
	}
}
