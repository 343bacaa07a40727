/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, always using the one
 * built-in 16-character key and the same IV. EncryptToString encrypts the string's bytes and
 * Base64-encodes them. DecryptToString Base64-decodes and then decrypts. Because key and IV never
 * change, equal inputs always give equal outputs.
 */
package com.dalsatro.fragment.Encryption;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	
	/**
	 * 对称加密KEY
	 */
	private static final String PASSWORD_CRYPT_KEY = "YOUR_AES_KEY_16B";

	/**
	 * 加密
	 */
	private static byte[] Encrypt(byte[] bSrc) throws Exception {
		// Only a 16-character key is accepted, which is AES-128. getBytes uses the platform
		// default charset, so the key must also encode to 16 bytes.
		if (PASSWORD_CRYPT_KEY == null || PASSWORD_CRYPT_KEY.length() != 16) {
			throw new RuntimeException("Key为null 或者 Key的长度不是16为");
		}
		byte[] raw = PASSWORD_CRYPT_KEY.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// A new byte[16] holds only zeros, and decryption builds the same array, so the two sides
		// match.
		byte[] bIV = new byte[16];
		IvParameterSpec iv = new IvParameterSpec(bIV);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv); // 初始化(模式)
		return cipher.doFinal(bSrc);
	}

	/**
	 * 加密 String
	 */
	public static String EncryptToString(String sSrc) throws Exception {
		if (sSrc == null && "".equals(sSrc)) {
			throw new RuntimeException("加密对象不能是空值");
		}
		// With padding, the cipher output is the input length rounded up to the next multiple of
		// 16: 7 bytes give 16 and 16 bytes give 32.
		byte[] retByte = Encrypt(sSrc.getBytes());
		return Base64.encodeBytes(retByte);
	}

	/**
	 * 解密 (sKey 未使用，始终使用内置KEY)
	 */
	public static byte[] Decrypt(byte[] bSrc, String sKey) {
		return Decrypt(bSrc, -1);
	}

	private static byte[] Decrypt(byte[] bSrc, int oriLen) {
		try {
			if (PASSWORD_CRYPT_KEY != null
					&& PASSWORD_CRYPT_KEY.length() == 16) {
				byte[] raw = PASSWORD_CRYPT_KEY.getBytes();
				SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // "算法/模式/补码方式"
				byte[] bIV = new byte[16];
				IvParameterSpec iv = new IvParameterSpec(bIV);
				cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv); // 初始化(模式)
				byte[] enData = cipher.doFinal(bSrc);
				// On a bad key or any exception the input bytes are returned unchanged, so a
				// caller gets its ciphertext back instead of an error.
				bSrc = enData;
			} else {
				System.out.print("Key为null 或者 Key的长度不是16为");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bSrc;
	}

	public static String DecryptToString(String bSrc) {
		if (bSrc == null || "".equals(bSrc.trim())) {
			throw new RuntimeException("解密对象是空值");
		}
		byte[] deData = Decrypt(Base64.decode(bSrc), -1);
		if (deData == null) {
			return "";
		}
		return new String(deData);
	}
	/**
	 * Demo round trip: it prints the Base64 ciphertext and then the decrypted text.
	 */
	public static void main(String[] args) throws Exception {
		String md5Password = "202cb34";
		String str = EncryptToString(md5Password);
		System.out.println("str: " + str);
			 str = DecryptToString(str);
		System.out.println("str: " + str);

	}
}
