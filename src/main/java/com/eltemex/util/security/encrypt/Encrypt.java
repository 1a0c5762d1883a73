/*
 * Each input character becomes four output characters. keyEncrypt picks a random offset and stores
 * two codes: the offset raised to the 13th power mod 255, and the character's own code raised to
 * the same power plus the offset. toPrintableCh then splits each resulting code into two printable
 * characters. Because the offset is random, the same input gives different output on each call.
 * Decrypt.keyDecrypt reads this format, and any exception, such as a null input, yields null.
 */
package com.eltemex.util.security.encrypt;

import java.math.BigInteger;

public class Encrypt {

	/*
	 * 密钥的加密解密算法
	 */
	public static String keyEncrypt(String pt) {
		try {
				char[] ch = pt.toCharArray();
				char[] cc = new char[ch.length * 2];
				BigInteger p = new BigInteger("13");
				BigInteger n = new BigInteger("255");
				for (int i = 0; i < ch.length; i++) {
						BigInteger b = null;
						// The offset ranges from 0 to 254, since Math.random stays below 1 and the
						// cast truncates.
						char rand = (char) (Math.random() * 255 / 1);
						b = new BigInteger(new StringBuffer(String
										.valueOf((int) rand)).toString());
						cc[i * 2] = (char) (b.modPow(p, n).intValue());
						b = new BigInteger(new StringBuffer(String
										.valueOf((int) ch[i])).toString());
						cc[i * 2 + 1] = (char) (b.modPow(p, n).intValue() + rand);
				}

				return toPrintableCh(new String(cc));
		} catch (Exception e) {
				return null;
		}
	}

	/*
	 * 转换为可显示字符 把 0~255 个ASCII字符,分别按范围2个字符一组循环从可显示字符范围如:33-45来映射为可显示字符
	 */
	private static String toPrintableCh(String s) {
		try {
			char[] ch = s.toCharArray();
			int minPrintable = 33;
			char[] c = new char[2 * ch.length];
			for (int i = 0; i < ch.length; i++) {
				// A code v becomes (v - 33) / 33 + 66 followed by (v - 33) % 33 + 66. For example,
				// 100 gives 68 and 67.
				c[i * 2] = (char) ((ch[i] - minPrintable) / minPrintable + 2
						* minPrintable);
				c[i * 2 + 1] = (char) ((ch[i] - minPrintable) % minPrintable + 2
						* minPrintable);
			}
			return new String(c);
		} catch (Exception e) {
			return null;
		}
	}

	public static void main(String[] args) {
		if (args != null && args.length > 0)
			System.out.println(keyEncrypt(args[0]));
	}

}
