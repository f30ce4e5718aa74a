/*
 * Consumes the two topics filled by PublisherImpl and forwards their content to websocket clients.
 * Topic1 messages are parsed into MessageVo and routed by status: group messages go to the entry
 * for toId in the static WebSocketServerHandler.groupMap and are then passed to WebHelp.writeMsg,
 * while single and system messages go to a fresh WebSocketServerHandler. Topic2 messages name a
 * group whose groupMap entry is cleared.
 */
package com.evtenix.redismq;

import com.alibaba.fastjson.JSONObject;
import com.evtenix.model.message.MessageVo;
import com.evtenix.socket.service.WebSocketServerHandler;
import com.evtenix.webhelp.WebHelp;

import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import org.springframework.stereotype.Service;

/**
 * 
 * @Description (消息队列消费者实现)
 *                项目名称：evtenixBackEnd_dev   
 */
@Service
public class SubscriberImpl implements ISubscriber {
	
	private WebHelp webHelp = new WebHelp();	

	@Override
	public void subscriberTopic1(String message) {
		WebSocketServerHandler webSocketServerHandler = new WebSocketServerHandler();
		JSONObject jsonObject = JSONObject.parseObject(message);
		MessageVo chatMessage = JSONObject.toJavaObject(jsonObject, MessageVo.class);
		TextWebSocketFrame tws = null;
		// Status values other than "1", "2" and "10" are dropped silently.
		switch (chatMessage.getStatus()) {	
		//1 群聊信息 2 单聊信息 10 系统信息
		case "1":
			 tws = new TextWebSocketFrame(net.sf.json.JSONObject.fromObject(chatMessage).toString());
			// writeMsg is reached only when the group has an entry in groupMap.
			if(WebSocketServerHandler.groupMap.get(chatMessage.getToId()) != null) {
				WebSocketServerHandler.groupMap.get(chatMessage.getToId()).writeAndFlush(tws);//群消息
				webHelp.writeMsg(chatMessage);
			}else {
				System.out.println("么有通道"+message);
			}
			break;
		case "2":
			webSocketServerHandler.singleSendMessage(chatMessage);//单聊消息
			break;
		case "10":
			webSocketServerHandler.SystemSendMessage(chatMessage);//系统消息
			break;
			default:
			break; 
		}
	}

	@Override
	public void subscriberTopic2(String message) {
		// strip the surrounding quotes to get the group id
		String groupId =message.substring(1, message.length()-1);
		if(WebSocketServerHandler.groupMap.get(groupId) != null) {
			WebSocketServerHandler.groupMap.get(groupId).clear();
		}
	}

}
