package com.evtenix.recommend.service;

import com.evtenix.model.request.EvtenixActionVO;

import net.sf.json.JSONObject;

/**
 * 
 * @Description (推荐)
 *                项目名称：evtenix_dev1   
 */
public interface IRecommendService {

	/**
	 * 
	 * @Description (查询所有推荐)
	 * 项目名称：evtenix_dev1 
	 * @param evtenixAction
	 * @return
	 */
	JSONObject findAllRecommend(EvtenixActionVO evtenixAction);

}
