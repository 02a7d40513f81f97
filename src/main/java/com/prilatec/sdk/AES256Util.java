/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding under a fixed key, using a fresh
 * random 16-character IV for each call. The caller gets the Base64 ciphertext and the IV string
 * back together, because decryption needs both.
 */
package com.prilatec.sdk;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Util {
	private static final String secretKey = "PLACEHOLDER_SECRET_KEY_32_BYTES!";

	// IV 문자 집합: 대문자 26개 + 소문자 26개 + 숫자 10개 = 62개 문자
	private static final String iv = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";


	/**
	 * Returns {Base64 ciphertext without line breaks, IV}. Any failure is logged and yields null,
	 * so callers must check the result before indexing it.
	 */
	public static String[] encrypt(String strToEncrypt) {
		try {
			// IV 생성 (16자리 랜덤)
			String ivString = getRandomIV();

			SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
			// Each IV character is ASCII, so the 16 characters encode to exactly the 16 bytes that
			// CBC needs.
			IvParameterSpec ivSpec = new IvParameterSpec(ivString.getBytes("UTF-8"));

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

			// 암호화 데이터와 IV를 반환
			String[] result = new String[2];
			result[0] = Base64.encodeToString(cipher.doFinal(strToEncrypt.getBytes("UTF-8")), Base64.NO_WRAP);
			result[1] = ivString;

			return result;
		} catch (Exception e) {
			LogUtil.write_Log("", "AES256Util encrypt error : " + e.toString());
		}

		return null;
	}

	private static String getRandomIV() {
		Random random = new SecureRandom();
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 16; i++) {
			int index = random.nextInt(iv.length());
			sb.append(iv.charAt(index));
		}
		return sb.toString();
	}
}
