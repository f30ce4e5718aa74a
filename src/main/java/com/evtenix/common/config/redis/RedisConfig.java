package com.evtenix.common.config.redis;

import com.evtenix.common.constants.CommonConst;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.codec.SerializationCodec;
import org.redisson.config.Config;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.session.data.redis.config.annotation.web.http.EnableRedisHttpSession;
import org.springframework.session.web.http.HttpSessionStrategy;

/**
 * redisson 客户端与存于redis的session（sessionId 取自请求头 Authorization）
 */
@Configuration
@EnableRedisHttpSession(maxInactiveIntervalInSeconds = CommonConst.MAX_INACTIVE_INTERVALIN_SECONDS)
public class RedisConfig {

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
}
