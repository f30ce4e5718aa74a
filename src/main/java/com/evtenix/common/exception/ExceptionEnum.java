/*
 * Pairs each error status code with the message sent back to the client: 401 for an expired
 * session and 404 for an unknown address.
 */
package com.evtenix.common.exception;

/**
 * @Description : 异常状态与提示
 */
public enum ExceptionEnum {
    STATUS_401(401, "会话已过期，请重新登录"),
    STATUS_404(404, "请求地址不存在");

    private Integer EvtenixResultStatus;

    private String EvtenixResultMsg;

    ExceptionEnum(Integer evtenixResultStatus, String evtenixResultMsg) {
        this.EvtenixResultStatus = evtenixResultStatus;
        this.EvtenixResultMsg = evtenixResultMsg;
    }

    public Integer getEvtenixResultStatus() {
        return EvtenixResultStatus;
    }

    public String getEvtenixResultMsg() {
        return EvtenixResultMsg;
    }
}
