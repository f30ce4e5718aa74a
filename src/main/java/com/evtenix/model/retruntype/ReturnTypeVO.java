/*
 * Holds an operation result as the text "true" or "false" rather than as a boolean.
 */
package com.evtenix.model.retruntype;

/**
 * @Description (操作结果："true" 成功，"false" 失败)
 */
public class ReturnTypeVO {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
