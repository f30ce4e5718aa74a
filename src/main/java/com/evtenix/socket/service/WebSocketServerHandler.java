/*
 * Accepts one HTTP upgrade request per connection, completes the WebSocket handshake, and then
 * handles text frames that carry JSON chat messages. Each parsed message is checked against
 * session and user records held in Redis through Redisson. A valid status "4" message binds the
 * channel to the sender's user id and joins the channel to the runtime channel group of each group
 * the user belongs to; any other valid message is passed to the publisher. The static allGroup and
 * groupMap are shared by all handler instances, and the send methods find target channels in
 * allGroup by the channel id stored in each user's Redis record. Channels join allGroup on
 * activation and leave it, along with their group channel groups, on deactivation.
 */
package com.evtenix.socket.service;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evtenix.common.exception.DescribeException;
import com.evtenix.common.util.AesDestoC;
import com.evtenix.common.util.ApplicationContextUtil;
import com.evtenix.model.group.GroupVo;
import com.evtenix.model.message.MessageVo;
import com.evtenix.model.user.UserVo;
import com.evtenix.redismq.Publisher;
import com.evtenix.webhelp.WebHelp;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.util.AttributeKey;
import io.netty.util.CharsetUtil;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public class WebSocketServerHandler extends SimpleChannelInboundHandler<Object>{

	private AesDestoC aesDestoC = new AesDestoC();
	private static final Logger logger = LogManager.getLogger(WebSocketServerHandler.class);

	/**
	 * Set by the upgrade request and reused to answer close frames, so each connection needs its
	 * own handler instance.
	 */
	private WebSocketServerHandshaker webSocketServerHandshaker;

	/**
	 * Holds every active channel; the send methods look channels up here by the id saved in a
	 * user's Redis record.
	 */
	public static ChannelGroup allGroup = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);

	/**
	 * Maps a group id to the channels of its members who are online here; the concurrent map
	 * together with putIfAbsent lets simultaneous logins create a group's entry only once.
	 */
	public static Map<String, ChannelGroup> groupMap = new ConcurrentHashMap<>();

	/**
	 * The initializer fetches the bean from the application context when the handler is
	 * constructed.
	 */
	@Autowired
	private RedissonClient redissonClient = ApplicationContextUtil.getBean("redissonClient", RedissonClient.class);

	@Autowired
	private Publisher publisher = ApplicationContextUtil.getBean(Publisher.class);


	/**
	 * singleSendMessage replaces this with a new WebHelp before each use.
	 */
	@Autowired
	private WebHelp webHelp;

	/**
	 * 客户端连接会触发
	 */
	@Override
	public void channelActive(ChannelHandlerContext ctx) {
		// Registering at connect time lets the send methods find this channel by its id as soon as
		// a user record points at it.
		allGroup.add(ctx.channel());
		logger.info("客户端与服务端连接开启：" + ctx.channel().remoteAddress());
	}

	/**
	 * 客户端退出会触发
	 */
	@Override
	public void channelInactive(ChannelHandlerContext ctx) {
		allGroup.remove(ctx.channel());
		// Leaves group channel groups using the user id bound at login; channels that never logged
		// in have no userId attribute and are skipped.
		removeChannel(ctx);
		logger.info("客户端与服务端连接关闭：" + ctx.channel().remoteAddress());
	}

	/**
	 * 任务通道读取完毕后触发
	 */
	@Override
	public void channelReadComplete(ChannelHandlerContext ctx) {
		// Flushes writes queued with write(), such as pong replies.
		ctx.flush();
	}

	// 发生异常会触发
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		logger.error("【系统异常】" + cause);
		logger.info("【系统异常】" + cause);
		// Closing the channel triggers channelInactive, which performs the group cleanup.
		ctx.close();
	}


	/**
	 * 客户退出时清理Channel
	 */
	private void removeChannel(ChannelHandlerContext ctx) {
		// The attribute exists only after a status "4" message or systemMessage has bound a user
		// id to the channel.
		if (ctx.channel().hasAttr(AttributeKey.valueOf("userId"))) {
			String userId = (String) ctx.channel().attr(AttributeKey.valueOf("userId")).get();
			RBucket<UserVo> user = redissonClient.getBucket(MessageFormat.format("USER_INFO_{0}",userId));
			// 移除群组信息
			user.get().setChannelId(null);
			List<GroupVo> imGroupList = user.get().getGroupVoList();
			if (imGroupList != null && imGroupList.size() > 0) {
				for (GroupVo group : imGroupList) {
					// Each group in the user's list is expected to have an entry in groupMap,
					// created when the user logged in.
					groupMap.get(group.getGroupId()).remove(ctx.channel());
				}
			}
		}
	}

	/**
	 * 读取客户端消息
	 */
	@Override
	protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
		// 传统的 HTTP 接⼊
		if (msg instanceof FullHttpRequest) {
			// Once the handshake completes, Netty switches the pipeline to WebSocket codecs, so
			// later messages on this channel arrive as frames.
			handleHttpRequest(ctx, (FullHttpRequest) msg);
		}
		// WebSocket 接⼊
		else if (msg instanceof WebSocketFrame) {
			handleWebSocketFrame(ctx, (WebSocketFrame) msg);
		}
	}

	/**
	 * websocket请求服务处理
	 * 唯一的一次http请求，用于创建websocket
	 */
	private void handleHttpRequest(ChannelHandlerContext ctx, FullHttpRequest req) {
		//仅当请求解码成功且要求升级为websocket协议时才响应
		if (!req.decoderResult().isSuccess() || !("websocket".equals(req.headers().get("Upgrade")))) {
			// A failed decode or an Upgrade header that is not exactly "websocket" gets a 400
			// response, and sendHttpResponse then closes the connection.
			sendHttpResponse(ctx, req, new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.BAD_REQUEST));
		}
		else {
			HttpMethod method = req.method();
			String uri = req.uri();

			// Only GET requests whose path starts with /webSocket/ are upgraded; anything else
			// reaches the exception below.
			if(method == HttpMethod.GET && uri.startsWith("/webSocket/")) {
				//握手开始
				String webSocketURL = "ws://" + req.headers().get(HttpHeaderNames.HOST) + uri;

				// The handshake URL is built from the Host header plus the request URI; no
				// subprotocols and no extensions are allowed, and the frame payload limit is
				// 64*1024*20 = 1,310,720 bytes.
				WebSocketServerHandshakerFactory wsFactory = new WebSocketServerHandshakerFactory(webSocketURL, null, false, 64 * 1024 * 20);
				//通过它构造握手响应消息是返回客户端
				webSocketServerHandshaker = wsFactory.newHandshaker(req);
				// A null handshaker means the client's WebSocket version is not supported by the
				// factory.
				if (webSocketServerHandshaker == null) {
					// 无法进⾏处理客户端发出的 WebSocket 版本
					// 拒绝连接
					WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
				} else {
					webSocketServerHandshaker.handshake(ctx.channel(), req);
				}
				return;
			}
			// The exception propagates out of channelRead0 to exceptionCaught, which closes the
			// connection.
			throw new DescribeException(MessageFormat.format("【非法请求】uri：{0}", uri));
		}
	}

	/**
	 * Collects the message of every failing check into one string, so an empty result means the
	 * message passed. It also writes defaults into the message (isPullout "0", msgContent "1",
	 * msgType "1"), and the later checks and the caller see those defaulted values.
	 */
	private String checkMessage(ChannelHandlerContext ctx,  MessageVo chatMessage){
		String err = "";

		if(chatMessage.getFromId() == null){
			err += "发送者信息不能为空；";
		}
		if(chatMessage.getFromId() == null){
			err += "接收者不能为空；";
		}
		// Accepted status values are "1", "2", "3", "4" and "10".
		if(!"1".equals(chatMessage.getStatus()) && !"2".equals(chatMessage.getStatus()) && !"3".equals(chatMessage.getStatus()) && !"4".equals(chatMessage.getStatus()) && !"10".equals(chatMessage.getStatus())){
			err += "消息类型格式不对；";
		}
		chatMessage.setIsPullout(StringUtils.isEmpty(chatMessage.getIsPullout()) ? "0" : chatMessage.getIsPullout());
		chatMessage.setMsgContent(StringUtils.isEmpty(chatMessage.getMsgContent()) ? "1" : chatMessage.getMsgContent());
		chatMessage.setMsgType(StringUtils.isEmpty(chatMessage.getMsgType()) ? "1" : chatMessage.getMsgType());

		if(!"1".equals(chatMessage.getMsgType()) && !"2".equals(chatMessage.getMsgType()) && !"3".equals(chatMessage.getMsgType()) ){
			err += "内容类型格式不对；";
		}

		if(chatMessage.getSessionId() == null){
			err += "操作者信息不能为空；";
		}

		// The session user is looked up under USER-SESSIONID-<sessionId>; if no record exists, the
		// session is reported as expired.
		RBucket<UserVo> user = redissonClient.getBucket(MessageFormat.format("USER-SESSIONID-{0}",String.valueOf(chatMessage.getSessionId())));
		if(user.get() == null){
			err += "会话过期，请重新登录;";
		} else if("1".equals(chatMessage.getIsPullout())) {
			if (!chatMessage.getFromId().equals(user.get().getUserId()) && !"2".equals(user.get().getUserType())) {
				err += "您当前无权限撤销别人的消息；";
			}
		} else {
			// Because empty content was already defaulted to "1", this check only rejects content
			// made up of whitespace.
			if(StringUtils.isEmpty(chatMessage.getMsgContent()) || chatMessage.getMsgContent().trim().length() == 0) {
				err += "不能发送空消息；";
			}

			// 判断 群是否存在
			if("1".equals(chatMessage.getStatus())){
				boolean flag1 = false;
				RBucket<UserVo> user1 = redissonClient.getBucket(MessageFormat.format("USER_INFO_{0}",String.valueOf(user.get().getUserId())));
				// The target toId must match one of the group ids in the session user's USER_INFO
				// record; for example, toId "g2" against groups [g1, g2] passes.
				for (GroupVo group : user1.get().getGroupVoList()) {
					if(group.getGroupId().equals(chatMessage.getToId())){
						flag1 = true;
					}
				}
				if(!flag1){
					err += "此群不存在；";
				}
			}

			// 判断 消息 ID 是否对
			if(!user.get().getUserId().equals(chatMessage.getFromId())){
				logger.warn("IP "+ctx.channel().remoteAddress()+", 此消息可能是伪造消息："+chatMessage.getMsgContent());
				err += "发送失败";
			}else if(ctx.channel().hasAttr(AttributeKey.valueOf("userId"))) {
				String userId = (String) ctx.channel().attr(AttributeKey.valueOf("userId")).get();
				if(!userId.equals(chatMessage.getFromId())){
					logger.warn("IP "+ctx.channel().remoteAddress()+", 此消息可能是伪造消息："+chatMessage.getMsgContent());
				}
			}
		}
		return err;
	}

	/**
	 * 拒绝不合法的请求，并返回错误信息
	 */
	private void sendHttpResponse(ChannelHandlerContext ctx, FullHttpRequest req, DefaultFullHttpResponse res) {
		// 返回应答给客户端
		if (res.status().code() != 200) {
			// For a non-200 status, the status text becomes the body, for example "400 Bad
			// Request".
			ByteBuf buf = Unpooled.copiedBuffer(res.status().toString(), CharsetUtil.UTF_8);
			res.content().writeBytes(buf);
			buf.release();
		}
		ChannelFuture f = ctx.channel().writeAndFlush(res);

		// 非200应答时关闭连接
		if (res.status().code() != 200) {
			// The connection closes only after the write completes.
			f.addListener(ChannelFutureListener.CLOSE);
		}
	}

	/**
	 * 专⻔负责处理 WebSocket 连接中的数据帧，也就是聊⻬室的相关信息
	 */
	private void handleWebSocketFrame(ChannelHandlerContext ctx, WebSocketFrame webSocketFrame) {
		if (webSocketFrame instanceof CloseWebSocketFrame) {
			// 判断是否关闭链路的指令
			webSocketServerHandshaker.close(ctx.channel(), (CloseWebSocketFrame) webSocketFrame.retain());
			return;
		}
		if (webSocketFrame instanceof PingWebSocketFrame) {
			// 判断是否ping消息
			ctx.channel().write(new PongWebSocketFrame(webSocketFrame.content().retain()));
			return;
		}
		// 其他非文本消息，不支持
		if (!(webSocketFrame instanceof TextWebSocketFrame)) {
			logger.error("暂时仅支持文本消息 -> " + webSocketFrame.getClass());
			// Binary and continuation frames end up in exceptionCaught, which closes the channel.
			throw new UnsupportedOperationException(String.format("%s types not supported", webSocketFrame.getClass().getName()));
		}

		String request = ((TextWebSocketFrame) webSocketFrame).text();

		logger.info("服务端收到：" + request);
		MessageVo chatMessage = null;
		try{
			// If parsing fails, an error reply is sent and the connection stays open.
			chatMessage = JSONObject.toJavaObject(JSONObject.parseObject(request), MessageVo.class);
		}catch (JSONException e){
			logger.error("JSON解析失败，消息格式错误：" + request);
			e.printStackTrace();
			systemErrMessage(ctx, "消息格式错误");
			return;
		}

		// A failed check is sent back to this channel as a system error, and the connection stays
		// open.
		String err = checkMessage(ctx, chatMessage);
		if(!"".equals(err)){
			logger.info(err);
			systemErrMessage(ctx, err);
		}else{
			// The status "4" login saves this channel's id into the sender's USER_INFO record and
			// binds fromId to the channel as the userId attribute.
			if("4".equals(chatMessage.getStatus())) {
				// 将Channel和会话clientId绑定
				RBucket<UserVo> userVoRBucket = redissonClient.getBucket(MessageFormat.format("USER_INFO_{0}",chatMessage.getFromId()));
				UserVo userVo = userVoRBucket.get();
				userVo.setChannelId(ctx.channel().id());
				userVoRBucket.set(userVo);
				ctx.channel().attr(AttributeKey.valueOf("userId")).set(chatMessage.getFromId());

				// runTime中存入群 Channel 组
				if(userVo.getGroupVoList().size() > 0) {
					for (int i = 0; i < userVo.getGroupVoList().size(); i++) {
						ChannelGroup channelGroup = groupMap.get(userVo.getGroupVoList().get(i).getGroupId());
						if (channelGroup == null) {
							// Reading back after putIfAbsent makes concurrent logins for the same
							// group share one ChannelGroup.
							groupMap.putIfAbsent(userVo.getGroupVoList().get(i).getGroupId(), new DefaultChannelGroup(GlobalEventExecutor.INSTANCE));
							channelGroup = groupMap.get(userVo.getGroupVoList().get(i).getGroupId());
						}
						channelGroup.add(ctx.channel());
					}
				}
			}else{
				publisher.topic1Publisher(chatMessage);
			}
		}
	}

	/**
	 * Writes the message as JSON to the sender's and the receiver's channel, each only if that
	 * user's record holds a channel id and the channel is still in allGroup on this server. A user
	 * connected elsewhere or offline gets nothing from this method.
	 */
	public void singleSendMessage(MessageVo chatMessage) {

		RBucket<UserVo> fromUser = redissonClient.getBucket(MessageFormat.format("USER_INFO_{0}",chatMessage.getFromId()));
		RBucket<UserVo> toUser = redissonClient.getBucket(MessageFormat.format("USER_INFO_{0}",chatMessage.getToId()));

		if(fromUser != null && fromUser.get() != null && fromUser.get().getChannelId() != null){
			if(allGroup.find(fromUser.get().getChannelId()) != null){
				TextWebSocketFrame tws = new TextWebSocketFrame(net.sf.json.JSONObject.fromObject(chatMessage).toString());
				allGroup.find(fromUser.get().getChannelId()).writeAndFlush(tws);

				// send historyInfo
				webHelp = new WebHelp();
				// History is written only when the sender's channel is found here.
				webHelp.writeMsg(chatMessage);

				logger.info("发送客自己服端消息："+net.sf.json.JSONObject.fromObject(chatMessage));
			}else{logger.info("This is null.");}
		}
		if(toUser != null && toUser.get() != null && toUser.get().getChannelId() != null){
			if(allGroup.find(toUser.get().getChannelId()) != null){
				TextWebSocketFrame tws = new TextWebSocketFrame(net.sf.json.JSONObject.fromObject(chatMessage).toString());
				allGroup.find(toUser.get().getChannelId()).writeAndFlush(tws);

				logger.info("发送客对方服端消息："+net.sf.json.JSONObject.fromObject(chatMessage));
			}else{logger.info("This is null.");}
			}
	}


	/**
	 * Sends the literal text "10" rather than the message JSON, and only to the sender's channel
	 * if it is found in allGroup.
	 */
	public void SystemSendMessage(MessageVo chatMessage) {

		RBucket<UserVo> fromUser = redissonClient.getBucket(MessageFormat.format("USER_INFO_{0}",chatMessage.getFromId()));

		if(fromUser != null && fromUser.get() != null && fromUser.get().getChannelId() != null){
			if(allGroup.find(fromUser.get().getChannelId()) != null){
				TextWebSocketFrame tws = new TextWebSocketFrame("10");
				allGroup.find(fromUser.get().getChannelId()).writeAndFlush(tws);

				logger.info("发送客自己服端消息："+net.sf.json.JSONObject.fromObject(chatMessage));
			}else{logger.info("This is null.");}
		}

	}

	/**
	 * 推送系统消息
	 * @param ctx
	 * @param errMessage
	 */
	private void systemErrMessage(ChannelHandlerContext ctx, String errMessage) {
		logger.info("systemErrMessage=======================");
		// The error reply uses status "3" and isPullout "2", carries the error text, and goes only
		// to this channel.
		MessageVo chatMessage = new MessageVo();
		chatMessage.setStatus("3");
		chatMessage.setIsPullout("2");
		chatMessage.setMsgContent(errMessage);
		TextWebSocketFrame tws = new TextWebSocketFrame(net.sf.json.JSONObject.fromObject(chatMessage).toString());
		ctx.channel().writeAndFlush(tws);
	}

	/**
	 * 登录通知
 	 * @param ctx
	 * @param chatMessage
	 */
	public void systemMessage(ChannelHandlerContext ctx, MessageVo chatMessage) {
		// Performs the same binding as the status "4" branch of handleWebSocketFrame, but sets the
		// userId attribute last. It requires the USER_INFO record to exist and to hold a non-null
		// group list.
		logger.info("systemMessage=======================");

		// 将Channel和会话clientId绑定
		RBucket<UserVo> user = redissonClient.getBucket(MessageFormat.format("USER_INFO_{0}",String.valueOf(chatMessage.getFromId())));
		UserVo userInfo = user.get();
		userInfo.setChannelId(ctx.channel().id());
		user.set(userInfo);

		// runTime中存入群 Channel 组
		List<GroupVo> imGroupList = user.get().getGroupVoList();
		for (GroupVo group : imGroupList) {
			if (groupMap.get(group.getGroupId()) == null) {
				// A group seen for the first time gets a new ChannelGroup; putIfAbsent keeps any
				// group created concurrently.
				groupMap.putIfAbsent(group.getGroupId(),  new DefaultChannelGroup(GlobalEventExecutor.INSTANCE));
			}
			groupMap.get(group.getGroupId()).add(ctx.channel());
		}
		ctx.channel().attr(AttributeKey.valueOf("userId")).set(chatMessage.getFromId());
	}
}
