/*
 * Takes text in the form produced by Encrypt.keyEncrypt and runs its steps backwards.
 * toNonPrintableCh folds each pair of printable characters back into one code. keyDecrypt then
 * reads those codes two at a time: it recovers the offset from the first code with modPow(709,
 * 255), and applies the same power to the second code minus that offset. Any exception, such as
 * one caused by an odd-length input, yields null.
 */
package com.eltemex.util.security.encrypt;

import java.math.BigInteger;

public class Decrypt {

	public static String keyDecrypt(String ct) {
		try {
			String pt = toNonPrintableCh(ct);
			char[] ch = pt.toCharArray();
			char[] cc = new char[ch.length / 2];
			for (int i = 0; i < ch.length; i = i + 2) {
				BigInteger p = new BigInteger("709");
				BigInteger n = new BigInteger("255");
				BigInteger b = null;
				b = new BigInteger(new StringBuffer(String.valueOf((int) ch[i]))
						.toString());
				// The first code of each pair is turned back into the random offset that
				// keyEncrypt added to the second code.
				char rand = (char) (b.modPow(p, n).intValue());
				b = new BigInteger(new StringBuffer(String
						.valueOf(ch[i + 1] - rand)).toString());
				cc[i / 2] = (char) (b.modPow(p, n).intValue());
			}
			return new String(cc);
		} catch (Exception e) {
			return null;
		}
	}

	/*
	 * 转换为非显示字符
	 * 把 0~255 个ASCII字符,分别按范围2个字符一组循环从可显示字符范围如:33-45来映射为非显示字符
	 */
	private static String toNonPrintableCh(String s) {
		try {
			char[] ch = s.toCharArray();
			int minPrintable = 33;
			char[] c = new char[ch.length / 2];
			// Each pair (a, b) becomes (a - 65) * 33 + (b - 66). For example, 68 and 67 give 3 *
			// 33 + 1 = 100.
			for (int i = 0; i < ch.length; i = i + 2)
				c[i / 2] = (char) ((ch[i] - 2 * minPrintable + 1)
						* minPrintable + (ch[i + 1] - 2 * minPrintable));
			return new String(c);
		} catch (Exception e) {
			return null;
		}
	}

	public static void main(String[] args) {
		if (args != null && args.length > 0)
			System.out.println(keyDecrypt(args[0]));

	}

}
