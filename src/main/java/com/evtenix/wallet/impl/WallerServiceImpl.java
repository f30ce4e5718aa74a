/*
 * Implements the wallet interface by passing each of its four calls to a WebHelp, which sends the
 * encrypted request to the matching remote wallet endpoint and returns a ResultVO. Each result is
 * then converted to a json-lib JSONObject, and a DescribeException raised for a non-zero remote
 * status passes through uncaught.
 */
package com.evtenix.wallet.impl;

import com.evtenix.model.ResultVO;
import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.wallet.IWallerService;
import com.evtenix.webhelp.WebHelp;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

/**
 * @ClassName: WallerServiceImpl
 * @Description: 用户钱包接口
 */
@Service
public class WallerServiceImpl implements IWallerService{
	/**
	 * Built with new rather than injected, so each instance of this bean owns a separate WebHelp.
	 */
	private WebHelp webHelp = new WebHelp();
	
	@Override
	public JSONObject findBalance(EvtenixActionVO evtenixActionVO) {
		ResultVO resultVO = webHelp.findBalance(evtenixActionVO);
		return JSONObject.fromObject(resultVO);
	}

	@Override
	public JSONObject addMoney(EvtenixActionVO evtenixActionVO) {
		ResultVO resultVO = webHelp.addMoney(evtenixActionVO);
		return JSONObject.fromObject(resultVO);
	}

	@Override
	public JSONObject buckleMoney(EvtenixActionVO evtenixActionVO) {
		ResultVO resultVO = webHelp.buckleMoney(evtenixActionVO);
		return JSONObject.fromObject(resultVO);
	}

	@Override
	public JSONObject findHistoryRecord(EvtenixActionVO evtenixActionVO) {
		ResultVO resultVO = webHelp.findHistoryRecord(evtenixActionVO);
		return JSONObject.fromObject(resultVO);
	}
}
