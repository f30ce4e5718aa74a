/*
 * Puts messages on the Redis topics named "topic1" and "topic2" through the injected
 * RedisOperationHepler.
 */
package com.evtenix.redismq;

import com.evtenix.model.message.MessageVo;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * @Description (消息队列生产者实现)
 *                项目名称：evtenixBackEnd_dev   
 */
@Service
public class PublisherImpl implements Publisher {
	
    @Autowired
    private RedisOperationHepler redisOperationHepler;



    @Override
    public void topic1Publisher(MessageVo messageVo) {
    	// The MessageVo is turned into a json-lib JSONObject first;
    	// SubscriberImpl.subscriberTopic1 parses it back and routes on its status and toId.
    	redisOperationHepler.convertAndSend("topic1",JSONObject.fromObject(messageVo));
    }

	@Override
	public void topic2Publisher(String message) {
		redisOperationHepler.convertAndSend("topic2",message);		
	}
}
