/*
 * Routes every unified API request to a service by the request's action type string and returns
 * whatever that service returns, or null for an unknown type. Most cases pass the EvtenixActionVO
 * through unchanged; only the register and login cases also receive the HttpSession. Two cases
 * build their own reply, wrapping results in ResultVO fields that echo the request's id, source,
 * type and time, and createGroup chains two group-service calls by rewriting the request's data
 * string between them. A new WebHelp is made on each call and used only by the three chat-history
 * cases.
 */
package com.evtenix.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.evtenix.common.constants.CommonConst;
import com.evtenix.friend.IFriendService;
import com.evtenix.group.service.IGroupService;
import com.evtenix.model.ResultVO;
import com.evtenix.model.group.CreatGroupVO;
import com.evtenix.model.group.GroupVo;
import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.model.retruntype.ReturnTypeVO;
import com.evtenix.model.telverificatiocode.TelverificatioCodeVO;
import com.evtenix.recommend.service.IRecommendService;
import com.evtenix.service.IEvtenixService;
import com.evtenix.telverificatiocode.service.ITelVerificatioCodeService;
import com.evtenix.user.service.IUserService;
import com.evtenix.wallet.IWallerService;
import com.evtenix.webhelp.WebHelp;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * @Description (统一请求服务实现)
 *                项目名称：evtenix_dev1   
 */
@Service
public class EvteNixServiceImpl implements IEvtenixService {

	@Autowired
	private ITelVerificatioCodeService iTelVerificatioCodeService;
	@Autowired
	private IUserService iUserService;
	@Autowired
	private IGroupService iGroupService;
	@Autowired
	private IFriendService iFriendService;
	@Autowired
	private IWallerService iWallerService;
	@Autowired
	private IRecommendService iRecommendService;
	
	@Override
	public Object evtenix(EvtenixActionVO evtenixActionVO , HttpSession session) {
		WebHelp webHelp = new WebHelp();
		switch (evtenixActionVO.getEvtenixActionType()) {
		//获取手机号验证码
		case "getTelverificatioCode":
			// Parses the data string with fastjson into the phone-code request before calling the
			// code service.
			JSONObject jsonObject = JSONObject.parseObject(evtenixActionVO.getEvtenixActionData());
			TelverificatioCodeVO telverificatioCodeVO = JSONObject.toJavaObject(jsonObject,TelverificatioCodeVO.class);
			ReturnTypeVO returnTypeVO = iTelVerificatioCodeService.getPhoneCode(telverificatioCodeVO);
			ResultVO resultVO = new ResultVO();
			// The time is the moment this reply is built, since the getter formats the current
			// time; the guid is generated here if the request had none.
			resultVO.setEvtenixResultDataTime(evtenixActionVO.getEvtenixActionDataTime());
			resultVO.setEvtenixResultGuid(evtenixActionVO.getEvtenixActionGuId());
			resultVO.setEvtenixResultFrom(evtenixActionVO.getEvtenixActionFrom());
			resultVO.setEvtenixResultType(evtenixActionVO.getEvtenixActionType());
			// Success only when the service's type is exactly the string "true"; a null type or
			// any other text reports the send failure.
			if("true".equals(returnTypeVO.getType())) {
				resultVO.setEvtenixResultStatus(CommonConst.EvtenixResultStatusSuccess);
				resultVO.setEvtenixResultMsg("Success");
			}else {
				resultVO.setEvtenixResultStatus(CommonConst.EvtenixResultStatusError);
				resultVO.setEvtenixResultMsg("验证码发送失败");
			}
			// If serialising the service result throws, the trace is printed and the reply is
			// still returned without data.
			try {
				resultVO.setEvtenixResultData(net.sf.json.JSONObject.fromObject(returnTypeVO).toString());
			}catch (Exception e) {
				e.printStackTrace();
			}

			return resultVO;	
		// 第3方用户注册
		case "register":
			return iUserService.register(evtenixActionVO,session);
		//第3方用户手机登陆
		case "phoneLogin":
			return iUserService.phoneLogin(evtenixActionVO,session);
		//第3方用户账号登陆--用户名与遥信号
		case "accountLogin":
			return iUserService.accountLogin(evtenixActionVO,session);
		//第3方创建群
		case "createGroup":
			// The incoming data holds the group name and a member list; only the name is copied
			// into the GroupVo sent to createGroup.
			JSONObject jsonObject1 = JSONObject.parseObject(evtenixActionVO.getEvtenixActionData());
			CreatGroupVO creatGroupVO = JSONObject.toJavaObject(jsonObject1,CreatGroupVO.class);
			GroupVo groupVo = new GroupVo();
			groupVo.setGroupName(creatGroupVO.getGroupName());
			//设置参数转换
			evtenixActionVO.setEvtenixActionData(net.sf.json.JSONObject.fromObject(groupVo).toString());
			net.sf.json.JSONObject createGroup = iGroupService.createGroup(evtenixActionVO);
			// The new group's id is read back by parsing the evtenixResultData string of
			// createGroup's result as a GroupVo.
			GroupVo groupVo1 = JSONObject.toJavaObject(
					JSONObject.parseObject(createGroup.get("evtenixResultData").toString()),GroupVo.class);
			//循环给用户表赋值群表的群Id
			if(creatGroupVO.getGroupUserVos().size() >0) {
				// Each member gets the new id and role "0"; with members A and B and new group g1,
				// the join call receives a two-element JSON array where both carry groupId g1 and
				// status 0.
				for(int i = 0; i < creatGroupVO.getGroupUserVos().size(); i++) {
					creatGroupVO.getGroupUserVos().get(i).setGroupId(groupVo1.getGroupId());
					creatGroupVO.getGroupUserVos().get(i).setStatus("0");//群成员
				}
			}
			// The request's data is overwritten a second time, so after this case it no longer
			// holds the caller's original payload; an empty member list still calls joinGroupUser
			// with an empty array.
			evtenixActionVO.setEvtenixActionData(JSONArray.fromObject(creatGroupVO.getGroupUserVos()).toString());
			// The join result is discarded; the caller gets only createGroup's result.
			iGroupService.joinGroupUser(evtenixActionVO);
			return createGroup;
		//第3方群用户添加
		case "joinGroupUser":
			return iGroupService.joinGroupUser(evtenixActionVO);
		//第3方删除群
		case "delGroup":
			return iGroupService.delGroup(evtenixActionVO);
		//第3方删除群用户
		case "outGroup":
			return iGroupService.outGroup(evtenixActionVO);
		//第3方根据userId查询群/用户信息
		case "getGroupUserInfo":
			return iGroupService.getGroupUserInfo(evtenixActionVO);
		//第3方群名字修改
		case "updateGroupName":
			return iGroupService.updateGroupName(evtenixActionVO);
		//第3方根据groupId查询群信息
		case "findGroupById":
			return iGroupService.findGroupById(evtenixActionVO);
		//第3方根据userId查询群信息
		case "findGroupInfoByUserId":
			return iGroupService.findGroupInfoById(evtenixActionVO);
		//第3方群公告修改
		case "updatePlacard":
			return iGroupService.updatePlacard(evtenixActionVO);
		//第3方用户昵称修改
		case "updateNickName":
			return iUserService.updateNickName(evtenixActionVO);
		//第3方用户密码修改
		case "updatePassword":
			return iUserService.updatePassword(evtenixActionVO);
		//第3方用户头像修改
		case "updateAvatar":
			return iUserService.updateAvatar(evtenixActionVO);
		//第3方删除好友
		case "delFriend":
			return iFriendService.delFriend(evtenixActionVO);
		//第3方我的好友
		case "findAllFriend":
			return iFriendService.findAllFriend(evtenixActionVO);
		//第3方根据 type 查询好友
		case "findFriendType":
			return iFriendService.findFriendType(evtenixActionVO);
		//第3方修改备注	
		case "updateFriendRemark":
			return iFriendService.updateFriendRemark(evtenixActionVO);
		//第3方添加好友
		case "addFriend":
			return iFriendService.addFriend(evtenixActionVO);
		//第3方获取用户金额
		case "findBalance":	
			return iWallerService.findBalance(evtenixActionVO);
		//第3方通过sessionid查询用户数据
		case "findUserInfoBySessonId":
			// The reply always reports success; the user data is taken from
			// iUserService.getContextUserInfo() and placed as a nested JSON object rather than a
			// string as in the phone-code case.
			ResultVO resultVO1 = new ResultVO();
			resultVO1.setEvtenixResultDataTime(evtenixActionVO.getEvtenixActionDataTime());
			resultVO1.setEvtenixResultGuid(evtenixActionVO.getEvtenixActionGuId());
			resultVO1.setEvtenixResultFrom(evtenixActionVO.getEvtenixActionFrom());
			resultVO1.setEvtenixResultType(evtenixActionVO.getEvtenixActionType());
			resultVO1.setEvtenixResultStatus(CommonConst.EvtenixResultStatusSuccess);
			resultVO1.setEvtenixResultMsg("Success");
			net.sf.json.JSONObject jsonObject2 = net.sf.json.JSONObject.fromObject(resultVO1);
			jsonObject2.put("evtenixResultData", net.sf.json.JSONObject.fromObject(iUserService.getContextUserInfo()));
			return jsonObject2;
		//推荐查询
		case "findAllRecommend":
			return iRecommendService.findAllRecommend(evtenixActionVO);
		//聊天记录
		case "findMessageInfo":
			return webHelp.findMessageInfo(evtenixActionVO);
		//聊天记录
		case "findMessageInfobyGroupId":
			return webHelp.findMessageInfobyGroupId(evtenixActionVO);
			//聊天记录
		case "findFriendMessageInfo":
			return webHelp.findFriendMessageInfo(evtenixActionVO);
			//用户手机号修改
		case "updateUserPhoenInfo":
			return iUserService.updateUserPhoenInfo(evtenixActionVO);
			default:
				break;
		}
		return null;

	}

}
