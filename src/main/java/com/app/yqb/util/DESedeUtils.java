/*
 * Encrypts and decrypts data with Triple DES (DESede) in ECB mode with PKCS7 padding, through the
 * Bouncy Castle provider that the static block registers. The overloads are layered. The String
 * versions encode the text with a charset and Base64-decode the key, then call the byte[]
 * versions. Those turn the key into a SecretKey with toKey and run a fresh Cipher on each call.
 * Empty inputs and cipher failures are logged and give null instead of an exception; the
 * two-argument String encrypt gives an empty string instead. initKey and initKeyToString make new
 * random keys in raw and Base64 form.
 */
package com.app.yqb.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 此类中封装了3DES加密 、 解密解密算法
 */
public class DESedeUtils {

	/**
	 * 加密解密算法
	 */
	public static final String KEY_ALGORITHM = "DESede";

	/**
	 * 密钥长度
	 */
	public static final int INIT_KEY_SIZE = 192;

	/**
	 * ECB takes no IV, so cipher.init is called with the key alone and nothing besides the key has
	 * to be shared with the other side.
	 */
	public static final String CIPHER_ALGORITHM = "DESede/ECB/PKCS7Padding";

    static {
        // Every getInstance call in this class names provider "BC", so without this registration
        // each throws NoSuchProviderException, which the callers catch and turn into null.
        Security.addProvider(new BouncyCastleProvider());
    }

	/**
	 * 转换密钥
	 *
	 * @param keyBytes
	 *            二进制密钥
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchProviderException
	 */
	private static Key toKey(byte[] keyBytes) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException {
		// DESedeKeySpec reads the first 24 bytes of keyBytes and throws InvalidKeyException when
		// fewer are given, so a 16-byte key fails here.
		DESedeKeySpec dks = new DESedeKeySpec(keyBytes);
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance(KEY_ALGORITHM, "BC");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		return secretKey;
	}

	/**
	 * 加密方法
	 *
	 * @param data
	 *            源数据的字节数组
	 * @param key
	 *            密钥的二进制字节数组
	 */
	public static byte[] encrypt(byte[] data, byte[] key) {
		byte[] bt = null;
		// The key is checked before the data, so when both are empty only the key warning is
		// logged; either way the result is null.
		if(isEmpty(key)){
			Logger.warn("\u4f20\u5165\u7684\u5bc6\u94a5\u4e3a\u7a7a");
		}else if(isEmpty(data)){
			Logger.warn("\u5f85\u52a0\u5bc6\u7684\u6570\u636e\u5185\u5bb9\u4e3a\u7a7a");
		}else{
			try {
				// Any exception from key building, provider lookup or doFinal is caught below, so
				// a null result is the only sign of failure.
				Key deskey = toKey(key);
				Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, "BC");
				// 加密
				cipher.init(Cipher.ENCRYPT_MODE, deskey);
				// PKCS7 always adds 1 to 8 bytes of padding, so the output is the next multiple of
				// 8 above the input length: 16 bytes in gives 24 out, 13 in gives 16.
				bt = cipher.doFinal(data);
			} catch (Exception e) {
				Logger.warn("\u6267\u884c3DES\u52a0\u5bc6\u51fa\u73b0\u5f02\u5e38\u3002" + e);
			}
		}
		return bt;
	}

	/**
	 * 判断字节数组是否为空。
	 *
	 * @param data
	 */
	private static boolean isEmpty(byte[] data) {
		if (data == null || data.length == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 加密方法
	 *
	 * @param data
	 *            源数据的字节数组
	 * @param key
	 *            密钥Base64字符串
	 */
	public static byte[] encrypt(byte[] data, String key) {
		byte[] bt = null;
		if (TextUtils.isEmpty(key)) {
			Logger.warn("\u4f20\u5165\u7684\u5bc6\u94a5\u4e3a\u7a7a");
		} else {
            // DEFAULT decoding accepts the line breaks that initKeyToString produces; malformed
            // Base64 throws IllegalArgumentException, which propagates to the caller.
            byte[] keyArray = Base64.decode(key, Base64.DEFAULT);
			bt = encrypt(data, keyArray);
		}
		return bt;
	}

	/**
	 * 加密方法
	 *
	 * @param str
	 *            源数据字符串
	 * @param key
	 *            密钥Base64字符串
	 */
	public static String encrypt(String str, String key) {
		// A null from the three-argument overload becomes an empty string here. trim drops the
		// trailing newline that Base64.DEFAULT appends, but line breaks inside outputs longer than
		// 76 characters stay.
		String result = encrypt(str, key, "utf-8");
		if (result == null) {
			result = "";
		}
		return result.trim();
	}

	/**
	 * 加密方法
	 *
	 * @param str
	 *            源数据字符串
	 * @param key
	 *            密钥Base64字符串
	 * @param charsetName
	 *            源数据字符串编码
	 */
	public static String encrypt(String str, String key, String charsetName) {
		String strBase64 = null;
		// The text is checked before the key, and an empty charset name falls back to UTF-8
		// instead of failing.
		if (TextUtils.isEmpty(str)) {
		    Logger.warn( "\u52a0\u5bc6\u5b57\u7b26\u4e32\u4e3a\u7a7a");
		} else if (TextUtils.isEmpty(key)) {
		    Logger.warn( "\u52a0\u5bc6\u5bc6\u94a5\u4e3a\u7a7a");
		} else {
			if (TextUtils.isEmpty(charsetName)) {
			    Logger.d( "\u7f16\u7801\u4e3a\u7a7a\uff0c\u91c7\u7528UTF-8\u4e3a\u9ed8\u8ba4\u7f16\u7801");
				charsetName = "utf-8";
			}
			byte[] dataEntity = null;
			try {
				dataEntity = str.getBytes(charsetName);
				byte[] result = encrypt(dataEntity, key);
				if (result != null) {
                    // DEFAULT adds a newline after every 76 output characters and at the end, so a
                    // 24-byte ciphertext becomes 32 characters plus a newline.
                    strBase64 = Base64.encodeToString(result, Base64.DEFAULT);
				}
			} catch (UnsupportedEncodingException e) {
			    Logger.w( "\u6b64\u7f16\u7801\u4e0d\u652f\u6301" + e);
			}
		}
		return strBase64;
	}

	/**
	 * 解密方法
	 *
	 * @param data
	 *            加密数据的字节数组
	 * @param key
	 *            密钥的二进制字节数组
	 */
	public static byte[] decrypt(byte[] data, byte[] key) {
		byte[] bt = null;
		if (isEmpty(key)) {
			Logger.warn("\u4f20\u5165\u7684\u5bc6\u94a5\u4e3a\u7a7a");
		} else if (isEmpty(data)) {
			Logger.warn("\u5f85\u89e3\u5bc6\u7684\u6570\u636e\u5185\u5bb9\u4e3a\u7a7a");
		} else {
			try {
				Key deskey = toKey(key);
				Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, "BC");
				cipher.init(Cipher.DECRYPT_MODE, deskey);
				// Data whose length is not a multiple of 8 throws IllegalBlockSizeException, and a
				// wrong key usually fails the padding check; both end as a null return.
				bt = cipher.doFinal(data);
			} catch (Exception e) {
				Logger.e( "\u6267\u884c3DES\u89e3\u5bc6\u51fa\u73b0\u5f02\u5e38\u3002" + e);
			}
		}
		return bt;
	}

	/**
	 * 解密方法
	 *
	 * @param data
	 *            加密数据的字节数组
	 * @param key
	 *            密钥的Base64字符串
	 */
	public static byte[] decrypt(byte[] data, String key) {
		byte[] bt = null;
		if (TextUtils.isEmpty(key)) {
			Logger.warn("\u4f20\u5165\u7684\u5bc6\u94a5\u4e3a\u7a7a");
		} else {
            byte[] keyByte = Base64.decode(key, Base64.DEFAULT);
			bt = decrypt(data, keyByte);
		}
		return bt;
	}

	/**
	 * 解密方法
	 *
	 * @param str
	 *            加密数据的Base64字符串
	 * @param key
	 *            密钥的Base64字符串
	 */
	public static String decrypt(String str, String key) {
		// Assumes the plaintext was encoded as UTF-8, matching the two-argument encrypt.
		return decrypt(str, key, "utf-8");
	}

	/**
	 * 解密方法
	 *
	 * @param str
	 *            加密数据的Base64字符串
	 * @param key
	 *            密钥的Base64字符串
	 * @param charsetName
	 *            字符串编码
	 */
	public static String decrypt(String str, String key, String charsetName) {
		String result = null;
		if (TextUtils.isEmpty(str)) {
			Logger.warn("\u52a0\u5bc6\u5b57\u7b26\u4e32\u4e3a\u7a7a");
		} else if (TextUtils.isEmpty(key)) {
			Logger.warn("\u52a0\u5bc6\u5bc6\u94a5\u4e3a\u7a7a");
		} else {
			if (TextUtils.isEmpty(charsetName)) {
			    Logger.d( "\u7f16\u7801\u4e3a\u7a7a\uff0c\u91c7\u7528UTF-8\u4e3a\u9ed8\u8ba4\u7f16\u7801");
				charsetName = "utf-8";
			}
            // DEFAULT flags accept the embedded and trailing newlines that encrypt puts into its
            // Base64 output.
            byte[] data = Base64.decode(str, Base64.DEFAULT);
			byte[] r = decrypt(data, key);
			// 解密失败时返回null
			if (r != null) {
				try {
					// The charset must be the one used when encrypting; a mismatch gives garbled
					// text, not an error.
					result = new String(r, charsetName);
				} catch (UnsupportedEncodingException e) {
				    Logger.e( "\u6b64\u7f16\u7801\u4e0d\u652f\u6301" + e);
				}
			}
		}
		return result;
	}

	/**
	 * 生成密钥
	 */
	public static byte[] initKey() {
		SecretKey secretKey = null;
		byte[] encoded = null;
		try {
			KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM, "BC");
			// 192 bits covers three 64-bit DES keys, so getEncoded returns 24 bytes, exactly what
			// toKey's DESedeKeySpec reads.
			kg.init(INIT_KEY_SIZE);
			secretKey = kg.generateKey();
			encoded = secretKey.getEncoded();
		} catch (Exception e) {
		    Logger.e( "\u6267\u884c3DES\u751f\u6210\u79c1\u5bc6\u5bc6\u94a5\u51fa\u73b0\u5f02\u5e38\u3002" + e);
		}
		return encoded;
	}

	/**
	 * 生成以Base64字符串表示的二进制密钥。
	 */
	public static String initKeyToString() {
		byte[] keyData = initKey();
        // The string can go straight to the String-key overloads, which decode it back to the same
        // 24 bytes.
        return Base64.encodeToString(keyData, Base64.DEFAULT);
	}

}
