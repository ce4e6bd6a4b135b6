/*
 * Unit tests of the utility rules behind the pay code and its time-based one-time value, the
 * pay-password cipher and the login-password digest. Each rule is checked on its own, without the
 * stub server.
 */
package com.app.yqb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 付款码（BarcodeUtil/TOTP）、支付密码加密（DESedeUtils）、登录密码摘要（Md5Util）的规则
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityRulesTest {

	@Test
	public void barcodeDecryptsOnlyWithItsKeyAndForm() {
		// An encoded code has 18 characters and starts with 79. decrypt with window 60000 returns
		// the original account only for the same key. A different key, a changed prefix or a
		// dropped character each make it return null rather than throw.
		String code = BarcodeUtil.encypt("seed-key", "6225880001");
		assertEquals(18, code.length());
		assertTrue(code.startsWith("79"));
		assertEquals("6225880001", BarcodeUtil.decrypt(60000, "seed-key", code));
		assertNull(BarcodeUtil.decrypt(60000, "other-key", code));
		assertNull(BarcodeUtil.decrypt(60000, "seed-key", "80" + code.substring(2)));
		assertNull(BarcodeUtil.decrypt(60000, "seed-key", code.substring(1)));
	}

	@Test
	public void totpAcceptsOnlyItsTimeWindow() {
		// With step 100 and a final argument of 2000, a check 1000 ms after generation passes and
		// one 5000 ms after fails.
		long now = 1700000000000L;
		String totp = TOTP.genTOTP("seed-key", now, 100);
		assertTrue(TOTP.checkTOTP("seed-key", now + 1000, 100, totp, 2000));
		assertTrue(!TOTP.checkTOTP("seed-key", now + 5000, 100, totp, 2000));
	}

	@Test
	public void payPasswordRoundTripsWithThePinKeyOnly() {
		// The wrong-key assertion relies on two initKeyToString calls giving different keys.
		String pinKey = DESedeUtils.initKeyToString();
		String cipher = DESedeUtils.encrypt("123456", pinKey);
		assertNotEquals("123456", cipher);
		assertEquals("123456", DESedeUtils.decrypt(cipher, pinKey));
		assertNotEquals("123456", DESedeUtils.decrypt(cipher, DESedeUtils.initKeyToString()));
		//密钥长度不对时加密失败，得到空串而不是异常
		assertEquals("", DESedeUtils.encrypt("123456", "MTIzNDU2Nzg="));
	}

	@Test
	public void loginPasswordDigestIsBase64OfMd5() {
		assertEquals("3Eg+gKegvZ73HYz5c2c5JA==", Md5Util.getBase64md5("a123456"));
	}
}
