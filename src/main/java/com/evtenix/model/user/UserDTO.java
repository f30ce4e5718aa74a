/*
 * Holds the user fields returned to the client, and UserVo extends it with server-only data. It is
 * Serializable through BaseVO, so instances can be stored in Redis by the Java-serialization
 * codec. Accessors map one to one onto fields, and JSON libraries use them to name the keys in
 * answers.
 */
package com.evtenix.model.user;

import com.evtenix.model.base.BaseVO;

/**
 * @Description (返回客户端的用户信息，sessionId 即之后请求头 Authorization 的值)
 */
public class UserDTO extends BaseVO {

	/**
	 * Fixed so that users already stored in Redis stay readable after recompiling; changing the
	 * value breaks deserialization of those stored entries.
	 */
	private static final long serialVersionUID = 6395816520863145211L;

	private String userId;

	private String userName;

	private String phone;

	private String nickName;

	private String avatar;

	private String userType;

	private String sessionId;

	/**
	 * The tests set phoneSystem and token together through the updateUserPhoenInfo action, and
	 * that action leaves the sessionId unchanged.
	 */
	private String phoneSystem;

	private String token;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getPhoneSystem() {
		return phoneSystem;
	}

	public void setPhoneSystem(String phoneSystem) {
		this.phoneSystem = phoneSystem;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
