/*
 * Tests the user actions end to end: verification codes, registration, both kinds of login,
 * profile updates and how sessions behave. Each test registers its own phone number, so no two
 * tests share a user. Results are checked in the answer, in the session read back with the token
 * through findUserInfoBySessonId, and in the user's USER_INFO_ entry in Redis. The register helper
 * reads the verification code from the VERIFICATION-CODE- bucket that the service writes.
 */
package com.evtenix.service;

import static com.evtenix.AppRunner.call;
import static com.evtenix.AppRunner.json;
import static com.evtenix.AppRunner.redisson;
import static com.evtenix.AppRunner.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evtenix.AppRunner;
import com.evtenix.model.user.UserVo;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserActionsTest {

	@BeforeClass
	public static void start() throws Exception {
		AppRunner.start();
	}

	private static JSONObject sessionUser(String token) throws Exception {
		// An empty request with a token returns the user held in that session; an ended session
		// returns status 401 instead, as the last test shows.
		return call("findUserInfoBySessonId", json(), token).getJSONObject("evtenixResultData");
	}

	private static String message(JSONObject answer) {
		return answer.getString("evtenixResultMsg");
	}

	@Test
	public void getTelverificatioCodeKeepsASixDigitCodeForFiveMinutes() throws Exception {
		JSONObject answer = call("getTelverificatioCode", json("mobile", "13800000010"), null);
		assertEquals(0, answer.getInt("evtenixResultStatus"));
		assertTrue(redisson().<String>getBucket("VERIFICATION-CODE-13800000010").get().matches("\\d{6}"));
		// remainTimeToLive is in milliseconds, so five minutes is 300000; a positive value also
		// shows that an expiry was set, because Redisson returns -1 for a key without one.
		long ttl = redisson().getBucket("VERIFICATION-CODE-13800000010").remainTimeToLive();
		assertTrue(ttl > 0 && ttl <= 5 * 60 * 1000);
	}

	@Test
	public void registerAnswersTheUserWithALiveTokenAndCachesIt() throws Exception {
		// With userType null, the service still answers type 1 and uses the phone number as
		// userName, and the answer contains no password.
		JSONObject user = register("13800000011", null);
		assertEquals("13800000011", user.getString("userName"));
		assertEquals("1", user.getString("userType"));
		assertFalse(user.has("password"));
		assertEquals(user.getString("userId"), sessionUser(user.getString("sessionId")).getString("userId"));
		assertEquals("13800000011", redisson().<UserVo>getBucket("USER_INFO_" + user.getString("userId")).get().getPhone());
	}

	@Test
	public void phoneLoginAnswersANewLiveToken() throws Exception {
		JSONObject user = register("13800000012", "1");
		JSONObject login = call("phoneLogin", json("phone", "13800000012"), null).getJSONObject("evtenixResultData");
		// A login issues a session id different from the one registration returned, and the new id
		// resolves to the same user.
		assertNotEquals(user.getString("sessionId"), login.getString("sessionId"));
		assertEquals(user.getString("userId"), sessionUser(login.getString("sessionId")).getString("userId"));
	}

	@Test
	public void accountLoginAnswersANewLiveToken() throws Exception {
		JSONObject user = register("13800000013", "1");
		// The register helper sets the password to "pw" followed by the phone number, and that is
		// the password used here.
		JSONObject login = call("accountLogin", json("userName", "13800000013", "password", "pw13800000013"), null).getJSONObject("evtenixResultData");
		assertEquals(user.getString("userId"), sessionUser(login.getString("sessionId")).getString("userId"));
	}

	@Test
	public void updateNickNameShowsInTheSessionAndTheCache() throws Exception {
		JSONObject user = register("13800000014", "1");
		call("updateNickName", json("userId", user.getString("userId"), "nickName", "bob"), user.getString("sessionId"));
		assertEquals("bob", sessionUser(user.getString("sessionId")).getString("nickName"));
		assertEquals("bob", redisson().<UserVo>getBucket("USER_INFO_" + user.getString("userId")).get().getNickName());
	}

	@Test
	public void updatePasswordChangesTheLoginPassword() throws Exception {
		JSONObject user = register("13800000015", "1");
		JSONObject answer = call("updatePassword", json("userId", user.getString("userId"), "oldPassword", "pw13800000015", "password", "new"), user.getString("sessionId"));
		assertEquals(0, answer.getInt("evtenixResultStatus"));
		assertEquals(0, call("accountLogin", json("userName", "13800000015", "password", "new"), null).getInt("evtenixResultStatus"));
	}

	@Test
	public void updateAvatarShowsInTheSession() throws Exception {
		JSONObject user = register("13800000016", "1");
		call("updateAvatar", json("userId", user.getString("userId"), "avatar", "http://img/a.png"), user.getString("sessionId"));
		assertEquals("http://img/a.png", sessionUser(user.getString("sessionId")).getString("avatar"));
	}

	@Test
	public void updateUserPhoenInfoChangesTheSessionsDeviceOnly() throws Exception {
		JSONObject user = register("13800000017", "1");
		String token = user.getString("sessionId");
		// Only phoneSystem and token should change; the session keeps its own id and the password,
		// which the session user carries although the register answer does not.
		call("updateUserPhoenInfo", json("userId", user.getString("userId"), "phoneSystem", "android", "token", "push-1"), token);
		JSONObject session = sessionUser(token);
		assertEquals("android", session.getString("phoneSystem"));
		assertEquals("push-1", session.getString("token"));
		assertEquals(token, session.getString("sessionId"));
		assertEquals("pw13800000017", session.getString("password"));
	}

	@Test
	public void registerAndGetTelverificatioCodeCheckPhoneAndCode() throws Exception {
		assertEquals("手机号码不合法", message(call("getTelverificatioCode", json("mobile", "12345"), null)));
		// The mobile check rejects a short number and also a comma among the digits.
		assertEquals("手机号码不合法", message(call("getTelverificatioCode", json("mobile", "1,000000018"), null)));
		call("getTelverificatioCode", json("mobile", "19900000018"), null);
		String code = redisson().<String>getBucket("VERIFICATION-CODE-19900000018").get();
		// Picks a wrong code that can never equal the real one, whatever code was generated.
		String wrong = code.equals("000000") ? "111111" : "000000";
		// After five wrong tries in a row, even the right code is answered as expired, so five
		// failures end the code.
		for (int i = 0; i < 5; i++) {
			assertEquals("验证码不正确，请从输入", message(call("register", json("phone", "19900000018", "code", wrong), null)));
		}
		assertEquals("验证码已过期，请从新获取", message(call("register", json("phone", "19900000018", "code", code), null)));
	}

	@Test
	public void accountLoginRefusesAWrongPasswordAndAnUnknownAccount() throws Exception {
		register("13800000019", "1");
		assertEquals("密码错误", message(call("accountLogin", json("userName", "13800000019", "password", "bad"), null)));
		// An unknown user name gets a different message from a wrong password.
		assertEquals("账号不存在", message(call("accountLogin", json("userName", "nobody", "password", "bad"), null)));
	}

	@Test
	public void updatePasswordRefusesAWrongOldPasswordAndAnotherUsersAccount() throws Exception {
		JSONObject user = register("13800000020", "1");
		JSONObject other = register("13800000021", "1");
		String token = user.getString("sessionId");
		assertEquals("原密码不正确", message(call("updatePassword", json("userId", user.getString("userId"), "oldPassword", "bad", "password", "x"), token)));
		// The other user's real old password is given, so the refusal comes from userId not
		// matching the session's user, not from the password.
		assertEquals("不能修改他人密码", message(call("updatePassword", json("userId", other.getString("userId"), "oldPassword", "pw13800000021", "password", "x"), token)));
	}

	@Test
	public void aSecondLoginEndsTheFirstSession() throws Exception {
		register("13800000022", "1");
		String first = call("phoneLogin", json("phone", "13800000022"), null).getJSONObject("evtenixResultData").getString("sessionId");
		// The second login, this time by account, replaces the first session, so the first token
		// now gets 401.
		call("accountLogin", json("userName", "13800000022", "password", "pw13800000022"), null);
		assertEquals(401, call("findUserInfoBySessonId", json(), first).getInt("evtenixResultStatus"));
	}
}
