/*
 * Calls a remote data service for the app: each public method picks an endpoint from Webutil and
 * sends the given EvtenixActionVO through sendGet, sendPost or sendRequest. All three share one
 * path: CommonUtil.getparameter builds a string, AesDestoC.EncodeDES encrypts it, the result goes
 * out as the evtenixAction parameter via httpRequestHelp, and a reply whose evtenixResultStatus is
 * not "0" becomes a DescribeException carrying evtenixResultMsg. Callers then return the reply as
 * is, decrypt evtenixResultData in place, map its decrypted array into beans, or convert the whole
 * reply to a ResultVO with fastjson. Decryption errors are printed and swallowed rather than
 * thrown.
 */
package com.evtenix.webhelp;

import com.evtenix.common.exception.DescribeException;
import com.evtenix.common.util.AesDestoC;
import com.evtenix.common.util.CommonUtil;
import com.evtenix.model.ResultVO;
import com.evtenix.model.group.GroupVo;
import com.evtenix.model.message.MessageVo;
import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.model.user.UserVo;
import com.evtenix.telverificatiocode.service.impl.TelVerificatioCodeServiceImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WebHelp { 
	private static final Logger logger = LogManager.getLogger(TelVerificatioCodeServiceImpl.class); 
	private SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * Registration and both logins return the raw reply, so evtenixResultData reaches the caller
	 * still encrypted.
	 */
	public JSONObject userRegistered(EvtenixActionVO evtenixAction) {
		return sendPost(evtenixAction,Webutil.userRegistered);
	}

	public JSONObject phoneLogin(EvtenixActionVO evtenixAction) {
		return sendPost(evtenixAction,Webutil.phoneLogin);
	}
	
	public JSONObject accountLogin(EvtenixActionVO evtenixAction) {
		return sendPost(evtenixAction,Webutil.accountLogin);
	}

	/**
	 * Decrypts evtenixResultData into a JSON array and maps each entry to a UserVo. If decryption
	 * or parsing throws, the array stays null and an empty list comes back, while a failed status
	 * has already thrown from sendGet before this point.
	 */
	public List<UserVo> findAllUser(EvtenixActionVO evtenixAction) {
		JSONObject result = sendGet(evtenixAction,Webutil.findAllUser);
		// 将返回的数据转化成数组
		JSONArray myJsonArray = null;
		try {
			myJsonArray = JSONArray.fromObject(AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<UserVo> userVoList = new ArrayList<UserVo>();
		// 循环数组，获取转化成对象
		if (myJsonArray != null) {
			for (int i = 0; i < myJsonArray.size(); i++) {
				// Each entry is turned back into text and reparsed, so toBean receives a
				// JSONObject built from that entry.
				JSONObject obj = JSONObject.fromObject(String.valueOf(myJsonArray.get(i)));
				// 返回用户对象
				UserVo returnUserVO=(UserVo) JSONObject.toBean(obj, UserVo.class);
				userVoList.add(returnUserVO);
			}
		}
		return userVoList;
	}

	/**
	 * Reads the findGroupByUserId endpoint and returns the whole reply with evtenixResultData
	 * replaced by its decrypted text; if decryption throws, the put never runs and the encrypted
	 * value stays.
	 */
	public JSONObject findGroupInfoById(EvtenixActionVO evtenixAction) {
		JSONObject result = sendGet(evtenixAction,Webutil.findGroupByUserId);
		// 解密返回数据
		try {
			result.put("evtenixResultData", AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same flow as findAllUser but yields GroupVo beans; a null or empty array leaves the list
	 * empty.
	 */
	public List<GroupVo> findGroupByUserId(EvtenixActionVO evtenixAction) {
		List<GroupVo> list = new ArrayList<GroupVo>();
		JSONObject result = sendGet(evtenixAction,Webutil.findGroupByUserId);
		// 还原加密的返回字符串为json对象
		JSONArray myJsonArray = null;
		try {
			myJsonArray = JSONArray.fromObject(AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 数据判断
		if (myJsonArray == null || myJsonArray.size() == 0) {
		} else {
			// 循环数组，获取转化成对象
			for (int i = 0; i < myJsonArray.size(); i++) {
				// json字符串数组转 object 对象
				JSONObject obj = JSONObject.fromObject(String.valueOf(myJsonArray.get(i)));
			    // The nested userVoList is removed before conversion, so the returned GroupVo
			    // objects carry no member list.
			    obj.discard("userVoList");
				// json转对象
				GroupVo groupVo= (GroupVo) JSONObject.toBean(obj, GroupVo.class);
				// 添加到集合
				list.add(groupVo);
			}
		}
		return list;
	}
	
	/**
	 * Uses the same endpoint as findGroupByUserId but skips decryption: the reply is serialized to
	 * text and rebuilt by fastjson as a ResultVO, so its data field stays encrypted.
	 */
	public ResultVO findGroupInfoByUserId(EvtenixActionVO evtenixAction) {
		JSONObject result = sendGet(evtenixAction,Webutil.findGroupByUserId);
		// 返回客户端
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}
	
	public JSONObject createGroup(EvtenixActionVO evtenixAction) {
		return sendPost(evtenixAction, Webutil.createGroup);
	}

	/**
	 * Deleting a group posts the request and, like joinGroupUser, outGroup and addFriend, decrypts
	 * evtenixResultData in the reply before returning it.
	 */
	public JSONObject delGroup(EvtenixActionVO evtenixAction) {
		JSONObject result = sendPost(evtenixAction,Webutil.delGroup);
		// 解密返回数据
		try {
			result.put("evtenixResultData", AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ResultVO findGroupById(EvtenixActionVO evtenixAction) {
		JSONObject result = sendGet(evtenixAction,Webutil.findGroupById);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}

	public JSONObject joinGroupUser(EvtenixActionVO evtenixAction) {
		JSONObject result = sendPost(evtenixAction,Webutil.joinGroupUser);
		// 解密返回数据
		try {
			result.put("evtenixResultData", AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returned without decryption, unlike the group join and leave calls around it.
	 */
	public JSONObject getGroupUserInfo(EvtenixActionVO evtenixAction) {
		return sendGet(evtenixAction,Webutil.getGroupUserInfo);
	}
	
	public JSONObject outGroup(EvtenixActionVO evtenixActionVO) {
		JSONObject result = sendPost(evtenixActionVO,Webutil.outGroup);
		// 解密返回数据
		try {
			result.put("evtenixResultData", AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Goes through sendRequest, which always posts and hands back a ResultVO whose data is still
	 * encrypted.
	 */
	public ResultVO updateGroupName(EvtenixActionVO evtenixAction) {
		return sendRequest(evtenixAction, Webutil.updateGroupName);
	}

	public ResultVO updatePlacard(EvtenixActionVO evtenixAction) {
		return sendRequest(evtenixAction, Webutil.updatePlacard);
	}

	/***
	 * 修改昵称
	 * @param evtenixAction
	 * @return
	 */
	public ResultVO updateNickName(EvtenixActionVO evtenixAction) {
		// Nickname and avatar changes share sendRequest with the group name and placard updates.
		return sendRequest(evtenixAction, Webutil.updateNickName);
	}
	
	/***
	 * 修改密码
	 * @param evtenixAction
	 * @return
	 */
	public JSONObject updatePassword(EvtenixActionVO evtenixAction) {
		return sendPost(evtenixAction,Webutil.updatePassword);
	}

	/***
	 * 修改头像
	 * @param evtenixAction
	 * @return
	 */
	public ResultVO updateAvatar(EvtenixActionVO evtenixAction) {
		return sendRequest(evtenixAction, Webutil.updateAvatar);
	}

	public JSONObject delFriend(EvtenixActionVO evtenixAction) {
		return sendPost(evtenixAction,Webutil.delFriend);
	}

	public JSONObject findAllFriend(EvtenixActionVO evtenixAction) {
		return sendGet(evtenixAction,Webutil.findAllFriend);
	}

	/**
	 * Friend lookups by GET and remark updates by POST return the raw reply, with the data still
	 * encrypted.
	 */
	public JSONObject findFriendType(EvtenixActionVO evtenixActionVO) {
		return sendGet(evtenixActionVO, Webutil.findFriendType);
	}
	
	public JSONObject updateFriendRemark(EvtenixActionVO evtenixActionVO) {
		return sendPost(evtenixActionVO, Webutil.updateFriendRemark);
	}
	
	/**
	 * 余额查询
	 */
	public ResultVO findBalance(EvtenixActionVO evtenixActionVO) {
		// Balance is read by GET and converted to ResultVO without decrypting; WallerServiceImpl
		// later turns that ResultVO into JSON for its caller.
		JSONObject result = sendGet(evtenixActionVO, Webutil.findBalance);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}
	
	/**
	 * 钱包充值
	 */
	public ResultVO addMoney(EvtenixActionVO evtenixActionVO) {
		// Top-up and deduction use POST while balance and history use GET; all four return a
		// ResultVO with evtenixResultData untouched.
		JSONObject result = sendPost(evtenixActionVO, Webutil.addMoney);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}
	
	/**
	 * 钱包划扣
	 */
	public ResultVO buckleMoney(EvtenixActionVO evtenixActionVO) {
		JSONObject result = sendPost(evtenixActionVO, Webutil.buckleMoney);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}
	public ResultVO findHistoryRecord(EvtenixActionVO evtenixActionVO) {
		// The history call targets the service's findTransactionRecord path through the
		// findHistoryRecord constant.
		JSONObject result = sendGet(evtenixActionVO, Webutil.findHistoryRecord);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}
	
	public JSONObject addFriend(EvtenixActionVO evtenixActionVO) {
		JSONObject result = sendPost(evtenixActionVO,Webutil.addFriend);
		// 解密返回数据
		try {
			result.put("evtenixResultData", AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * The moderation and permission calls from here through CancelSetupGroup share one shape: POST
	 * to their endpoint, then convert the whole reply to ResultVO without decrypting.
	 */
	public ResultVO saveBanList(EvtenixActionVO evtenixActionVO) {
		JSONObject result = sendPost(evtenixActionVO,
				Webutil.saveBanList);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}
	public ResultVO offline(EvtenixActionVO evtenixActionVO) {
		JSONObject result = sendPost(evtenixActionVO,
				Webutil.offline);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}
	/**
	 * 移除黑名单
	 * @param evtenixActionVO
	 * @return
	 */
	public ResultVO online(EvtenixActionVO evtenixActionVO) {
		JSONObject result = sendPost(evtenixActionVO,
				Webutil.online);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}

	/**
	 * 设置管理员
	 * @param evtenixActionVO
	 * @return
	 */
	public ResultVO setManage(EvtenixActionVO evtenixActionVO) {
		JSONObject result = sendPost(evtenixActionVO,
				Webutil.setManage);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}

	/**
	 * 授予设置群权限
	 * @param evtenixActionVO
	 * @return
	 */
	public ResultVO allowSetupGroup(EvtenixActionVO evtenixActionVO) {
		JSONObject result = sendPost(evtenixActionVO,
				Webutil.allowSetupGroup);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}

	/**
	 * 取消设置群权限
	 * @param evtenixActionVO
	 * @return
	 */
	public ResultVO CancelSetupGroup(EvtenixActionVO evtenixActionVO) {
		JSONObject result = sendPost(evtenixActionVO,
				Webutil.CancelSetupGroup);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);

	}

	/***
	 * 保存图片信息
	 * @param messageVo
	 */
	public ResultVO writeMsg(MessageVo messageVo) {
		// Unlike the other calls, builds its own action: type and source are both "writeMsg" and
		// the data is the MessageVo serialized to JSON text by json-lib.
		EvtenixActionVO evtenixActionVO = new EvtenixActionVO();		
		evtenixActionVO.setEvtenixActionType("writeMsg");
		evtenixActionVO.setEvtenixActionFrom("writeMsg");
		evtenixActionVO.setEvtenixActionData(JSONObject.fromObject(messageVo).toString());
		// Sent through the same encrypt-and-post path as every other call, so a failed status
		// still throws DescribeException.
		JSONObject result = sendPost(evtenixActionVO,
				Webutil.writeMsg);
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);

	}

	/***
	 * 发送请求，获取返回结果
	 * @param evtenixAction
	 * @param url
	 * @return
	 */
	private ResultVO sendRequest(EvtenixActionVO evtenixAction,String url) {
		// 生成参数
		String data = CommonUtil.getparameter(evtenixAction);
		// 加密数据
		String aesStr = null;
		try {
			aesStr = AesDestoC.EncodeDES(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The encrypted text travels as the single evtenixAction parameter; no other parameter is
		// sent.
		String param = "evtenixAction="+aesStr;
		// 初始化返回结果
		JSONObject result = null;
		// 发送请求
		result = httpRequestHelp.sendPost(url,param);		
		// 判断调用是否成功 0表示成功，失败信息在youxinResultMsg中显示
		if ("0".equals(result.get("evtenixResultStatus").toString())) {
		} else {
			// Status is compared as text, so only a value that prints as "0" passes; any other
			// value throws with evtenixResultMsg, so callers only receive replies with that
			// status.
			throw new DescribeException(result.getString("evtenixResultMsg"));
		}
		// 解析结果
		return com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(result.toString()), ResultVO.class);
	}
	
	/**
	 * Same steps as sendRequest but over GET, returning the raw JSONObject so each caller decides
	 * whether to decrypt evtenixResultData or convert the reply.
	 */
	public JSONObject sendGet(EvtenixActionVO evtenixAction,String url) {
		// 生成参数
		String data = CommonUtil.getparameter(evtenixAction);
		// 加密数据
		String aesStr = null;
		try {
			aesStr = AesDestoC.EncodeDES(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String param = "evtenixAction="+aesStr;
		// 初始化返回结果
		JSONObject result = null;
		// 发送请求
		result = httpRequestHelp.sendGet(url,param);		

		// 判断调用是否成功 0表示成功，失败信息在youxinResultMsg中显示
		if ("0".equals(result.get("evtenixResultStatus").toString())) {
		} else {
			throw new DescribeException(result.getString("evtenixResultMsg"));
		}
		return result;
	}
	
	/**
	 * POST counterpart of sendGet, returning the raw reply for the caller to decode.
	 */
	public JSONObject sendPost(EvtenixActionVO evtenixAction,String url) {
		// 生成参数
		String data = CommonUtil.getparameter(evtenixAction);
		// 加密数据
		String aesStr = null;
		try {
			aesStr = AesDestoC.EncodeDES(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String param = "evtenixAction="+aesStr;
		// 初始化返回结果
		JSONObject result = null;
		// 发送请求
		result = httpRequestHelp.sendPost(url,param);		

		// 判断调用是否成功 0表示成功，失败信息在youxinResultMsg中显示
		if ("0".equals(result.get("evtenixResultStatus").toString())) {
		} else {
			throw new DescribeException(result.getString("evtenixResultMsg"));
		}
		return result;
	}

	public JSONObject findAllRecommend(EvtenixActionVO evtenixAction) {
			JSONObject result = sendGet(evtenixAction,Webutil.findAllRecommend);
			// 判断调用是否成功 0表示成功，失败信息在youxinResultMsg中显示
			if ("0".equals(result.get("evtenixResultStatus").toString())) {
			} else {
				throw new DescribeException(result.getString("evtenixResultMsg"));
			}
			try {
				// Decrypted text replaces evtenixResultData in the same object; if DecodeDES
				// throws, the trace is printed and the reply is returned with the encrypted value.
				result.put("evtenixResultData", AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
	}

	/**
	 * Message listings follow the same pattern: GET, status check, then decryption of
	 * evtenixResultData in place.
	 */
	public JSONObject findMessageInfo(EvtenixActionVO evtenixAction) {
			JSONObject result = sendGet(evtenixAction,Webutil.findMessageInfo);
			// 判断调用是否成功 0表示成功，失败信息在youxinResultMsg中显示
			if ("0".equals(result.get("evtenixResultStatus").toString())) {
			} else {
				throw new DescribeException(result.getString("evtenixResultMsg"));
			}
			try {
				result.put("evtenixResultData", AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;		
	}

	/**
	 * Group-scoped variant of findMessageInfo with the same handling.
	 */
	public JSONObject findMessageInfobyGroupId(EvtenixActionVO evtenixAction) {
		JSONObject result = sendGet(evtenixAction,Webutil.findMessageInfobyGroupId);
		// 判断调用是否成功 0表示成功，失败信息在youxinResultMsg中显示
		if ("0".equals(result.get("evtenixResultStatus").toString())) {
		} else {
			throw new DescribeException(result.getString("evtenixResultMsg"));
		}
		try {
			result.put("evtenixResultData", AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same handling against the findFriendMessageInfo endpoint.
	 */
	public JSONObject findFriendMessageInfo(EvtenixActionVO evtenixAction) {
			JSONObject result = sendGet(evtenixAction,Webutil.findFriendMessageInfo);
			// 判断调用是否成功 0表示成功，失败信息在youxinResultMsg中显示
			if ("0".equals(result.get("evtenixResultStatus").toString())) {
			} else {
				throw new DescribeException(result.getString("evtenixResultMsg"));
			}
			try {
				result.put("evtenixResultData", AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
	}

	/**
	 * Posts instead of getting, but otherwise matches the message lookups above: status check,
	 * then decryption of evtenixResultData in place.
	 */
	public JSONObject updateUserPhoenInfo(EvtenixActionVO evtenixAction) {
			JSONObject result = sendPost(evtenixAction,
					Webutil.updateUserPhoenInfo);
			// 判断调用是否成功 0表示成功，失败信息在youxinResultMsg中显示
			if ("0".equals(result.get("evtenixResultStatus").toString())) {
			} else {
				throw new DescribeException(result.getString("evtenixResultMsg"));
			}
			try {
				result.put("evtenixResultData", AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
	}
}
