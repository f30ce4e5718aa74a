/*
 * Declares handlers that receive a raw message string from each of two topics.
 */
package com.evtenix.redismq;

/**
 * 
 * @Description (消息转发)
 *                项目名称：evtenixBackEnd_dev   
 */
public interface ISubscriber {
	 void subscriberTopic1(String message);
	 void subscriberTopic2(String message);
}
