/*
 * STAND-IN for the database service, an outside server this project cannot have. A small in-memory HTTP server
 * at localhost:8082 answering the /dbservice/... addresses that WebHelp calls: it reads the DES-encrypted
 * evtenixAction parameter (query string for GET, form body for POST) and answers
 * {evtenixResultStatus: 0 or 1, evtenixResultMsg, evtenixResultData: the encrypted JSON of the result}.
 * Nothing is kept on disk.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtenix.common.util.AesDestoC;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DbService {

	private static final String[] USER_FIELDS = {"userName", "password", "phone", "nickName", "avatar", "userType", "phoneSystem", "token"};

	/** userId -> user */
	private static final Map<String, JSONObject> users = new LinkedHashMap<>();

	/** groupId -> group, with GroupVo's fields */
	private static final Map<String, JSONObject> groups = new LinkedHashMap<>();

	/** groupId -> (userId -> status in the group) */
	private static final Map<String, Map<String, String>> members = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		start(8082);
		System.out.println("database service stand-in on http://localhost:8082/dbservice/");
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/dbservice/", DbService::handle);
		server.start();
		return server;
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		JSONObject answer = new JSONObject();
		try {
			String query = "POST".equals(exchange.getRequestMethod()) ? read(exchange.getRequestBody()) : exchange.getRequestURI().getRawQuery();
			String evtenixAction = null;
			for (String pair : query.split("&")) {
				if (pair.startsWith("evtenixAction=")) {
					evtenixAction = URLDecoder.decode(pair.substring("evtenixAction=".length()), "UTF-8");
				}
			}
			String data = JSON.parseObject(AesDestoC.DecodeDES(evtenixAction)).getString("evtenixActionData");
			Object result = run(exchange.getRequestURI().getPath().substring("/dbservice/".length()), data);
			answer.put("evtenixResultStatus", 0);
			answer.put("evtenixResultMsg", "Success");
			answer.put("evtenixResultData", AesDestoC.EncodeDES(JSON.toJSONString(result)));
		} catch (Exception e) {
			answer.put("evtenixResultStatus", 1);
			answer.put("evtenixResultMsg", e.getMessage());
		}
		byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** does what the address asks with the action's data; an IllegalArgumentException refuses it */
	private static Object run(String path, String data) {
		JSONObject in = data != null && data.startsWith("{") ? JSON.parseObject(data) : new JSONObject();
		switch (path) {
		case "userInfo/findAllUser":
			return users.values();
		case "userInfo/userRegistered": {
			for (JSONObject user : users.values()) {
				if (user.getString("phone").equals(in.getString("phone"))) {
					throw new IllegalArgumentException("该手机号已注册");
				}
			}
			JSONObject user = new JSONObject();
			user.put("userId", newId());
			for (String field : USER_FIELDS) {
				user.put(field, in.getString(field));
			}
			user.putIfAbsent("userName", in.getString("phone"));
			user.putIfAbsent("userType", "1");
			users.put(user.getString("userId"), user);
			return user;
		}
		case "group/createGroup": {
			JSONObject group = new JSONObject(in);
			group.put("groupId", newId());
			groups.put(group.getString("groupId"), group);
			members.put(group.getString("groupId"), new LinkedHashMap<>());
			return group;
		}
		case "groupUser/JoinGroupUser":
			for (JSONObject groupUser : JSON.parseArray(data, JSONObject.class)) {
				members(groupUser.getString("groupId")).putIfAbsent(groupUser.getString("groupUserId"), groupUser.getString("status"));
			}
			return JSON.parseArray(data);
		case "groupUser/findGroupByUserId": {
			List<JSONObject> list = new ArrayList<>();
			for (Map.Entry<String, Map<String, String>> group : members.entrySet()) {
				if (group.getValue().containsKey(in.getString("userId"))) {
					list.add(groups.get(group.getKey()));
				}
			}
			return list;
		}
		default:
			throw new IllegalArgumentException("没有该接口：" + path);
		}
	}

	private static Map<String, String> members(String groupId) {
		Map<String, String> groupMembers = members.get(groupId);
		if (groupMembers == null) {
			throw new IllegalArgumentException("群不存在");
		}
		return groupMembers;
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			body.write(buffer, 0, n);
		}
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}
}
