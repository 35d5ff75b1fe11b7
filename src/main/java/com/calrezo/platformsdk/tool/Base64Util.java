/*
 * Converts bytes to standard Base64 text with '=' padding, and back. The encoder packs each group
 * of up to 3 bytes into 24 bits and emits four characters from alphabet. The decoder uses the
 * codes table, filled once at class load, to turn characters back into 6-bit values.
 */
package com.calrezo.platformsdk.tool;

/**
 * 功能:	Base64 编解码工具类
 */
public class Base64Util {
	private static char [] alphabet= "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
	/**
	 * Maps each char below 256 to its 6-bit value, or to -1 for anything outside A-Z, a-z, 0-9,
	 * '+' and '/', including '='.
	 */
	private static byte [] codes= new byte [256];
	static
	{
		for(int i = 0; i < 256; i++)
		{
			codes[i] = -1;
		}
		for(int i = 'A'; i <= 'Z'; i++)
		{
			codes[i]= (byte)(i - 'A');
		}
		for(int i = 'a'; i <= 'z'; i++)
		{
			codes[i]= (byte)(i - 'a'+ 26);
		}
		for(int i = '0'; i <= '9'; i++)
		{
			codes[i]= (byte)(i - '0'+ 52);
		}
		codes['+']= 62;
		codes['/']= 63;
	}
	
	public static String encode(byte [] data)
	{
		return encode(data, data.length);
	}
	public static String encode(byte [] data, int length)
	{
		// Example: 2 input bytes give ((2+2)/3)*4 = 4 chars; trip is true and quad is false, so
		// the last char is alphabet[64], which is '='.
		char [] out= new char [((length + 2) / 3) * 4];
		int index = 0;
		for(int i = 0; i < length; i += 3)
		{
			boolean quad= false;
			boolean trip= false;
			int val = (0xFF & data[i]);
			val<<= 8;
			if((i + 1) < length)
			{
				val |= (0xFF & data[i + 1]);
				trip= true;
			}
			val<<= 8;
			if((i + 2) < length)
			{
				val |= (0xFF & data[i + 2]);
				quad= true;
			}
			out[index + 3]= alphabet[(quad? (val & 0x3F): 64)];
			val>>= 6;
			out[index + 2]= alphabet[(trip? (val & 0x3F): 64)];
			val>>= 6;
			out[index + 1]= alphabet[val & 0x3F];
			val>>= 6;
			out[index + 0]= alphabet[val & 0x3F];
			index += 4;
		}
		return new String (out);
	}
	
	public static byte[] decode(String str){
		// Characters with no code, such as padding, spaces or newlines, are not counted, so "TWE="
		// counts 3 and sizes the output at 2 bytes.
		int tempLen = str.length();
		for(int i = 0; i < str.length(); i++)
		{
			if((str.charAt(i) > 255) || (codes[str.charAt(i)] < 0))
			{
				tempLen--;
			}
		}
		int sLen = (tempLen / 4) * 3;
		int mantissa = tempLen % 4;
		if(mantissa== 3)
		{
			sLen+= 2;
		}
		if(mantissa== 2)
		{
			sLen++;
		}
		byte[] out= new byte[sLen];
		int shift = 0;
		int accum = 0;
		int index = 0;
		for(int ix = 0; ix < str.length(); ix++)
		{
			byte value= (str.charAt(ix) > 0xFF)? -1: codes[str.charAt(ix)];
			if(value >= 0)
			{
				accum <<= 6;
				shift += 6;
				accum |= value;
				if(shift >= 8)
				{
					shift-= 8;
					out[index++]= (byte)((accum >> shift) & 0xff);
				}
			}
		}
		// Gives an empty array instead of a partly filled one when the emitted byte count differs
		// from the computed size.
		if(index != out.length)
		{
			return new byte[0];
		}
		return out;
	}
}
