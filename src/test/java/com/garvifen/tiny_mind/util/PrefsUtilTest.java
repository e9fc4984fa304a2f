/*
 * Plain JUnit checks, without Robolectric, of PrefsUtil's distance, phone and email rules and the
 * order number format.
 */
package com.garvifen.tiny_mind.util;

import static org.junit.Assert.*;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsUtilTest {
	@Test
	public void distanceInMetresLongitudeFirst() {
		// Tiananmen to the Bund, about 1069 km on a sphere of the WGS-84 equatorial radius
		assertEquals(1069432, PrefsUtil.getDistance(116.391, 39.907, 121.473, 31.230), 500);
		// Arguments are longitude then latitude; moving 0.01 degree in each direction near 22.5
		// degrees north gives about 1515 m.
		assertEquals(1515.3, PrefsUtil.getDistance(114.06, 22.54, 114.07, 22.55), 0.5);
	}

	@Test
	public void phoneAndEmailRules() {
		assertTrue(PrefsUtil.isValidPhone("13800138000"));
		// Rejected in turn: a leading 2, ten digits, twelve digits, a letter, and a leading space.
		for (String bad : new String[] {"23800138000", "1380013800", "138001380001", "1380013800a", " 13800138000"})
			assertFalse(bad, PrefsUtil.isValidPhone(bad));
		assertTrue(PrefsUtil.isEmail("li.ming+mall@mail.example.com"));
		for (String bad : new String[] {"li.ming", "li@mail", "@mail.com", "li@@mail.com", "li ming@mail.com", "li@mail.com."})
			assertFalse(bad, PrefsUtil.isEmail(bad));
	}

	@Test
	public void orderNumberIsTheTimeToTheMillisecondAndFourDigits() {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The timestamps taken before and after bracket the number's 17-digit time prefix; a
		// string comparison works because both are fixed-width digits.
		String before = f.format(new Date()), n = PrefsUtil.createOrderNumber(), after = f.format(new Date());
		assertTrue(n, n.matches("\\d{21}"));
		assertTrue(n, before.compareTo(n.substring(0, 17)) <= 0 && after.compareTo(n.substring(0, 17)) >= 0);
	}
}
