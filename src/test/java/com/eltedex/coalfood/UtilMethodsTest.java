/*
 * Pins the input checks and helpers of the UtilMethods singleton under Robolectric. A mobile
 * number must have ten digits and start with 7 to 9, an email needs a name, a domain and a
 * top-level domain of at least two letters, and a pincode has six characters. The storage folder
 * must be the same on each call and hold a .nomedia file, and a distance must come out the same
 * under a German default locale.
 */
package com.eltedex.coalfood;

import com.eltedex.coalfood.common.UtilMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilMethodsTest {

    private final UtilMethods util = UtilMethods.INSTANCE;

    @Test
    public void mobileNumberIsTenDigitsStartingWithSevenToNine() {
        assertTrue(util.isNumberValid("9876543210"));
        assertTrue(util.isNumberValid("7000000001"));
        assertFalse(util.isNumberValid("6876543210"));
        assertFalse(util.isNumberValid("987654321"));
        assertFalse(util.isNumberValid("98765432101"));
        // A space in place of a digit fails, even though the length is still ten.
        assertFalse(util.isNumberValid("98765 4321"));
        assertFalse(util.isNumberValid(""));
    }

    @Test
    public void emailNeedsNameAtDomainAndAShortTopLevelDomain() {
        assertTrue(util.isEmailValid("asha.rao@mail.com"));
        assertTrue(util.isEmailValid("ravi_k-1@mail.co.in"));
        assertTrue(util.isEmailValid("Neha@Mail.COM"));
        assertFalse(util.isEmailValid("asha.rao@mail"));
        assertFalse(util.isEmailValid("asha rao@mail.com"));
        assertFalse(util.isEmailValid("@mail.com"));
        assertFalse(util.isEmailValid("asha@mail.c"));
    }

    @Test
    public void storageFolderAndDistanceDoNotDependOnFirstUseOrLocale() {
        File first = util.storagePath();
        assertEquals(first, util.storagePath());
        assertTrue(new File(first, ".nomedia").exists());
        Locale locale = Locale.getDefault();
        // Germany writes decimals with a comma, so this catches a distance that passes through
        // locale-dependent formatting; the finally block restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            // One degree of latitude along longitude 77 must give exactly 111.2, since the
            // tolerance is 0.
            assertEquals(111.2, util.distFrom(12, 77, 13, 77), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void pincodeHasSixCharacters() {
        assertTrue(util.isPincode("560001"));
        assertFalse(util.isPincode("56001"));
        assertFalse(util.isPincode("5600011"));
    }
}
