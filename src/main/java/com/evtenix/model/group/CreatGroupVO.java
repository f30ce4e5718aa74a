/*
 * Holds the input for creating a group, a name and a list of group members, stored and returned by
 * reference with no checks.
 */
package com.evtenix.model.group;

import com.evtenix.model.groupuser.GroupUserVo;

import java.util.List;

public class CreatGroupVO
{
	private String groupName;
	private List<GroupUserVo> groupUserVos;

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public List<GroupUserVo> getGroupUserVos()
	{
		return groupUserVos;
	}

	public void setGroupUserVos(List<GroupUserVo> groupUserVos)
	{
		this.groupUserVos = groupUserVos;
	}
}
