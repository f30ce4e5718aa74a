/*
 * STAND-IN for the database service, an outside server this project cannot have. A small in-memory HTTP server
 * at localhost:8082 answering the /dbservice/... addresses that WebHelp calls: it reads the DES-encrypted
 * evtenixAction parameter (query string for GET, form body for POST) and answers
 * {evtenixResultStatus: 0 or 1, evtenixResultMsg, evtenixResultData: the encrypted JSON of the result}.
 * Nothing is kept on disk. Its main also starts the SMS gateway stand-in (SmsGateway) in the same process.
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
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;

public class DbService {

	private static final String[] USER_FIELDS = {"userName", "password", "phone", "nickName", "avatar", "userType", "phoneSystem", "token"};

	/** the fields that each update address changes, in a user or a group */
	private static final Map<String, String[]> UPDATES = new HashMap<>();

	static {
		UPDATES.put("userInfo/updateNickName", new String[]{"nickName"});
		UPDATES.put("userInfo/updateAvatar", new String[]{"avatar"});
		UPDATES.put("userInfo/updatePassword", new String[]{"password"});
		UPDATES.put("userInfo/updateUserPhoenInfo", new String[]{"phoneSystem", "token"});
		UPDATES.put("group/updateGroupName", new String[]{"groupName"});
		UPDATES.put("group/updatePlacard", new String[]{"groupPlacard"});
	}

	/** userId -> user */
	private static final Map<String, JSONObject> users = new LinkedHashMap<>();

	/** groupId -> group, with GroupVo's fields */
	private static final Map<String, JSONObject> groups = new LinkedHashMap<>();

	/** groupId -> (userId -> status in the group) */
	private static final Map<String, Map<String, String>> members = new LinkedHashMap<>();

	/** userId -> (friend's userId -> remark) */
	private static final Map<String, Map<String, String>> friends = new HashMap<>();

	/** userId -> balance */
	private static final Map<String, BigDecimal> wallets = new HashMap<>();

	/** chat messages (MessageVo's fields but the sender's token) as writeMsg stored them, oldest first */
	private static final List<JSONObject> messages = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		start(8082);
		SmsGateway.start(8083);
		System.out.println("database service stand-in on http://localhost:8082/dbservice/, SMS gateway stand-in on http://localhost:8083/sms/send");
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
		answer(exchange, answer);
	}

	static void answer(HttpExchange exchange, JSONObject answer) throws IOException {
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
		if (UPDATES.containsKey(path)) {
			JSONObject record = path.startsWith("group/") ? group(in.getString("groupId")) : user(in.getString("userId"));
			for (String field : UPDATES.get(path)) {
				record.put(field, in.getString(field));
			}
			return withoutPassword(record);
		}
		switch (path) {
		case "userInfo/findAllUser": {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject user : users.values()) {
				list.add(withoutPassword(user));
			}
			return list;
		}
		case "userInfo/userRegistered": {
			if (userWhere("phone", in.getString("phone")) != null) {
				throw new IllegalArgumentException("该手机号已注册");
			}
			JSONObject user = new JSONObject();
			user.put("userId", newId());
			for (String field : USER_FIELDS) {
				user.put(field, in.getString(field));
			}
			user.putIfAbsent("userType", "1");
			users.put(user.getString("userId"), user);
			return user;
		}
		case "userInfo/findUserByPhone":
			return userWhere("phone", in.getString("phone"));
		case "userInfo/findUserByAccountPassword": {
			JSONObject user = userWhere("userName", in.getString("userName"));
			if (user != null && !Objects.equals(user.getString("password"), in.getString("password"))) {
				throw new IllegalArgumentException("密码错误");
			}
			return user;
		}
		case "group/createGroup": {
			JSONObject group = new JSONObject(in);
			group.put("groupId", newId());
			groups.put(group.getString("groupId"), group);
			members.put(group.getString("groupId"), new LinkedHashMap<>());
			return group;
		}
		case "group/findGroupById":
			return group(in.getString("groupId"));
		case "group/delGroup": {
			JSONObject group = group(in.getString("groupId"));
			members.remove(in.getString("groupId"));
			groups.remove(in.getString("groupId"));
			return group;
		}
		case "recommendInfo/findAllRecommend":
			return groups.values();
		case "groupUser/JoinGroupUser":
			for (JSONObject groupUser : JSON.parseArray(data, JSONObject.class)) {
				user(groupUser.getString("groupUserId"));
				members(groupUser.getString("groupId")).putIfAbsent(groupUser.getString("groupUserId"), groupUser.getString("status"));
			}
			return JSON.parseArray(data);
		case "groupUser/outGroup":
			if (members(in.getString("groupId")).remove(in.getString("groupUserId")) == null) {
				throw new IllegalArgumentException("该用户不在群内");
			}
			return in;
		case "groupUser/getGroupUserInfo": {
			List<JSONObject> list = new ArrayList<>();
			for (String userId : members(in.getString("groupId")).keySet()) {
				list.add(withoutPassword(users.get(userId)));
			}
			return list;
		}
		case "groupUser/findGroupByUserId": {
			List<JSONObject> list = new ArrayList<>();
			for (Map.Entry<String, Map<String, String>> group : members.entrySet()) {
				if (group.getValue().containsKey(in.getString("userId"))) {
					list.add(groups.get(group.getKey()));
				}
			}
			return list;
		}
		case "friend/addFriend": {
			String userId = user(in.getString("userId")).getString("userId");
			String friendId = user(in.getString("friendId")).getString("userId");
			friendsOf(userId).putIfAbsent(friendId, "");
			friendsOf(friendId).putIfAbsent(userId, "");
			return in;
		}
		case "friend/delFriend":
			friendsOf(in.getString("userId")).remove(in.getString("friendId"));
			friendsOf(in.getString("friendId")).remove(in.getString("userId"));
			return in;
		case "friend/findAllFriend": {
			List<JSONObject> list = new ArrayList<>();
			for (Map.Entry<String, String> friend : friendsOf(in.getString("userId")).entrySet()) {
				list.add(withoutPassword(users.get(friend.getKey())).fluentPut("remark", friend.getValue()));
			}
			return list;
		}
		case "friend/findFriendType": {
			String remark = friendsOf(in.getString("userId")).get(in.getString("friendId"));
			return withoutPassword(user(in.getString("friendId"))).fluentPut("type", remark == null ? "0" : "1").fluentPut("remark", remark);
		}
		case "friend/updateFriendRemark":
			if (!friendsOf(in.getString("userId")).containsKey(in.getString("friendId"))) {
				throw new IllegalArgumentException("对方不是好友");
			}
			friendsOf(in.getString("userId")).put(in.getString("friendId"), in.getString("remark"));
			return in;
		case "wallet/findBalance":
			return balance(user(in.getString("userId")).getString("userId"));
		case "wallet/addMoney": {
			BigDecimal money = in.getBigDecimal("money");
			if (money == null || money.signum() <= 0) {
				throw new IllegalArgumentException("金额不合法");
			}
			String userId = user(in.getString("userId")).getString("userId");
			wallets.put(userId, balance(userId).getBigDecimal("balance").add(money));
			return balance(userId);
		}
		case "message/writeMsg":
			in.remove("sessionId");
			messages.add(in);
			return in;
		case "message/findMessageInfo":
			return messagesWhere(m -> in.getString("userId").equals(m.getString("fromId")) || in.getString("userId").equals(m.getString("toId")));
		case "message/findMessageInfobyGroupId":
			return messagesWhere(m -> "1".equals(m.getString("status")) && in.getString("groupId").equals(m.getString("toId")));
		case "message/findFriendMessageInfo":
			return messagesWhere(m -> "2".equals(m.getString("status"))
					&& (in.getString("userId").equals(m.getString("fromId")) && in.getString("friendId").equals(m.getString("toId"))
					|| in.getString("friendId").equals(m.getString("fromId")) && in.getString("userId").equals(m.getString("toId"))));
		default:
			throw new IllegalArgumentException("没有该接口：" + path);
		}
	}

	private static List<JSONObject> messagesWhere(Predicate<JSONObject> which) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject message : messages) {
			if (which.test(message)) {
				list.add(message);
			}
		}
		return list;
	}

	/** the record under the id, or a refusal with the message */
	private static <T> T existing(Map<String, T> records, String id, String missing) {
		T record = records.get(id);
		if (record == null) {
			throw new IllegalArgumentException(missing);
		}
		return record;
	}

	private static JSONObject user(String userId) {
		return existing(users, userId, "用户不存在");
	}

	private static JSONObject userWhere(String field, String value) {
		for (JSONObject user : users.values()) {
			if (value != null && value.equals(user.getString(field))) {
				return user;
			}
		}
		return null;
	}

	private static JSONObject withoutPassword(JSONObject record) {
		JSONObject copy = new JSONObject(new LinkedHashMap<>(record));
		copy.remove("password");
		return copy;
	}

	private static JSONObject group(String groupId) {
		return existing(groups, groupId, "群不存在");
	}

	private static Map<String, String> friendsOf(String userId) {
		return friends.computeIfAbsent(userId, id -> new LinkedHashMap<>());
	}

	private static JSONObject balance(String userId) {
		return new JSONObject().fluentPut("userId", userId).fluentPut("balance", wallets.getOrDefault(userId, BigDecimal.ZERO));
	}

	private static Map<String, String> members(String groupId) {
		return existing(members, groupId, "群不存在");
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			body.write(buffer, 0, n);
		}
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}
}
