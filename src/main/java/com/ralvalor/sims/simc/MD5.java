/*
 * Hashes a string's default-charset bytes with MD5 and returns 32 uppercase hex characters, or
 * null if the digest cannot be computed.
 */
package com.ralvalor.sims.simc;

import java.security.MessageDigest;

public class MD5 {
	public static String getMD5(String str) {
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            // 将摘要转换为大写十六进制字符串
            return bytesToHexString(md.digest());
        } catch (Exception e) {
            return null;
        }
    }
	private static String bytesToHexString(byte[] array) {
        char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
                 '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };       
        
    	StringBuilder md5str = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            byte b = array[i];
            // Takes the high nibble first, so 0x3C gives '3' then 'c'. The & 0xf masks the
            // sign-extended shift back to the range 0–15.
            md5str.append(HEX_DIGITS[b >>> 4 & 0xf]);
            md5str.append(HEX_DIGITS[b & 0xf]);
        }        
        return md5str.toString().toUpperCase();
    }
}
