/*
 * Builds error Result objects and falls back to the common error status from CommonConst when the
 * caller gives no code.
 */
package com.evtenix.common.exception;

import com.evtenix.common.constants.CommonConst;

/**
 * @Description : 错误结果
 */
public class ResultUtil {

    public static Result error(String msg) {
        return error(CommonConst.EvtenixResultStatusError, msg);
    }

    public static Result error(Integer code, String msg) {
        return new Result(code, msg);
    }
}
