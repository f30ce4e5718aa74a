package com.evtenix;

import com.evtenix.common.util.AesDestoC;
import com.evtenix.common.util.ApplicationContextUtil;
import com.evtenix.common.util.CommonUtil;
import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.start.EvtenixApplication;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.redisson.api.RedissonClient;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

import stubs.DbService;
import stubs.SmsGateway;

/**
 * Starts the stand-ins and the program in the test's JVM, as the README starts them, and calls /evtenix as a client.
 */
public class AppRunner {

	public static void startStubs() throws Exception {
		DbService.start(8082);
		SmsGateway.start(8083);
	}

	public static void startApp() {
		EvtenixApplication.main(new String[0]);
	}

	public static void start() throws Exception {
		startStubs();
		startApp();
	}

	public static EvtenixActionVO action(String type, Object data) {
		EvtenixActionVO action = new EvtenixActionVO();
		action.setEvtenixActionType(type);
		action.setEvtenixActionFrom("test");
		action.setEvtenixActionData(data.toString());
		return action;
	}

	/** the decrypted answer of /evtenix; token is the Authorization header, or null */
	public static JSONObject call(String type, Object data, String token) throws Exception {
		HttpHeaders headers = new HttpHeaders();
		if (token != null) {
			headers.set("Authorization", token);
		}
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("evtenixAction", AesDestoC.EncodeDES(CommonUtil.getparameter(action(type, data))));
		String port = ApplicationContextUtil.getApplicationContext().getEnvironment().getProperty("local.server.port");
		String answer = new RestTemplate().postForObject("http://localhost:" + port + "/evtenix", new HttpEntity<>(form, headers), String.class);
		return JSONObject.fromObject(AesDestoC.DecodeDES(answer));
	}

	public static JSONObject json(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			json.element((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return json;
	}

	public static RedissonClient redisson() {
		return ApplicationContextUtil.getBean("redissonClient", RedissonClient.class);
	}

	/** a new user through getTelverificatioCode and register, the code read where the gateway keeps it; the answer's user */
	public static JSONObject register(String phone, String userType) throws Exception {
		call("getTelverificatioCode", json("mobile", phone), null);
		String code = redisson().<String>getBucket("VERIFICATION-CODE-" + phone).get();
		return call("register", json("phone", phone, "code", code, "password", "pw" + phone, "userType", userType), null).getJSONObject("evtenixResultData");
	}

	/** a group created by createGroup as the token's user, with the users listed as members; the answer's group */
	public static JSONObject createGroup(String token, String name, String... userIds) throws Exception {
		JSONArray groupUsers = new JSONArray();
		for (String userId : userIds) {
			groupUsers.add(json("groupUserId", userId));
		}
		return call("createGroup", json("groupName", name, "groupUserVos", groupUsers), token).getJSONObject("evtenixResultData");
	}

	/** the evtenixResultData that an answer passes on still encrypted, decrypted */
	public static JSONObject inner(JSONObject answer) throws Exception {
		return JSONObject.fromObject(AesDestoC.DecodeDES(answer.getString("evtenixResultData")));
	}
}
