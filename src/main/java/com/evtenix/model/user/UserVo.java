/*
 * The full user record, which the tests read from Redis under USER_INFO_ followed by the user id.
 * It adds password, old password, code, the netty channel id and the user's groups to the client
 * fields.
 */
package com.evtenix.model.user;

import com.evtenix.model.group.GroupVo;

import io.netty.channel.ChannelId;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description (用户实体：客户端信息之外，还有密码、验证码、WebSocket通道与所在的群)
 */
public class UserVo extends UserDTO {

	private static final long serialVersionUID = -4470521396184573508L;

	private String password;

	private String oldPassword;

	private String code;

	/**
	 * netty's ChannelId extends Serializable, which lets the Redisson codec store the user's
	 * WebSocket channel id along with the user.
	 */
	private ChannelId channelId;

	/**
	 * Starts as an empty list, so a user with no groups reads back empty rather than null, which
	 * the startup test relies on; setGroupVoList can still replace it with null.
	 */
	private List<GroupVo> groupVoList = new ArrayList<>();

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ChannelId getChannelId() {
		return channelId;
	}

	public void setChannelId(ChannelId channelId) {
		this.channelId = channelId;
	}

	public List<GroupVo> getGroupVoList() {
		return groupVoList;
	}

	public void setGroupVoList(List<GroupVo> groupVoList) {
		this.groupVoList = groupVoList;
	}
}
