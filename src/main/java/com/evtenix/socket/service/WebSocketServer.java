/*
 * Starts a netty WebSocket server on websocket.port once Spring reports the application ready, and
 * shuts down its event loops when the bean is destroyed. One boss thread accepts connections and
 * the worker group serves them. Each accepted channel gets an HTTP codec, an aggregator that joins
 * each HTTP request into a single message, and a new WebSocketServerHandler of its own.
 */
package com.evtenix.socket.service;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * 容器启动完成后启动 WebSocket 服务，每个连接一个 WebSocketServerHandler
 */
@Component
public class WebSocketServer implements ApplicationListener<ApplicationReadyEvent>, DisposableBean {

	private static final Logger logger = LogManager.getLogger(WebSocketServer.class);

	@Value("${websocket.port}")
	private int port;

	private final EventLoopGroup bossGroup = new NioEventLoopGroup(1);

	private final EventLoopGroup workerGroup = new NioEventLoopGroup();

	@Override
	public void onApplicationEvent(ApplicationReadyEvent event) {
		// syncUninterruptibly waits until the port is bound and rethrows a bind failure, such as a
		// port already in use, from inside the ready-event callback.
		new ServerBootstrap().group(bossGroup, workerGroup).channel(NioServerSocketChannel.class)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel channel) {
						// HttpObjectAggregator caps an aggregated message at 65536 bytes, and a
						// separate handler instance is created for each channel.
						channel.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536), new WebSocketServerHandler());
					}
				}).bind(port).syncUninterruptibly();
		logger.info("WebSocket 服务已启动，端口：" + port);
	}

	@Override
	public void destroy() {
		// shutdownGracefully returns at once and does not wait for the loops to finish.
		bossGroup.shutdownGracefully();
		workerGroup.shutdownGracefully();
	}
}
