/*
 * Holds Redis key patterns. The {0} in a pattern marks where a value is substituted, in
 * java.text.MessageFormat syntax.
 */
package com.evtenix.common.constants;

public class RedisKeyConst {

    /**
     * 用户的redis key
     */
    public static final String USER_SESSIONID_KEY = "USER-SESSIONID-{0}";

    /**
     * 用户详细信息的key的值
     */
    public static final String USER_INFO_KEY_USERID = "USER-INFO-KEY-{0}";

    /**
     * 用户详细信息的key
     */
    public static final String USER_INFO ="USER_INFO_{0}";

    /**
     * This is the same header name that MySessionStrategy reads the session id from.
     */
    public static final String AUTHORIZATION ="Authorization";

    /**
     * 分组内的用户
     */
    public static final String GROUP_USER_MAP="GROUP-USER-{0}";

    /**
     * 验证码
     */
    public static final String VERIFICATION_CODE ="VERIFICATION-CODE-{0}";

    /**
     * 所有的分组
     */
    public static final String ALLGROUP="allGroup";
}
