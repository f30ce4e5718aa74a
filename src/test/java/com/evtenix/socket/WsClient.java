package com.evtenix.socket;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A chat client on Netty's own WebSocket client classes: it sends frames and queues the text (and pong) frames it gets.
 */
public class WsClient {

	private static final EventLoopGroup group = new NioEventLoopGroup(1);

	/**
	 * This field is public so that a test can check it is empty without waiting, as next() would.
	 */
	public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

	private final Channel channel;

	public WsClient(int port) throws Exception {
		CountDownLatch handshaken = new CountDownLatch(1);
		URI uri = new URI("ws://localhost:" + port + "/webSocket/chat");
		channel = new Bootstrap().group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
			@Override
			protected void initChannel(SocketChannel ch) {
				// The aggregator joins the handshake response of up to 65536 bytes into one
				// message for the protocol handler. The protocol handler's arguments are version
				// 13 with no subprotocol and no extensions, then true so it handles close frames
				// itself, and false so pong frames are not dropped and reach the handler below.
				ch.pipeline().addLast(new HttpClientCodec(), new HttpObjectAggregator(65536), new WebSocketClientProtocolHandler(
						WebSocketClientHandshakerFactory.newHandshaker(uri, WebSocketVersion.V13, null, false, new DefaultHttpHeaders()), true, false),
						new SimpleChannelInboundHandler<WebSocketFrame>() {
							@Override
							protected void channelRead0(ChannelHandlerContext ctx, WebSocketFrame frame) {
								// Any frame other than a pong is cast to a text frame, so a binary
								// frame would throw here.
								received.add(frame instanceof PongWebSocketFrame ? "pong" : ((TextWebSocketFrame) frame).text());
							}

							@Override
							public void userEventTriggered(ChannelHandlerContext ctx, Object event) {
								// Other handshake events, such as a timeout, leave the latch at
								// one.
								if (event == WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_COMPLETE) {
									handshaken.countDown();
								}
							}
						});
			}
		}).connect("localhost", port).sync().channel();
		// The result of await is not checked, so the constructor returns after five seconds even
		// without a handshake.
		handshaken.await(5, TimeUnit.SECONDS);
	}

	public void send(Object frame) {
		// Anything that is not already a frame is sent as the text of its toString(), so a
		// JSONObject goes out as its JSON and a String goes out unchanged; the write is
		// asynchronous and send() does not wait for it.
		channel.writeAndFlush(frame instanceof WebSocketFrame ? frame : new TextWebSocketFrame(frame.toString()));
	}

	/** the next frame within five seconds, or null */
	public String next() throws InterruptedException {
		// poll gives null when nothing arrives within the timeout.
		return received.poll(5, TimeUnit.SECONDS);
	}
}
