package com.eltedex.coalfood;

import com.eltedex.coalfood.common.UtilMethods;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilMethodsTest {

    private final UtilMethods util = UtilMethods.INSTANCE;

    @Test
    public void mobileNumberIsTenDigitsStartingWithSevenToNine() {
        assertTrue(util.isNumberValid("9876543210"));
        assertTrue(util.isNumberValid("7000000001"));
        assertFalse(util.isNumberValid("6876543210"));
        assertFalse(util.isNumberValid("987654321"));
        assertFalse(util.isNumberValid("98765432101"));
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
    public void pincodeHasSixCharacters() {
        assertTrue(util.isPincode("560001"));
        assertFalse(util.isPincode("56001"));
        assertFalse(util.isPincode("5600011"));
    }
}
