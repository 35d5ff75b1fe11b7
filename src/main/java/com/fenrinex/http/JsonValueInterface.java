package com.fenrinex.http;

/**
 * 常规的JSON的接口
 *
 */
public interface JsonValueInterface {
	/**
	 * Gets an array of bytes representing value in an escaped JSON format.
	 *
	 * @return an array of bytes representing value in an escaped JSON format.
	 */
	public abstract byte[] getEscapedJsonValue();
}
