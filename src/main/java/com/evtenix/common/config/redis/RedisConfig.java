/*
 * Sets up the Redis side of the program. It builds a Redisson client that stores values with Java
 * serialization, and it keeps HTTP sessions in Redis through @EnableRedisHttpSession, with
 * MySessionStrategy choosing how the session id is carried. It also builds a listener container
 * that passes each message on channel topic1 or topic2 to its own method of the ISubscriber bean.
 * The Redisson client and the RedisConnectionFactory used by the listeners are separate beans with
 * separate connections.
 */
package com.evtenix.common.config.redis;

import com.evtenix.common.constants.CommonConst;
import com.evtenix.redismq.ISubscriber;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.codec.SerializationCodec;
import org.redisson.config.Config;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.listener.adapter.MessageListenerAdapter;
import org.springframework.session.data.redis.config.annotation.web.http.EnableRedisHttpSession;
import org.springframework.session.web.http.HttpSessionStrategy;

/**
 * redisson 客户端，存于redis的session（sessionId 取自请求头 Authorization），消息订阅 topic1、topic2
 */
@Configuration
@EnableRedisHttpSession(maxInactiveIntervalInSeconds = CommonConst.MAX_INACTIVE_INTERVALIN_SECONDS)
public class RedisConfig {

    /**
     * destroyMethod shutdown closes Redisson's connections and threads when the Spring context
     * closes, so the client needs no explicit close elsewhere.
     */
    @Bean(destroyMethod = "shutdown")
    public RedissonClient redissonClient(@Value("${spring.redis.host}") String host, @Value("${spring.redis.port}") int port) {
        Config config = new Config();
        // Java序列化：UserVo 连同 netty 的 ChannelId 一起存取
        config.setCodec(new SerializationCodec(RedisConfig.class.getClassLoader()));
        config.useSingleServer().setAddress("redis://" + host + ":" + port);
        return Redisson.create(config);
    }

    @Bean
    public HttpSessionStrategy httpSessionStrategy() {
        return new MySessionStrategy();
    }

    /**
     * topic1（聊天消息）交 subscriberTopic1，topic2（解散的群ID）交 subscriberTopic2，消息均为字符串
     */
    @Bean
    public RedisMessageListenerContainer redisMessageListenerContainer(RedisConnectionFactory redisConnectionFactory, ISubscriber subscriber) {
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(redisConnectionFactory);
        // The adapter calls the named method on subscriber by reflection, so renaming
        // subscriberTopic1 or subscriberTopic2 stops delivery without any compile error.
        container.addMessageListener(listener(subscriber, "subscriberTopic1"), new ChannelTopic("topic1"));
        container.addMessageListener(listener(subscriber, "subscriberTopic2"), new ChannelTopic("topic2"));
        return container;
    }

    private MessageListenerAdapter listener(ISubscriber subscriber, String method) {
        MessageListenerAdapter adapter = new MessageListenerAdapter(subscriber, method);
        // The adapter is created here and not as a bean, so Spring would not initialise it;
        // afterPropertiesSet builds the invoker for the named method, and without it the adapter
        // cannot dispatch.
        adapter.afterPropertiesSet();
        return adapter;
    }
}
