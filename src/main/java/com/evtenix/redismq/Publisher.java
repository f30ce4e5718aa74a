/*
 * Declares how messages go onto two topics: topic1 takes a MessageVo, topic2 a plain string.
 */
package com.evtenix.redismq;

import com.evtenix.model.message.MessageVo;

/**
 * 
 * @Description (redis 消息生产者)
 *                项目名称：evtenixBackEnd_dev   
 */
public interface Publisher {
    void topic1Publisher(MessageVo message);
    void topic2Publisher(String message);

}
