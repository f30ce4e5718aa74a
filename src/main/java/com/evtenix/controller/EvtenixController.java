/*
 * Serves the single /evtenix endpoint. The evtenixAction parameter is hex DES text, which is
 * decrypted, parsed into an EvtenixActionVO and passed with the HTTP session to IEvtenixService.
 * The service's answer is then serialised to JSON and encrypted before it is returned.
 */
package com.evtenix.controller;

import com.alibaba.fastjson.JSONObject;
import com.evtenix.common.util.AesDestoC;
import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.service.IEvtenixService;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * @Description (统一请求入口：evtenixAction 为加密的请求，返回加密的结果)
 *                项目名称：evtenix_dev1   
 */
@RestController
public class EvtenixController {

	@Autowired
	private IEvtenixService iEvtenixService;

	@RequestMapping(value = "/evtenix", method = {RequestMethod.GET, RequestMethod.POST})
	public String evtenix(@RequestParam("evtenixAction") String evtenixAction, HttpSession session) throws Exception {
		// fastjson parses the request here, while json-lib serialises the answer below. A
		// decryption or parse failure is thrown out of the method instead of being returned as an
		// encrypted answer.
		EvtenixActionVO evtenixActionVO = JSONObject.parseObject(AesDestoC.DecodeDES(evtenixAction), EvtenixActionVO.class);
		return AesDestoC.EncodeDES(net.sf.json.JSONObject.fromObject(iEvtenixService.evtenix(evtenixActionVO, session)).toString());
	}
}
