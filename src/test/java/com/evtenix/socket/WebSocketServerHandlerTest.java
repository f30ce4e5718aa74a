/*
 * Exercises the running chat server end to end over real WebSocket connections and plain HTTP.
 * start() runs once, before any test, to start the application, read the socket port and register
 * three users a, b and c whose userId and sessionId every test reuses. Each test opens WsClient
 * connections, binds them with bound(), sends JSON frames built by message() and reads the answers
 * in arrival order. Where a test checks stored history, stored() polls the history action, so the
 * test does not assume storage is finished when the frames arrive.
 */
package com.evtenix.socket;

import static com.evtenix.AppRunner.call;
import static com.evtenix.AppRunner.json;
import static com.evtenix.AppRunner.redisson;
import static com.evtenix.AppRunner.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evtenix.AppRunner;
import com.evtenix.common.util.ApplicationContextUtil;
import com.evtenix.model.user.UserVo;
import com.evtenix.socket.service.WebSocketServerHandler;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;

import java.net.HttpURLConnection;
import java.net.URL;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class WebSocketServerHandlerTest {

	private static int port;

	/**
	 * The users a, b and c are shared by all tests, so their bindings and groups are not reset
	 * between tests; a is registered with "2" as its second argument where b and c use "1".
	 */
	private static JSONObject a;

	private static JSONObject b;

	private static JSONObject c;

	@BeforeClass
	public static void start() throws Exception {
		AppRunner.start();
		// This is read after AppRunner.start() returns; if the property is missing, getProperty
		// gives null and unboxing it into the int field throws, so no test in the class runs.
		port = ApplicationContextUtil.getApplicationContext().getEnvironment().getProperty("websocket.port", Integer.class);
		a = register("13400000001", "2");
		b = register("13400000002", "1");
		c = register("13400000003", "1");
	}

	private static JSONObject message(JSONObject from, String toId, String status, String content) {
		// Both fromId and sessionId always come from the sender's registration answer; toId and
		// msgContent may be null, as they are in the two frames bound() sends.
		return json("fromId", from.getString("userId"), "toId", toId, "status", status, "msgContent", content, "sessionId", from.getString("sessionId"));
	}

	/** a connection bound to the user ("4"), known to be bound once its "10" is answered */
	private static WsClient bound(JSONObject user) throws Exception {
		WsClient client = new WsClient(port);
		// Both frames go on one connection in order, and waiting for the reply to "10" shows the
		// earlier "4" was handled, so a caller can send right after bound() returns.
		client.send(message(user, null, "4", null));
		client.send(message(user, null, "10", null));
		assertEquals("10", client.next());
		return client;
	}

	private static String content(WsClient client) throws InterruptedException {
		// This takes the oldest queued frame, so a test must read every earlier frame on that
		// client before the one it wants.
		return JSONObject.fromObject(client.next()).getString("msgContent");
	}

	private static String groupOfThree(String name) throws Exception {
		return AppRunner.createGroup(a.getString("sessionId"), name, b.getString("userId"), c.getString("userId")).getString("groupId");
	}

	/** whether a history action, read as the user, comes to show the message within five seconds */
	private static boolean stored(String type, JSONObject data, JSONObject user, String content) throws Exception {
		// The loop makes 50 tries 100 ms apart, about five seconds of sleeping plus the time the
		// calls take.
		for (int i = 0; i < 50; i++) {
			// This is a substring test on the whole result string, so the content counts wherever
			// it appears in the data; each test uses its own text so that it matches only its own
			// message.
			if (call(type, data, user.getString("sessionId")).getString("evtenixResultData").contains(content)) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	@Test
	public void bindingAUserInNoGroupKeepsItsChannelAndTenIsAnsweredWithTen() throws Exception {
		JSONObject alone = register("13400000004", "1");
		bound(alone);
		// If nothing is stored under the key, get() gives null and the test fails with a
		// NullPointerException rather than an assertion error.
		assertNotNull(redisson().<UserVo>getBucket("USER_INFO_" + alone.getString("userId")).get().getChannelId());
	}

	@Test
	public void aSingleMessageReachesBothEndsAndFindFriendMessageInfoReadsItBack() throws Exception {
		WsClient fromB = bound(b);
		WsClient toC = bound(c);
		fromB.send(message(b, c.getString("userId"), "2", "hello c"));
		// The sender gets its own message back as well, so both queues are read.
		assertEquals("hello c", content(fromB));
		assertEquals("hello c", content(toC));
		assertTrue(stored("findFriendMessageInfo", json("userId", c.getString("userId"), "friendId", b.getString("userId")), c, "hello c"));
	}

	@Test
	public void findMessageInfoReadsBackAUsersMessages() throws Exception {
		WsClient fromC = bound(c);
		// The user a is bound so that the message has a bound recipient; frames on a's connection
		// are never read.
		bound(a);
		fromC.send(message(c, a.getString("userId"), "2", "c to a"));
		assertTrue(stored("findMessageInfo", json("userId", c.getString("userId")), c, "c to a"));
	}

	@Test
	public void aGroupMessageReachesEveryBoundMemberAndFindMessageInfobyGroupIdReadsItBack() throws Exception {
		String group = groupOfThree("chat");
		WsClient[] members = {bound(a), bound(b), bound(c)};
		members[0].send(message(a, group, "1", "hello all"));
		// Every member gets the frame, the sender a included.
		for (WsClient member : members) {
			assertEquals("hello all", content(member));
		}
		// The history is read as b, a member who did not send the message.
		assertTrue(stored("findMessageInfobyGroupId", json("groupId", group), b, "hello all"));
	}

	@Test
	public void afterDelGroupItsChannelIsEmptyAndAGroupMessageIsRefused() throws Exception {
		String group = groupOfThree("gone");
		WsClient memberA = bound(a);
		WsClient memberB = bound(b);
		call("delGroup", json("groupId", group), a.getString("sessionId"));
		// The test expects the group's entry to stay in groupMap but empty; a removed entry would
		// give null here and throw.
		assertTrue(WebSocketServerHandler.groupMap.get(group).isEmpty());
		memberA.send(message(a, group, "1", "anyone?"));
		assertEquals("此群不存在；", content(memberA));
		// This is checked at once, without waiting, so it shows only that nothing had reached b by
		// this point.
		assertTrue(memberB.received.isEmpty());
	}

	@Test
	public void aBlankMessageIsAnsweredWithAStatusThreeMessageOnly() throws Exception {
		WsClient fromB = bound(b);
		// The content is only whitespace and is not empty.
		fromB.send(message(b, c.getString("userId"), "2", "  "));
		JSONObject answer = JSONObject.fromObject(fromB.next());
		assertEquals("3", answer.getString("status"));
		assertEquals("不能发送空消息；", answer.getString("msgContent"));
	}

	@Test
	public void aFrameThatIsNotJsonIsAnsweredWithAStatusThreeMessage() throws Exception {
		// No binding is done first; the raw text is sent as a frame.
		WsClient client = new WsClient(port);
		client.send("not json");
		assertEquals("3", JSONObject.fromObject(client.next()).getString("status"));
	}

	@Test
	public void pingIsAnsweredWithPong() throws Exception {
		WsClient client = new WsClient(port);
		client.send(new PingWebSocketFrame(Unpooled.copiedBuffer(new byte[]{1})));
		// WsClient queues every pong frame as the text "pong".
		assertEquals("pong", client.next());
	}

	@Test
	public void aPlainHttpRequestIsAnswered400() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/webSocket/chat").openConnection();
		// The request is a plain GET with no upgrade headers, sent to the same path the WebSocket
		// clients use; getResponseCode returns the 400 rather than throwing.
		assertEquals(400, connection.getResponseCode());
	}
}
