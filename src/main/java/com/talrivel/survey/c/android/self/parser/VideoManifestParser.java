package com.talrivel.survey.c.android.self.parser;

import java.util.List;

/**
 * The video manifest: the codes (WAS and MAGW addresses, vcid, access code, service key, business
 * type) the video survey uses.
 */
public class VideoManifestParser {

	private Jsonstr jsonstr;

	public Jsonstr getJsonstr() {
		return jsonstr;
	}

	public static class Jsonstr {
		private List<MobileCodeDto> mobileCodeDtoList;

		public List<MobileCodeDto> getMobileCodeDtoList() {
			return mobileCodeDtoList;
		}
	}

	/**
	 * Each code comes as a pair: codeCode is the value and codeName names it.
	 */
	public static class MobileCodeDto {
		private String codeCode;
		private String codeName;

		public String getCodeCode() {
			return codeCode;
		}

		public String getCodeName() {
			return codeName;
		}
	}

	/**
	 * Takes no parameters, so the URL has no query.
	 */
	public static String setParams() {
		return AppServer.request("videoManifest");
	}

	public static VideoManifestParser parse(String text) {
		return AppServer.parse(text, VideoManifestParser.class);
	}
}
