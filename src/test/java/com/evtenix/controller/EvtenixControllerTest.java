/*
 * Starts the program once for the class and checks that findBalance sent without an Authorization
 * token gets status 401 inside the decrypted answer.
 */
package com.evtenix.controller;

import static org.junit.Assert.assertEquals;

import com.evtenix.AppRunner;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class EvtenixControllerTest {

	@BeforeClass
	public static void start() throws Exception {
		AppRunner.start();
	}

	@Test
	public void actionNeedingSessionWithoutTokenIsRefused() throws Exception {
		JSONObject answer = AppRunner.call("findBalance", new JSONObject().element("userId", "1"), null);
		assertEquals(401, answer.getInt("evtenixResultStatus"));
	}
}
