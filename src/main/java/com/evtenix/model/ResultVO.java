/*
 * Carries one result reply as string fields plus an integer status, each read and written through
 * a getter and setter pair. The timestamp getter is the exception: it ignores its field and builds
 * the time on each call.
 */
package com.evtenix.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultVO
{
	// 返回GUID
	private String EvtenixResultGuid;

	// 类型
	private String EvtenixResultType;

	// 执行状态
	private Integer EvtenixResultStatus;

	// 来源
	private String EvtenixResultFrom;

	// 返回数据
	private String EvtenixResultData;

	// 消息時間
	private String EvtenixResultDataTime;

	// 提示消息
	private String EvtenixResultMsg;

	public String getEvtenixResultGuid()
	{
		return EvtenixResultGuid;
	}

	public void setEvtenixResultGuid(String evtenixResultGuid)
	{
		EvtenixResultGuid = evtenixResultGuid;
	}

	public String getEvtenixResultType()
	{
		return EvtenixResultType;
	}

	public void setEvtenixResultType(String evtenixResultType)
	{
		EvtenixResultType = evtenixResultType;
	}

	public Integer getEvtenixResultStatus()
	{
		return EvtenixResultStatus;
	}

	public void setEvtenixResultStatus(Integer evtenixResultStatus)
	{
		EvtenixResultStatus = evtenixResultStatus;
	}

	public String getEvtenixResultFrom()
	{
		return EvtenixResultFrom;
	}

	public void setEvtenixResultFrom(String evtenixResultFrom)
	{
		EvtenixResultFrom = evtenixResultFrom;
	}

	public String getEvtenixResultData()
	{
		return EvtenixResultData;
	}

	public void setEvtenixResultData(String evtenixResultData)
	{
		EvtenixResultData = evtenixResultData;
	}

	public String getEvtenixResultDataTime()
	{
		// Returns the current local time as year-month-day hours:minutes:seconds on a 24-hour
		// clock; a new SimpleDateFormat per call avoids sharing that non-thread-safe formatter
		// across threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date());
	}

	public void setEvtenixResultDataTime(String evtenixResultDataTime)
	{
		// The stored value is never read by the getter, so callers always get the current time,
		// whatever was set.
		EvtenixResultDataTime = evtenixResultDataTime;
	}

	public String getEvtenixResultMsg()
	{
		return EvtenixResultMsg;
	}

	public void setEvtenixResultMsg(String evtenixResultMsg)
	{
		EvtenixResultMsg = evtenixResultMsg;
	}
}
