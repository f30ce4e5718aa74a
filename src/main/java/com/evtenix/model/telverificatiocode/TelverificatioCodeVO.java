/*
 * Request data for getTelverificatioCode: the mobile number that the verification code is sent to.
 */
package com.evtenix.model.telverificatiocode;

/**
 * @Description (获取验证码的手机号)
 */
public class TelverificatioCodeVO {

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
