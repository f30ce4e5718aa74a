/*
 * Describes a group for the API, with Swagger annotations giving each documented field a label and
 * the class extending BaseVO. Every field, including the member count and the version, is kept as
 * a string, and each accessor stores or returns its value unchanged with no validation. Instances
 * are also attached to users and stored in Redis by the startup listener, which keys its per-group
 * maps on the group ID.
 */
package com.evtenix.model.group;

import com.evtenix.model.base.BaseVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "GroupVo", description = "群实体")
public class GroupVo extends BaseVO
{

	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding a field does not by itself make older serialized forms unreadable.
	 */
	private static final long serialVersionUID = -2936878907617269050L;

	@ApiModelProperty(value = "群ID", name = "groupId")
	private String groupId;

	@ApiModelProperty(value = "群名称", name = "groupName")
	private String groupName;

	@ApiModelProperty(value = "群公告", name = "groupPlacard")
	private String groupPlacard;

	@ApiModelProperty(value = "群头像", name = "groupAvatar")
	private String groupAvatar;

	/**
	 * The member count is a string, so any arithmetic needs parsing first, and a non-numeric value
	 * is accepted as is.
	 */
	@ApiModelProperty(value = "群人数", name = "groupCont")
	private String groupCont;

	@ApiModelProperty(value = "群禁言状态", name = "banStatus")
	private String banStatus;

	@ApiModelProperty(value = "群图标 ", name = "groupIco")
	private String groupIco;

	@ApiModelProperty(value = "二维码地址 ", name = "qrCodeUrl")
	private String qrCodeUrl;

	@ApiModelProperty(value = "群类型 ", name = "groupType")
	private String groupType;

	@ApiModelProperty(value = "群地区 ", name = "groupArea")
	private String groupArea;

	@ApiModelProperty(value = "状态  ", name = "status")
	private String status;

	/**
	 * Stored like any other field; nothing in this class compares or increments it.
	 */
	@ApiModelProperty(value = "版本号 ", name = "version")
	private String version;

	@ApiModelProperty(value = "用户ID ", name = "userId")
	private String userId;
	
	/**
	 * The only field without a Swagger annotation, so it gets no description in the generated API
	 * docs.
	 */
	private String groupUserId;

	public String getGroupUserId()
	{
		return groupUserId;
	}

	public void setGroupUserId(String groupUserId)
	{
		this.groupUserId = groupUserId;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
	 * The startup listener uses this value as the GROUP-USER- map key suffix, so a null ID is
	 * formatted as the key GROUP-USER-null.
	 */
	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getGroupPlacard()
	{
		return groupPlacard;
	}

	public void setGroupPlacard(String groupPlacard)
	{
		this.groupPlacard = groupPlacard;
	}

	public String getGroupAvatar()
	{
		return groupAvatar;
	}

	public void setGroupAvatar(String groupAvatar)
	{
		this.groupAvatar = groupAvatar;
	}

	public String getGroupCont()
	{
		return groupCont;
	}

	public void setGroupCont(String groupCont)
	{
		this.groupCont = groupCont;
	}

	public String getBanStatus()
	{
		return banStatus;
	}

	public void setBanStatus(String banStatus)
	{
		this.banStatus = banStatus;
	}

	public String getGroupIco()
	{
		return groupIco;
	}

	public void setGroupIco(String groupIco)
	{
		this.groupIco = groupIco;
	}

	public String getQrCodeUrl()
	{
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl)
	{
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getGroupType()
	{
		return groupType;
	}

	public void setGroupType(String groupType)
	{
		this.groupType = groupType;
	}

	public String getGroupArea()
	{
		return groupArea;
	}

	public void setGroupArea(String groupArea)
	{
		this.groupArea = groupArea;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}
}
