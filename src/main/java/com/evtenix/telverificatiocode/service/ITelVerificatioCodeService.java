/*
 * Declares two ways to text a verification code to a mobile number, plus a check of a submitted
 * code against the stored one.
 */
package com.evtenix.telverificatiocode.service;

import com.evtenix.model.retruntype.ReturnTypeVO;
import com.evtenix.model.telverificatiocode.TelverificatioCodeVO;

public interface ITelVerificatioCodeService {
    ReturnTypeVO getTelverificatioCode(TelverificatioCodeVO telverificatioCodeVO);

    ReturnTypeVO getPhoneCode(TelverificatioCodeVO telverificatioCodeVO);

    void checkMobileAndCode(String mobile, String code);
}
