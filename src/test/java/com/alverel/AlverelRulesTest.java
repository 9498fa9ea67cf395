/*
 * Pins three helpers the requests and forms use. SPUtils keeps each value's type but converts on
 * read toward the default's type. MD5Utils gives lowercase hex, and RegexUtils checks phone
 * numbers and 15- or 18-digit ID numbers.
 */
package com.alverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alverel.activity.BaseApplication;
import com.alverel.common.encrypted.MD5Utils;
import com.alverel.common.persistence.SPUtils;
import com.alverel.common.regex.RegexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the requests and forms rest on: stored settings, the request signature, phone and ID checks. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = BaseApplication.class)
public class AlverelRulesTest {

    @Test
    public void settingsKeepTheirTypeAndAreReadLikeTheDefault() {
        Context ctx = RuntimeEnvironment.getApplication();
        SPUtils sp = SPUtils.INSTANCE;
        sp.putSP(ctx, "token", "abc");
        sp.putSP(ctx, "orderId", 7);
        sp.putSP(ctx, "vip", true);
        assertEquals("abc", sp.getSP(ctx, "token", ""));
        assertEquals(7, sp.getSP(ctx, "orderId", -1));
        assertEquals(true, sp.getSP(ctx, "vip", false));
        // a value written as one type and read with another default
        assertEquals("7", sp.getSP(ctx, "orderId", ""));
        // A non-numeric string read with an Int default gives back the default instead of failing.
        assertEquals(-1, sp.getSP(ctx, "token", -1));
        assertEquals("PRO", sp.getSP(ctx, "ENV", "PRO"));
        sp.clearSP(ctx);
        assertEquals("", sp.getSP(ctx, "token", ""));
    }

    @Test
    public void md5IsLowercaseHex() {
        // Both digests are 32 lowercase hex digits; the empty string is hashed like any other
        // input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.INSTANCE.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.INSTANCE.md5(""));
    }

    @Test
    public void phoneAndIdNumbers() {
        RegexUtils r = RegexUtils.INSTANCE;
        assertTrue(r.checkPhoneNum("13812345678"));
        // Only the second digit differs from the accepted number, so the check looks past the
        // leading 1.
        assertFalse(r.checkPhoneNum("12812345678"));
        assertFalse(r.checkPhoneNum("1381234567a"));
        // With TestServer.payer's weights these first 17 digits sum to 167, and 167 % 11 = 2.
        // Index 2 of "10X98765432" is X, so X is the right check digit here, and the next line
        // shows lowercase x passes too.
        assertTrue(r.checkIdNum("11010519491231002X"));
        assertTrue(r.checkIdNum("11010519491231002x"));
        assertFalse(r.checkIdNum("110105194912310021")); // wrong check digit
        assertFalse(r.checkIdNum("110105194913310028")); // month 13
        // A 15-digit number is accepted; the 14-digit one below is not.
        assertTrue(r.checkIdNum("110105491231002"));
        assertFalse(r.checkIdNum("11010549123100"));
    }
}
