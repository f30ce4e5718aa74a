package com.evtenix.service;

import com.evtenix.model.request.EvtenixActionVO;

import javax.servlet.http.HttpSession;

/**
 * 
 * @Description (统一请求服务)
 *                项目名称：evtenix_dev1   
 */
public interface IEvtenixService {


	/**
	 * 
	 * @Description (请求调用第三方service接口)
	 * 项目名称：evtenix_dev1 
	 * @param evtenixActionVO
	 * @param session
	 * @return
	 */
	Object evtenix(EvtenixActionVO evtenixActionVO, HttpSession session);

}
