/*
 * Holds one incoming API request: an id, an action type that EvteNixServiceImpl switches on, a
 * source, a JSON data string and a time. Service code parses the data, may overwrite it, and
 * copies the other fields into its reply.
 */
package com.evtenix.model.request;

import com.evtenix.common.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @Description (请求接口实体)
 *                项目名称：evtenix_dev1   
 */
public class EvtenixActionVO {
	//请求guid
	private String evtenixActionGuId;
	//请求类型
	private String evtenixActionType;
	//请求来源
	private String evtenixActionFrom;
	//请求参数
	private String evtenixActionData;
	//请求时间
	private String evtenixActionDataTime;

	
	/**
	 * Assigns a UUID on first read while null, so later reads and the reply share one id.
	 */
	public String getEvtenixActionGuId() {
		if (evtenixActionGuId == null) {
			evtenixActionGuId = CommonUtil.getUuid();
		}
		return evtenixActionGuId;
	}
	public void setEvtenixActionGuId(String evtenixActionGuId) {
		this.evtenixActionGuId = evtenixActionGuId;
	}
	public String getEvtenixActionType() {
		return evtenixActionType;
	}
	public void setEvtenixActionType(String evtenixActionType) {
		this.evtenixActionType = evtenixActionType;
	}
	public String getEvtenixActionFrom() {
		return evtenixActionFrom;
	}
	public void setEvtenixActionFrom(String evtenixActionFrom) {
		this.evtenixActionFrom = evtenixActionFrom;
	}
	public String getEvtenixActionData() {
		return evtenixActionData;
	}
	public void setEvtenixActionData(String evtenixActionData) {
		this.evtenixActionData = evtenixActionData;
	}
	/**
	 * Returns the current system time at each call, not the value given to the setter.
	 */
	public String getEvtenixActionDataTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		return df.format(new Date());// new Date()为获取当前系统时间
	}
	public void setEvtenixActionDataTime(String evtenixActionDataTime) {
		this.evtenixActionDataTime = evtenixActionDataTime;
	}

	
}
