/*
 * Carries one chat message: the sender and receiver ids, its kind in status, its content and
 * content type, a pull-out flag and a session id. Every field is a String, including the numeric
 * status and msgType codes, so code must compare those codes as text, for example "1" and not 1.
 */
package com.evtenix.model.message;

/**
 * @Description (聊天消息：status 1 群聊 2 单聊 3 系统错误 4 绑定通道 10 系统消息)
 */
public class MessageVo {

	private String fromId;

	private String toId;

	private String status;

	private String isPullout;

	private String msgContent;

	//内容类型：1 2 3，未填为 1
	private String msgType;

	private String sessionId;

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsPullout() {
		return isPullout;
	}

	public void setIsPullout(String isPullout) {
		this.isPullout = isPullout;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
