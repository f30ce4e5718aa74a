/*
 * Holds shared constants: session keys, the shared-session idle timeout, result status codes and
 * fixed message texts.
 */
package com.evtenix.common.constants;

public class CommonConst {
    /**
     * The concatenation happens at compile time, so the value is the single constant string
     * "-&&&&-".
     */
    public static final String HYPHEN = "-"+"&&&&"+"-";
    public static final String MESSAGE = "message";
    /**
     * This key uses underscores while the member key below uses hyphens, so the spelling must be
     * copied exactly when building keys.
     */
    public static final String REDIS_USER_SESSION_KEY = "REDIS_USER_SESSION_KEY";
    public static final String REDIS_MEMBER_SESSION_KEY = "REDIS-MEMBER-SESSION-KEY";
    /**
     * session共享过期时间
     */
    public static final int MAX_INACTIVE_INTERVALIN_SECONDS = 1800;
    /**
     * EvtenixResultStatusSuccess
     */
    public static final int EvtenixResultStatusSuccess = 0;
    /**
     * EvtenixResultStatusError
     */
    public static final int EvtenixResultStatusError = 1;

    /**
     * EvtenixResultMsgSuccess
     */
    public static final String EvtenixResultMsgSuccess ="Success";

    /**
     * getTelverificatioCodeErrorMsg
     */
    public static final String getTelverificatioCodeErrorMsg ="验证码发送失败";

    /**
     * 是
     */
    public static final String  isTrue="true";

    /**
     * 参数异常
     */
    public static final String paramError="参数异常";


    /**
     * Differs from the Result field name EvtenixResultData only in the case of its first letter.
     */
    public static final String  evtenixResultData="evtenixResultData";
}
