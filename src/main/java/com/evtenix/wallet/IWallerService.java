package com.evtenix.wallet;

import com.evtenix.model.request.EvtenixActionVO;

import net.sf.json.JSONObject;

/**
 * @ClassName: IWallerService
 * @Description: 用户钱包接口
 */
public interface IWallerService {
	/**
	 * @Title: findBalance
	 * @Description: 查看钱包余额
	 * @param: EvtenixActionVO
	 * @return: JSONObject
	 */
	JSONObject findBalance(EvtenixActionVO evtenixActionVO);
	
	/**
	 * @Title: addMoney
	 * @Description: 钱包充值
	 * @param: EvtenixActionVO
	 * @return: JSONObject
	 */
	JSONObject addMoney(EvtenixActionVO evtenixActionVO);
	
	/**
	 * @Title: buckleMoney
	 * @Description: 钱包划扣
	 * @param: EvtenixActionVO
	 * @return: JSONObject
	 */
	JSONObject buckleMoney(EvtenixActionVO evtenixActionVO);
	
	/**
	 * @Title: findHistoryRecord
	 * @Description: 查看历史记录
	 * @param: EvtenixActionVO
	 * @return: JSONObject
	 */
	JSONObject findHistoryRecord(EvtenixActionVO evtenixActionVO);
}
