package com.evtenix.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.evtenix.friend.IFriendService;
import com.evtenix.group.service.IGroupService;
import com.evtenix.model.ResultVO;
import com.evtenix.model.group.CreatGroupVO;
import com.evtenix.model.group.GroupVo;
import com.evtenix.model.groupuser.GroupUserVo;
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
			com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(evtenixActionVO.getEvtenixActionData());
			TelverificatioCodeVO telverificatioCodeVO = (TelverificatioCodeVO) com.alibaba.fastjson.JSONObject.toJavaObject(jsonObject,TelverificatioCodeVO.class);
			ReturnTypeVO returnTypeVO = iTelVerificatioCodeService.getPhoneCode(telverificatioCodeVO);
			ResultVO resultVO = new ResultVO();
			resultVO.setEvtenixResultDataTime(evtenixActionVO.getEvtenixActionDataTime());
			resultVO.setEvtenixResultGuid(evtenixActionVO.getEvtenixActionGuId());
			resultVO.setEvtenixResultFrom(evtenixActionVO.getEvtenixActionFrom());
			resultVO.setEvtenixResultType(evtenixActionVO.getEvtenixActionType());
			if("true".equals(returnTypeVO.getType())) {
				resultVO.setEvtenixResultStatus(0);
				resultVO.setEvtenixResultMsg("Success");
			}else {
				resultVO.setEvtenixResultStatus(1);
				resultVO.setEvtenixResultMsg("验证码发送失败");
			}
			try {
				resultVO.setEvtenixResultData(net.sf.json.JSONObject.fromObject(returnTypeVO).toString());
			}catch (Exception e) {
				e.printStackTrace();
			}

			return resultVO;	
		// 第3方用户注册
		case "register":
			net.sf.json.JSONObject register = iUserService.register(evtenixActionVO,session);
			return register;
		//第3方用户手机登陆
		case "phoneLogin":
			net.sf.json.JSONObject phoneLogin = iUserService.phoneLogin(evtenixActionVO,session);
			return phoneLogin;
		//第3方用户账号登陆--用户名与遥信号
		case "accountLogin":
			net.sf.json.JSONObject accountLogin = iUserService.accountLogin(evtenixActionVO,session);
			return accountLogin;
		//第3方创建群
		case "createGroup":
			com.alibaba.fastjson.JSONObject jsonObject1 = com.alibaba.fastjson.JSONObject.parseObject(evtenixActionVO.getEvtenixActionData());
			CreatGroupVO creatGroupVO = (CreatGroupVO) com.alibaba.fastjson.JSONObject.toJavaObject(jsonObject1,CreatGroupVO.class);
			GroupVo groupVo = new GroupVo();
			groupVo.setGroupName(creatGroupVO.getGroupName());
			//设置参数转换
			evtenixActionVO.setEvtenixActionData(net.sf.json.JSONObject.fromObject(groupVo).toString());
			net.sf.json.JSONObject createGroup = iGroupService.createGroup(evtenixActionVO);
			GroupVo groupVo1 = (GroupVo) com.alibaba.fastjson.JSONObject.toJavaObject(
					com.alibaba.fastjson.JSONObject.parseObject(createGroup.get("evtenixResultData").toString()),GroupVo.class);
			//循环给用户表赋值群表的群Id
			if(creatGroupVO.getGroupUserVos().size() >0) {
				for(int i = 0; i < creatGroupVO.getGroupUserVos().size(); i++) {
					((GroupUserVo) creatGroupVO.getGroupUserVos().get(i)).setGroupId(groupVo1.getGroupId());
					((GroupUserVo) creatGroupVO.getGroupUserVos().get(i)).setStatus("0");//群成员
				}
			}
			evtenixActionVO.setEvtenixActionData(JSONArray.fromObject(creatGroupVO.getGroupUserVos()).toString());
			iGroupService.joinGroupUser(evtenixActionVO);
			return createGroup;
		//第3方群用户添加
		case "joinGroupUser":
			net.sf.json.JSONObject joinGroupUser = iGroupService.joinGroupUser(evtenixActionVO);
			return joinGroupUser;
		//第3方删除群
		case "delGroup":
			net.sf.json.JSONObject delGroup = iGroupService.delGroup(evtenixActionVO);
			return delGroup;
		//第3方删除群用户
		case "outGroup":
			net.sf.json.JSONObject outGroup = iGroupService.outGroup(evtenixActionVO);
			return outGroup;
		//第3方根据userId查询群/用户信息
		case "getGroupUserInfo":
			net.sf.json.JSONObject getGroupUserInfo = iGroupService.getGroupUserInfo(evtenixActionVO);
			return getGroupUserInfo;
		//第3方群名字修改
		case "updateGroupName":
			net.sf.json.JSONObject updateGroupName = iGroupService.updateGroupName(evtenixActionVO);
			return updateGroupName;	
		//第3方根据groupId查询群信息
		case "findGroupById":
			net.sf.json.JSONObject findGroupById = iGroupService.findGroupById(evtenixActionVO);
			return findGroupById;
		//第3方根据userId查询群信息
		case "findGroupInfoByUserId":
			net.sf.json.JSONObject findGroupInfoById = iGroupService.findGroupInfoById(evtenixActionVO);
			return findGroupInfoById;
		//第3方群公告修改
		case "updatePlacard":
			net.sf.json.JSONObject updatePlacard = iGroupService.updatePlacard(evtenixActionVO);
			return updatePlacard;	
		//第3方用户昵称修改
		case "updateNickName":
			net.sf.json.JSONObject updateNickName = iUserService.updateNickName(evtenixActionVO);
			return updateNickName;
		//第3方用户密码修改
		case "updatePassword":
			net.sf.json.JSONObject updatePassword = iUserService.updatePassword(evtenixActionVO);
			return updatePassword;
		//第3方用户头像修改
		case "updateAvatar":
			net.sf.json.JSONObject updateAvatar = iUserService.updateAvatar(evtenixActionVO);
			return updateAvatar;
		//第3方删除好友
		case "delFriend":
			net.sf.json.JSONObject delFriend = iFriendService.delFriend(evtenixActionVO);
			return delFriend;
		//第3方我的好友
		case "findAllFriend":
			net.sf.json.JSONObject findAllFriend = iFriendService.findAllFriend(evtenixActionVO);
			return findAllFriend;
		//第3方根据 type 查询好友
		case "findFriendType":
			net.sf.json.JSONObject findFriendType = iFriendService.findFriendType(evtenixActionVO);
			return findFriendType;
		//第3方修改备注	
		case "updateFriendRemark":
			net.sf.json.JSONObject updateFriendRemark = iFriendService.updateFriendRemark(evtenixActionVO);
			return updateFriendRemark;
		//第3方添加好友
		case "addFriend":
			net.sf.json.JSONObject addFriend = iFriendService.addFriend(evtenixActionVO);
			return addFriend;
		//第3方获取用户金额
		case "findBalance":	
			net.sf.json.JSONObject findBalance = iWallerService.findBalance(evtenixActionVO);
			return findBalance;
		//第3方通过sessionid查询用户数据
		case "findUserInfoBySessonId":
			ResultVO resultVO1 = new ResultVO();
			resultVO1.setEvtenixResultDataTime(evtenixActionVO.getEvtenixActionDataTime());
			resultVO1.setEvtenixResultGuid(evtenixActionVO.getEvtenixActionGuId());
			resultVO1.setEvtenixResultFrom(evtenixActionVO.getEvtenixActionFrom());
			resultVO1.setEvtenixResultType(evtenixActionVO.getEvtenixActionType());
			resultVO1.setEvtenixResultStatus(0);
			resultVO1.setEvtenixResultMsg("Success");
			net.sf.json.JSONObject jsonObject2 = net.sf.json.JSONObject.fromObject(resultVO1);
			jsonObject2.put("evtenixResultData", net.sf.json.JSONObject.fromObject(iUserService.getContextUserInfo()));
			return jsonObject2;
		//推荐查询
		case "findAllRecommend":
			net.sf.json.JSONObject findAllRecommend = iRecommendService.findAllRecommend(evtenixActionVO);
			return findAllRecommend;
		//聊天记录
		case "findMessageInfo":
			net.sf.json.JSONObject findMessageInfo = webHelp.findMessageInfo(evtenixActionVO);
			return findMessageInfo;
		//聊天记录
		case "findMessageInfobyGroupId":
			net.sf.json.JSONObject findMessageInfobyGroupId = webHelp.findMessageInfobyGroupId(evtenixActionVO);
			return findMessageInfobyGroupId;
			//聊天记录
		case "findFriendMessageInfo":
			net.sf.json.JSONObject findFriendMessageInfo = webHelp.findFriendMessageInfo(evtenixActionVO);
			return findFriendMessageInfo;
			//用户手机号修改
		case "updateUserPhoenInfo":
			net.sf.json.JSONObject updateUserPhoenInfo = iUserService.updateUserPhoenInfo(evtenixActionVO);
			return updateUserPhoenInfo;	
			default:
				break;
		}
		return null;

	}

}
