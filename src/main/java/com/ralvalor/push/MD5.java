/*
 * Computes the MD5 digest of a byte array and returns it as a lowercase hex string.
 */
package com.ralvalor.push;

import com.ralvalor.push.log.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密方法
 */
public class MD5 {

	private static String toHexString(byte[] b, String split) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF maps a negative byte into 0..255, so -1 gives ff rather than
			// ffffffff. Single-digit results get a leading 0, so each byte yields two characters
			// and an MD5 digest yields 32.
			String plainText = Integer.toHexString(0xFF & b[i]);
			if (plainText.length() == 1) {
				sb.append('0');
			}
			sb.append(plainText).append(split);
		}

		return sb.toString();
	}

	/**
	 * 转成MD5字符串
	 * 
	 * @param msg
	 * @return
	 */
	public static String toMd5(byte[] msg) {
		try {
			// 创建具有指定算法名称的信息摘要对象
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 使用指定的字节数组更新摘要
			md.reset();
			md.update(msg);
			// 通过执行诸如填充之类的最终操作完成哈希计算
			byte[] b = md.digest();
			// 转成十六进制字符串
			return toHexString(b, "");
		} catch (NoSuchAlgorithmException e) {
			Log.i("xy--------------------------------zw", "toMd5(): " + e);
			throw new RuntimeException(e);
		}

	}
}
