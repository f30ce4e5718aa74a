/*
 * Lists the remote service endpoints that WebHelp calls, each formed by joining Host, Port and a
 * path under /dbservice. Every field is a static final String built only from literals, so Java
 * treats it as a compile-time constant and copies its value into each class that reads it; after
 * changing Host or Port, WebHelp and other readers must be recompiled too.
 */
package com.evtenix.webhelp;

public class Webutil {

	/**
	 * 基本请求接口
	 */
	public static final String Host = "http://localhost:";
	/**
	 * Port is text placed straight after Host, which already ends in a colon, so no separator is
	 * added here; changing it moves every endpoint below.
	 */
	public static final String Port = "8082";
	
	/**
	 * 用户接口
	 */
	public static final String userRegistered = Host+Port+"/dbservice/userInfo/userRegistered?";
	/**
	 * Phone login resolves to the findUserByPhone lookup and account login to
	 * findUserByAccountPassword.
	 */
	public static final String phoneLogin = Host+Port+"/dbservice/userInfo/findUserByPhone";
	public static final String accountLogin = Host+Port+"/dbservice/userInfo/findUserByAccountPassword";
	public static final String findAllUser =Host+Port+"/dbservice/userInfo/findAllUser";
	/**
	 * Kept with the user paths but served under groupUser; WebHelp reads it for findGroupByUserId,
	 * findGroupInfoById and findGroupInfoByUserId.
	 */
	public static final String findGroupByUserId = Host+Port+"/dbservice/groupUser/findGroupByUserId";
	public static final String updateNickName = Host+Port+"/dbservice/userInfo/updateNickName";
	public static final String updateAvatar = Host+Port+"/dbservice/userInfo/updateAvatar";
	public static final String updatePassword = Host+Port+"/dbservice/userInfo/updatePassword";
	
	/**
	 * 群组接口
	 */
	public static final String createGroup = Host+Port+"/dbservice/group/createGroup";
	public static final String delGroup = Host+Port+"/dbservice/group/delGroup";
	public static final String findGroupById = Host+Port+"/dbservice/group/findGroupById";
	public static final String updateGroupName = Host+Port+"/dbservice/group/updateGroupName";
	public static final String updatePlacard = Host+Port+"/dbservice/group/updatePlacard";
	
	/**
	 * 用户群组接口
	 */
	public static final String joinGroupUser  = Host+Port+"/dbservice/groupUser/JoinGroupUser";
	
	/**
	 * 好友接口
	 */
	public static final String delFriend = Host+Port+"/dbservice/friend/delFriend";
	public static final String findAllFriend = Host+Port+"/dbservice/friend/findAllFriend";
	/**
	 * getGroupUserInfo and outGroup sit under groupUser even though they are listed with the
	 * friend paths.
	 */
	public static final String getGroupUserInfo  = Host+Port+"/dbservice/groupUser/getGroupUserInfo";
	public static final String outGroup = Host+Port+"/dbservice/groupUser/outGroup";
	public static final String findFriendType = Host+Port+"/dbservice/friend/findFriendType";
	public static final String updateFriendRemark = Host+Port+"/dbservice/friend/updateFriendRemark";
	
	/**
	 * 钱包接口
	 */
	public static final String findBalance = Host+Port+"/dbservice/wallet/findBalance";
	public static final String addMoney = Host+Port+"/dbservice/wallet/addMoney";
	public static final String buckleMoney = Host+Port+"/dbservice/wallet/buckleMoney";
	/**
	 * The history constant points at the service's findTransactionRecord path.
	 */
	public static final String findHistoryRecord = Host+Port+"/dbservice/wallet/findTransactionRecord";
	
	/**
	 * 添加好友接口
	 */
	public static final String addFriend = Host+Port+"/dbservice/friend/addFriend";
	
	/**
	 * 禁言接口
	 */
	public static final String saveBanList = Host+Port+"/dbservice/groupUser/saveBanList";
	/**
	 * offline and online are group-user paths that WebHelp calls through POST.
	 */
	public static final String offline = Host+Port+"/dbservice/groupUser/offline";
	public static final String online = Host+Port+"/dbservice/groupUser/online";
	/**
	 * setManage lives under userInfo, unlike the groupUser paths around it.
	 */
	public static final String setManage = Host+Port+"/dbservice/userInfo/setManage";
	public static final String allowSetupGroup = Host+Port+"/dbservice/groupUser/allowSetupGroup";
	public static final String CancelSetupGroup = Host+Port+"/dbservice/groupUser/CancelSetupGroup";

	/**
	 * 图片信息接口
	 */
	public static final String writeMsg = Host+Port+"/dbservice/message/writeMsg";

	/**
	 * 群列表接口
	 */
	public static final String findAllRecommend = Host+Port+"/dbservice/recommendInfo/findAllRecommend";

	/***
	 * 图片列表接口
	 */
	public static final String findMessageInfo = Host+Port+"/dbservice/message/findMessageInfo";
	public static final String findMessageInfobyGroupId = Host+Port+"/dbservice/message/findMessageInfobyGroupId";
	public static final String findFriendMessageInfo = Host+Port+"/dbservice/message/findFriendMessageInfo";
	/**
	 * updateUserPhoenInfo is posted by WebHelp, which then decrypts the reply's data.
	 */
	public static final String updateUserPhoenInfo = Host+Port+"/dbservice/userInfo/updateUserPhoenInfo";
}
