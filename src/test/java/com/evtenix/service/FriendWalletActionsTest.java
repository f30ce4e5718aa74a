/*
 * Tests friend and wallet actions between two ordinary users, A and B, who are registered once for
 * the class, each with a session token. Every friend test begins with addFriend, because JUnit
 * gives no order, so each test works whether or not another one already made them friends.
 */
package com.evtenix.service;

import static com.evtenix.AppRunner.action;
import static com.evtenix.AppRunner.call;
import static com.evtenix.AppRunner.inner;
import static com.evtenix.AppRunner.json;
import static com.evtenix.AppRunner.register;
import static org.junit.Assert.assertEquals;

import com.evtenix.AppRunner;
import com.evtenix.webhelp.WebHelp;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class FriendWalletActionsTest {

	private static String a;

	private static String b;

	private static String tokenOfA;

	private static String tokenOfB;

	@BeforeClass
	public static void start() throws Exception {
		AppRunner.start();
		JSONObject userA = register("13500000001", "1");
		JSONObject userB = register("13500000002", "1");
		a = userA.getString("userId");
		tokenOfA = userA.getString("sessionId");
		b = userB.getString("userId");
		tokenOfB = userB.getString("sessionId");
	}

	private static String friendType() throws Exception {
		// Asked from B's side, so a friendship that A added shows for both users; the tests read 1
		// as friends and 0 as not.
		return call("findFriendType", json("userId", b, "friendId", a), tokenOfB).getJSONObject("evtenixResultData").getString("type");
	}

	@Test
	public void addFriendMakesBothFriends() throws Exception {
		call("addFriend", json("userId", a, "friendId", b), tokenOfA);
		assertEquals("1", friendType());
		assertEquals(b, call("findAllFriend", json("userId", a), tokenOfA).getJSONArray("evtenixResultData").getJSONObject(0).getString("userId"));
	}

	@Test
	public void updateFriendRemarkShowsInTheFriendList() throws Exception {
		call("addFriend", json("userId", a, "friendId", b), tokenOfA);
		call("updateFriendRemark", json("userId", a, "friendId", b, "remark", "Bobby"), tokenOfA);
		assertEquals("Bobby", call("findAllFriend", json("userId", a), tokenOfA).getJSONArray("evtenixResultData").getJSONObject(0).getString("remark"));
	}

	@Test
	public void delFriendEndsTheFriendship() throws Exception {
		call("addFriend", json("userId", a, "friendId", b), tokenOfA);
		call("delFriend", json("userId", a, "friendId", b), tokenOfA);
		assertEquals("0", friendType());
	}

	@Test
	public void findBalanceAnswersWhatWasPutIn() throws Exception {
		// Money is added straight to the data service through WebHelp, bypassing /evtenix.
		new WebHelp().addMoney(action("addMoney", json("userId", b, "money", "12.50")));
		// findBalance returns its data still encrypted, so inner decrypts it; the 12.50 that was
		// added reads back as 12.5, compared with zero tolerance.
		assertEquals(12.5, inner(call("findBalance", json("userId", b), tokenOfB)).getDouble("balance"), 0);
	}
}
