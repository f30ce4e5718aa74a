/*
 * STAND-IN for the SMS gateway at cry.url, an outside server this project cannot have. It takes the JSON that
 * TelVerificatioCodeServiceImpl posts, "sends" the message by printing the mobile number and the content on
 * standard output, and answers {"code": 0}; a body without mobile or content gets a non-zero code.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class SmsGateway {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/sms/send", exchange -> {
			JSONObject sms = JSON.parseObject(DbService.read(exchange.getRequestBody()));
			JSONObject answer = new JSONObject();
			if (sms == null || isEmpty(sms.getString("mobile")) || isEmpty(sms.getString("content"))) {
				answer.put("code", 1);
				answer.put("msg", "mobile and content are required");
			} else {
				System.out.println("SMS to " + sms.getString("mobile") + ": " + sms.getString("content"));
				answer.put("code", 0);
			}
			DbService.answer(exchange, answer);
		});
		server.start();
		return server;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
