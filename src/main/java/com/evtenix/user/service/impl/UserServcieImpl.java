/*
 * Handles user registration, login and profile updates by passing them to WebHelp and copying the
 * results into Redis through Redisson. Three kinds of bucket work together. USER_INFO_{userId}
 * holds the user's profile, USER-INFO-KEY-{userId} holds the session id of that user's current
 * login, and USER-SESSIONID-{sessionId} holds the UserVo for that session. A request is tied to
 * its user when the client sends the session id in the Authorization header, which
 * getContextUserInfo resolves. For register and login, the reply's evtenixResultData is decoded
 * with AesDestoC.DecodeDES and returned as a trimmed UserDTO.
 */
package com.evtenix.user.service.impl;

import com.evtenix.common.exception.DescribeException;
import com.evtenix.common.util.AesDestoC;
import com.evtenix.model.ResultVO;
import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.model.user.UserDTO;
import com.evtenix.model.user.UserVo;
import com.evtenix.telverificatiocode.service.ITelVerificatioCodeService;
import com.evtenix.user.service.IUserService;
import com.evtenix.webhelp.WebHelp;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class UserServcieImpl implements IUserService {
    /**
     * Created here instead of injected, so Spring does not manage this instance.
     */
    private WebHelp webHelp = new WebHelp();
    @Autowired
    private RedissonClient redissonClient;
    @Autowired
    private ITelVerificatioCodeService iTelVerificatioCodeService;

    @Override
    public JSONObject register(EvtenixActionVO evtenixAction, HttpSession session) {
        // The request data is a JSON string read with fastjson. The code check on the next line
        // runs first, so a wrong or expired code stops registration before WebHelp is called.
        UserVo userVo = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(evtenixAction.getEvtenixActionData()), UserVo.class);
        //手机验证
        iTelVerificatioCodeService.checkMobileAndCode(userVo.getPhone(), userVo.getCode());
        // The phone number becomes the user name. The data is then serialized again so WebHelp
        // receives that change.
        userVo.setUserName(userVo.getPhone());
        evtenixAction.setEvtenixActionData(com.alibaba.fastjson.JSONObject.toJSONString(userVo));
        //注册
        JSONObject result = webHelp.userRegistered(evtenixAction);

        JSONObject jsonObject = null;
        try {
            // If decoding or parsing fails, the exception is only printed and jsonObject stays
            // null. loginTime is dropped before the bean conversion.
            jsonObject = JSONObject.fromObject(AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
            jsonObject.discard("loginTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        userVo = (UserVo) JSONObject.toBean(jsonObject, UserVo.class);
        // A null userVo means the reply gave no user. Past this check, the profile is cached with
        // trySet, which writes only when USER_INFO_{userId} is absent.
        if (userVo == null) {
            throw new DescribeException("参数异常");
        }
        //新用户的信息，与启动时加载的一样，存在则不替换
        redissonClient.<UserVo>getBucket(MessageFormat.format("USER_INFO_{0}", userVo.getUserId())).trySet(userVo);
        //将信息存入缓存中
        String keyStr = MessageFormat.format("USER-INFO-KEY-{0}", userVo.getUserId());
        // Binds the new account to this HTTP session directly instead of through login, so no
        // earlier session bucket is expired here.
        RBucket<String> userInfoKey = redissonClient.getBucket(keyStr);
        String token = session.getId();
        userVo.setSessionId(token);
        userInfoKey.set(token);
        String userInfoStr = MessageFormat.format("USER-SESSIONID-{0}", token);
        RBucket<UserVo> user = redissonClient.getBucket(userInfoStr);
        user.set(userVo);
        try {
            // The reply's data is replaced by a UserDTO built from the cached UserVo without
            // loginTime, channelId and groupVoList, as a plain JSON string. If this fails, the
            // reply keeps its original evtenixResultData.
            JSONObject jsonObject1 = JSONObject.fromObject(userVo);
            jsonObject1.discard("loginTime");
            jsonObject1.discard("channelId");
            jsonObject1.discard("groupVoList");
            UserDTO userDTO = (UserDTO) JSONObject.toBean(jsonObject1, UserDTO.class);
            result.put("evtenixResultData", JSONObject.fromObject(userDTO).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public JSONObject phoneLogin(EvtenixActionVO evtenixAction, HttpSession session) {
        UserVo userVo = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(evtenixAction.getEvtenixActionData()), UserVo.class);
        //登陆
        JSONObject result = webHelp.phoneLogin(evtenixAction);
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.fromObject(AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
            jsonObject.discard("loginTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reply that yields no user is reported as an unregistered phone number.
        userVo = (UserVo) JSONObject.toBean(jsonObject, UserVo.class);
        if (userVo == null) {
            throw new DescribeException("该手机号未注册");
        }
        // Binds the user to this HTTP session and drops any earlier login of the same user.
        userVo = login(userVo, session);
        try {
            JSONObject jsonObject1 = JSONObject.fromObject(userVo);
            jsonObject1.discard("loginTime");
            jsonObject1.discard("channelId");
            jsonObject1.discard("groupVoList");
            UserDTO userDTO = (UserDTO) JSONObject.toBean(jsonObject1, UserDTO.class);
            result.put("evtenixResultData", JSONObject.fromObject(userDTO).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public JSONObject accountLogin(EvtenixActionVO evtenixAction, HttpSession session) {
        UserVo userVo = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(evtenixAction.getEvtenixActionData()), UserVo.class);
        if (userVo != null && userVo.getUserName() != null && userVo.getPassword() == null) {

        }
        JSONObject result = webHelp.accountLogin(evtenixAction);
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.fromObject(AesDestoC.DecodeDES(result.get("evtenixResultData").toString()));
            jsonObject.discard("loginTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        userVo = (UserVo) JSONObject.toBean(jsonObject, UserVo.class);
        // A reply that yields no user is reported as a missing account.
        if (userVo == null) {
            throw new DescribeException("账号不存在");
        }
        userVo = login(userVo, session);
        try {
            JSONObject jsonObject1 = JSONObject.fromObject(userVo);
            jsonObject1.discard("loginTime");
            jsonObject1.discard("channelId");
            jsonObject1.discard("groupVoList");
            UserDTO userDTO = (UserDTO) JSONObject.toBean(jsonObject1, UserDTO.class);
            result.put("evtenixResultData", JSONObject.fromObject(userDTO).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用户登录
     */
    private UserVo login(UserVo userVo, HttpSession session) {
        // If userId is numeric, MessageFormat groups its digits by locale, so 12345 becomes 12,345
        // in the key. Every key in this class is built the same way, so the keys still match each
        // other.
        String keyStr = MessageFormat.format("USER-INFO-KEY-{0}", userVo.getUserId());
        RBucket<String> userInfoKey = redissonClient.getBucket(keyStr);
        // Only one session per user: the previous session's bucket is expired at once, so an old
        // Authorization header no longer resolves to this user.
        if (userInfoKey.get() != null) {
            RBucket<UserVo> user = redissonClient.getBucket(MessageFormat.format("USER-SESSIONID-{0}", userInfoKey.get()));
            if (user.get() != null) {
                user.expire(0, TimeUnit.MINUTES);
            }
        }
        // The servlet session id is also the token that clients send back in the Authorization
        // header.
        String token = session.getId();
        userInfoKey.set(token);
        String userInfoStr = MessageFormat.format("USER-SESSIONID-{0}", token);
        RBucket<UserVo> userLastLogin = redissonClient.getBucket(userInfoStr);
        userVo.setSessionId(token);
        userLastLogin.set(userVo);
        return userVo;
    }

    @Override
    public UserVo getContextUserInfo() {
        // 从上下文取出用户对象
        if (RequestContextHolder.getRequestAttributes() == null) {
            return null;
        }
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        // The header value becomes the session key. A missing header, or a session expired by a
        // newer login, finds no stored user.
        String userInfoStr = MessageFormat.format("USER-SESSIONID-{0}", request.getHeader("Authorization"));
        RBucket<UserVo> userVo = redissonClient.getBucket(userInfoStr);
        return userVo.get();
    }

    @Override
    public JSONObject updateNickName(EvtenixActionVO evtenixAction) {
        ResultVO resultVO = webHelp.updateNickName(evtenixAction);
        //解密
        try {
            // Decode failures are only printed, and the status check below still runs.
            resultVO.setEvtenixResultData(AesDestoC.DecodeDES(resultVO.getEvtenixResultData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status "0" means success. Any other status raises the reply's message as a
        // DescribeException.
        if ("0".equals(resultVO.getEvtenixResultStatus().toString())) {
            UserVo userVo = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(evtenixAction.getEvtenixActionData()), UserVo.class);

            // 修改缓存中的昵称
            String userInfoStr = MessageFormat.format("USER_INFO_{0}", userVo.getUserId());
            // The profile updated is the one named by the userId in the request data. The session
            // bucket updated below is the caller's own, found from the Authorization header.
            RBucket<UserVo> userVoRBucket = redissonClient.getBucket(userInfoStr);
            UserVo userVo1 = userVoRBucket.get();
            userVo1.setNickName(userVo.getNickName());
            userVoRBucket.set(userVo1);
            HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            String userInfoStr1 = MessageFormat.format("USER-SESSIONID-{0}", request.getHeader("Authorization"));
            RBucket<UserVo> userVoRBucket1 = redissonClient.getBucket(userInfoStr1);
            UserVo userVo2 = userVoRBucket1.get();
            userVo2.setNickName(userVo1.getNickName());
            userVoRBucket1.set(userVo2);
            return JSONObject.fromObject(resultVO);
        } else {
            throw new DescribeException(resultVO.getEvtenixResultMsg());
        }

    }

    @Override
    public JSONObject updatePassword(EvtenixActionVO evtenixAction) {
        // The current password is compared against the cached session user, not against the
        // request.
        UserVo userVo = this.getContextUserInfo();
        UserVo userVo1 = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(evtenixAction.getEvtenixActionData()), UserVo.class);
        // Fails when there is no session user or the cached user has no password.
        if(userVo == null || userVo.getPassword() ==null){
            throw new DescribeException("参数异常");
        }
        // The request's userId must equal the session user's, so a session can change only its own
        // password.
        if(!userVo.getUserId().equals(userVo1.getUserId())){
            throw new DescribeException("不能修改他人密码");
        }
        // The request's oldPassword must equal the cached password exactly. If the cached password
        // is empty, this comparison is skipped.
        if (userVo.getPassword() != null && !userVo.getPassword().isEmpty() && !userVo.getPassword().equals(userVo1.getOldPassword())) {
            throw new DescribeException("原密码不正确");
        }
        JSONObject jsonObject = webHelp.updatePassword(evtenixAction);
        try {
            jsonObject.put("evtenixResultData", AesDestoC.DecodeDES(jsonObject.get("evtenixResultData").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On success only the session bucket gets the new password. USER_INFO_{userId} is left
        // unchanged.
        if ("0".equals(jsonObject.get("evtenixResultStatus").toString())) {
            HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            String userInfoStr1 = MessageFormat.format("USER-SESSIONID-{0}", request.getHeader("Authorization"));
            RBucket<UserVo> userVoRBucket = redissonClient.getBucket(userInfoStr1);
            UserVo userVo2 = userVoRBucket.get();
            userVo2.setPassword(userVo1.getPassword());
            userVoRBucket.set(userVo2);
            return jsonObject;
        }
        throw new DescribeException(jsonObject.get("evtenixResultMsg").toString());
    }

    @Override
    public JSONObject updateAvatar(EvtenixActionVO evtenixAction) {
        ResultVO resultVO = webHelp.updateAvatar(evtenixAction);
        if ("0".equals(resultVO.getEvtenixResultStatus().toString())) {
            UserVo userVo = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(evtenixAction.getEvtenixActionData()), UserVo.class);
            // Here the session is found through USER-INFO-KEY-{userId} using the userId from the
            // request data, not through the Authorization header.
            String keyStr = MessageFormat.format("USER-INFO-KEY-{0}", userVo.getUserId());
            String keyStr1 = MessageFormat.format("USER_INFO_{0}", userVo.getUserId());
            RBucket<String> userInfoKey = redissonClient.getBucket(keyStr);
            String keyStr2 = MessageFormat.format("USER-SESSIONID-{0}", userInfoKey.get());
            RBucket<UserVo> userInfo = redissonClient.getBucket(keyStr2);
            // The names are swapped: userInfo is the session bucket and userInfoSession is the
            // USER_INFO profile bucket. Both get the new avatar.
            RBucket<UserVo> userInfoSession = redissonClient.getBucket(keyStr1);
            UserVo userVo1 = userInfo.get();
            userVo1.setAvatar(userVo.getAvatar());
            userInfo.set(userVo1);
            UserVo userVo2 = userInfoSession.get();
            userVo2.setAvatar(userVo.getAvatar());
            userInfoSession.set(userVo2);
            return JSONObject.fromObject(resultVO);
        } else {
            throw new DescribeException(resultVO.getEvtenixResultMsg());
        }
    }

    /**
     * 修改用户设备别名
     */
    @Override
    public JSONObject updateUserPhoenInfo(EvtenixActionVO evtenixAction) {
        JSONObject jsonObject = webHelp.updateUserPhoenInfo(evtenixAction);
        // Status "0" means the device details were saved. Otherwise the reply's message is thrown.
        if ("0".equals(jsonObject.get("evtenixResultStatus").toString())) {
            UserVo userVo = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(evtenixAction.getEvtenixActionData()), UserVo.class);
            // phoneSystem and token are copied into two places: the USER_INFO profile of the
            // userId in the request, and the caller's session bucket from the Authorization
            // header.
            String userInfoStr = MessageFormat.format("USER_INFO_{0}", userVo.getUserId());
            RBucket<UserVo> userVoRBucket = redissonClient.getBucket(userInfoStr);
            UserVo userVo1 = userVoRBucket.get();
            userVo1.setPhoneSystem(userVo.getPhoneSystem());
            userVo1.setToken(userVo.getToken());
            userVoRBucket.set(userVo1);
            HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            String userInfoStr1 = MessageFormat.format("USER-SESSIONID-{0}", request.getHeader("Authorization"));
            RBucket<UserVo> userVoRBucket1 = redissonClient.getBucket(userInfoStr1);
            UserVo userVo2 = userVoRBucket1.get();
            userVo2.setPhoneSystem(userVo.getPhoneSystem());
            userVo2.setToken(userVo.getToken());
            userVoRBucket1.set(userVo2);
            return jsonObject;
        } else {
            throw new DescribeException(jsonObject.getString("evtenixResultMsg"));
        }
    }
}
