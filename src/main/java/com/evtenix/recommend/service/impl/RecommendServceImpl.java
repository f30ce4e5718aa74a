/*
 * Serves the recommendation lookup by passing the request straight to a new WebHelp instance,
 * created on each call, and returning its JSON result unchanged; EvteNixServiceImpl reaches it for
 * the findAllRecommend action.
 */
package com.evtenix.recommend.service.impl;

import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.recommend.service.IRecommendService;
import com.evtenix.webhelp.WebHelp;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

/**
 * 
 * @Description (推荐接口)
 *                项目名称：evtenix_dev1   
 */
@Service
public class RecommendServceImpl implements IRecommendService {

	@Override
	public JSONObject findAllRecommend(EvtenixActionVO evtenixAction) {
		WebHelp webHelp = new WebHelp();
		return webHelp.findAllRecommend(evtenixAction);
	}
	
}
