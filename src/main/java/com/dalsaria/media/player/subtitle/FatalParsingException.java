package com.dalsaria.media.player.subtitle;

/**
 * Simple exception class for fatal parsing exception thrown
 */
public class FatalParsingException extends Exception {

	private static final long serialVersionUID = 6798827566637277804L;

	private String parsingErrror;

	public FatalParsingException(String error) {
		super(error);
		parsingErrror = error;
	}

	/**
	 * 返回Throwable 字符串的具体信息此字符串会随类的不同而不同。
	 */
	@Override
	public String getLocalizedMessage() {
		// Returns the exact error text given at construction.
		return parsingErrror;
	}

}
