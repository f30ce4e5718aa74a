/*
 * Publishes messages to Redis channels through its own RedisTemplate. Keys are written as plain
 * strings and values as JSON by Jackson. The channel name is supplied by the caller on each send.
 */
package com.evtenix.redismq;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

/**
 * 
 * @Description (redis 消息发布，消息以JSON发送)
 *                项目名称：evtenixBackEnd_dev   
 */
@Component
public class RedisOperationHepler {

	private final RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();

	@Autowired
	public RedisOperationHepler(RedisConnectionFactory redisConnectionFactory) {
		redisTemplate.setConnectionFactory(redisConnectionFactory);
		redisTemplate.setKeySerializer(new StringRedisSerializer());
		redisTemplate.setValueSerializer(new Jackson2JsonRedisSerializer<>(Object.class));
		// The template is built by hand and not as a bean, so afterPropertiesSet must run here
		// before convertAndSend can use it.
		redisTemplate.afterPropertiesSet();
	}

	public void convertAndSend(String channel, Object message) {
		redisTemplate.convertAndSend(channel, message);
	}
}
