/*
 * Defines the message send-type codes and the client-side message names, with SEND_TYPE mapping
 * each code to its name.
 */
package com.evtenix.common.constants;

import java.util.HashMap;
import java.util.Map;

public class WebSocketConst {
    /**
     * 单聊
     */
    public final static Integer SINGLE_SEND_TYPE = 1;

    /**
     * 群聊
     */
    public final static Integer GROUP_SEND_TYPE =2;

    /**
     * 撤回
     */
    public final static Integer CANCEL_SEND_TYPE = 3;

    /**
     * 到客户端是的名称
     */
    public static final String USERMESSAGE = "userMessage";
    public static final String GROUPMESSAGE ="groupMessage";

    /**
     * 发送类型
     */
    public static final Map<Integer,String> SEND_TYPE = new HashMap<Integer,String>(){{
        put(SINGLE_SEND_TYPE,"singleSend");
        put(GROUP_SEND_TYPE,"groupSend");
        put(CANCEL_SEND_TYPE,"cancelSend");
    }};

}
