/*
 * Declares the user account operations. These are registration and two kinds of login that bind
 * the account to the given HTTP session, a lookup of the user behind the current request, and
 * updates to nickname, password, avatar and device details.
 */
package com.evtenix.user.service;

import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.model.user.UserVo;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

public interface IUserService {
    JSONObject register(EvtenixActionVO evtenixAction, HttpSession session);

    JSONObject phoneLogin(EvtenixActionVO evtenixAction, HttpSession session);

    JSONObject accountLogin(EvtenixActionVO evtenixAction, HttpSession session);

    UserVo getContextUserInfo();

    JSONObject updateNickName(EvtenixActionVO evtenixAction);

    JSONObject updatePassword(EvtenixActionVO evtenixAction);

    JSONObject updateAvatar(EvtenixActionVO evtenixAction);

    /**
     * 更新用户设备信息
     */
    JSONObject updateUserPhoenInfo(EvtenixActionVO evtenixAction);
}
