/*
 * Carries one user's membership in a group together with the group's display details, as a plain
 * bean whose Swagger annotations document each field for the API. Every field is a String with a
 * plain getter and setter and no checks, so null or any text is accepted, including for the member
 * count and version. EvteNixServiceImpl's createGroup reads a list of these from request JSON,
 * stamps each with the new group id and a role, and serialises them as a JSON array for the join
 * call.
 */
package com.evtenix.model.groupuser;

import com.evtenix.model.base.BaseVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 
 * @Description (群用户关系实体)
 *                项目名称：evtenix_dev1   
 */
@ApiModel(value="GroupUserVo",description="群用户关系实体")
public class GroupUserVo extends BaseVO {

	private static final long serialVersionUID = -7352355874714909564L;
	
	@ApiModelProperty(value = "群ID", name = "groupId")
	private String groupId;
	
	@ApiModelProperty(value = "群用户ID", name = "groupUserId")
	private String groupUserId;
	
	@ApiModelProperty(value = "群类型", name = "groupType")
	private String groupType;
	
	@ApiModelProperty(value = "群名称", name = "groupName")
	private String groupName;
	
	@ApiModelProperty(value = "群公告", name = "groupPlacard")
	private String groupPlacard;
	
	@ApiModelProperty(value = "群头像", name = "groupAvatar")
	private String groupAvatar;
	
	/**
	 * The member count is kept as text; nothing here parses or checks it, so a non-numeric value
	 * passes through.
	 */
	@ApiModelProperty(value = "群人数", name = "groupCont")
	private String groupCont;
	
	@ApiModelProperty(value = "群禁言状态", name = "banStatus")
	private String banStatus ;
	
	@ApiModelProperty(value = "二维码地址 ", name = "qrCodeUrl")
	private String qrCodeUrl ;
	
	@ApiModelProperty(value = "版本号 ", name = "version")
	private String version;
	
	//////服务器生成数据
	private String status;//角色

	/**
	 * Role is the only field without a Swagger property, so the API docs omit it; createGroup sets
	 * it to "0" for each member it adds.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupPlacard() {
		return groupPlacard;
	}

	public void setGroupPlacard(String groupPlacard) {
		this.groupPlacard = groupPlacard;
	}

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
	}

	public String getGroupCont() {
		return groupCont;
	}

	public void setGroupCont(String groupCont) {
		this.groupCont = groupCont;
	}

	public String getBanStatus() {
		return banStatus;
	}

	public void setBanStatus(String banStatus) {
		this.banStatus = banStatus;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getGroupUserId() {
		return groupUserId;
	}

	public void setGroupUserId(String groupUserId) {
		this.groupUserId = groupUserId;
	}

}
