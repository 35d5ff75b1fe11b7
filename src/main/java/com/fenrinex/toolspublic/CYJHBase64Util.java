/*
 * Encodes bytes as standard Base64 text with '=' padding and decodes such text back to bytes.
 * Encoding uses the character table, and decoding uses a 256-entry reverse lookup that the static
 * block builds once. encode packs each group of three input bytes into four six-bit indices.
 * decode skips every character missing from the lookup, sizes its output from the number of valid
 * characters, then feeds six bits at a time into an accumulator.
 */
package com.fenrinex.toolspublic;

public class CYJHBase64Util {
    /**
     * Index 64 ('=') is never looked up, because every six-bit index is 0..63. Padding is written
     * as a literal instead.
     */
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    private static byte[] codes = new byte[256];

    static {
        // Every entry starts at -1, so any character not set below counts as illegal, including
        // '='.
        for (int i = 0; i < 256; i++)
            codes[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++)
            codes[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; i++)
            codes[i] = (byte) (26 + i - 'a');
        for (int i = '0'; i <= '9'; i++)
            codes[i] = (byte) (52 + i - '0');
        codes['+'] = 62;
        codes['/'] = 63;
    }

    public static String encode(byte[] bytes) {
        return encode(bytes, bytes.length);
    }

    /**
     * 使用base64编码，传入的字节
     *
     * @param input 明文字节数组
     * @param iLen  要编码的字节数
     * @return 密文字符串
     */
    public static String encode(byte[] input, int iLen) {
        // Each started group of three bytes gives four chars. For example, iLen 4 gives (4+2)/3*4
        // = 8 chars.
        int oDataLen = (iLen + 2) / 3 * 4;// 输出长度
        char out[] = new char[oDataLen];
        int iPos = 0, oPos = 0;
        // 将3byte的数据装换为4个char
        while (iPos < iLen) {
            // Masking with 0xff turns the signed byte into 0..255, so the right shifts below do
            // not drag in sign bits.
            int i0 = input[iPos++] & 0xff;
            boolean has1 = iPos < iLen;
            // A missing second or third byte counts as zero, so its bits add nothing to o1 or o2.
            int i1 = has1 ? input[iPos++] & 0xff : 0;
            boolean has2 = iPos < iLen;
            int i2 = has2 ? input[iPos++] & 0xff : 0;
            int o0 = i0 >> 2;
            // 第一个字节的后2位拼接第二个字节的前4位
            int o1 = ((i0 & 3) << 4) | (i1 >> 4);

            // 第二个字节的后4位拼接第三个字节的前2位
            int o2 = ((i1 & 0xf) << 2) | (i2 >> 6);

            // 第三个字节的后6位
            int o3 = i2 & 0x3F;
            out[oPos++] = alphabet[o0];
            out[oPos++] = alphabet[o1];
            // 缺少的字节用'='补齐
            out[oPos++] = has1 ? alphabet[o2] : '=';
            out[oPos++] = has2 ? alphabet[o3] : '=';
        }
        return new String(out);
    }

    /**
     * Decodes a BASE64 encoded string. All illegal characters will be
     * ignored and can handle both strings with an arbitrary number of chars as
     * well as chars with '=' padding. Returns an empty array if the
     * decoded length does not match.
     */

    public static byte[] decode(String data) {
        byte[] bytes;
        int linelen;
        int strlen = data.length();
        // strlen ends up as the count of decodable characters only. Padding, whitespace and chars
        // above 255 are subtracted.
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) > 255 || codes[data.charAt(i)] < 0)
                --strlen;
        }
        // For example, "TQ==" has 2 valid chars, giving 0*3 + 1 = 1 byte. A remainder of 1 adds
        // nothing, since 6 bits cannot fill a byte.
        linelen = (strlen / 4) * 3;
        int left = strlen % 4;
        if (left == 3) {
            linelen += 2;
        }
        if (left == 2) {
            linelen += 1;
        }
        bytes = new byte[linelen];
        int shift = 0;
        int accum = 0;
        int index = 0;
        for (int ix = 0; ix < data.length(); ix++) {
            int value = (data.charAt(ix) > 255) ? -1 : codes[data.charAt(ix)];
            if (value >= 0) {
                // Bits pushed off the top of accum are already emitted. Only the low shift+8 bits
                // (at most 14) are read.
                accum <<= 6;
                shift += 6;
                accum |= value;
                if (shift >= 8) {
                    shift -= 8;
                    int temp = (accum >> shift);
                    bytes[index++] = (byte) (temp & 0xff);
                }
            }
        }
        // Any mismatch between the bytes written and the computed length returns an empty array,
        // not partial data.
        if (index != linelen) {
            return new byte[0];
        }
        return bytes;
    }
}
