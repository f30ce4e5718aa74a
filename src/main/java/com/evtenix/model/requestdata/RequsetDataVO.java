/*
 * Holds a single evtenixAction string behind a plain getter and setter.
 */
package com.evtenix.model.requestdata;

/**
 * 
 * @Description (测试)
 *                项目名称：evtenix_dev1   
 */
public class RequsetDataVO {
	private String evtenixAction;

	public String getEvtenixAction() {
		return evtenixAction;
	}

	public void setEvtenixAction(String evtenixAction) {
		this.evtenixAction = evtenixAction;
	}
	
}
