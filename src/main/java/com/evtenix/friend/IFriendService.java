package com.evtenix.friend;

import com.evtenix.model.request.EvtenixActionVO;

import net.sf.json.JSONObject;

public interface IFriendService {
    /**
     * 删除好友
     *
     * @param evtenixAction
     * @return
     */
    public JSONObject delFriend(EvtenixActionVO evtenixAction);

    /**
     * 查询所有好友
     *
     * @param evtenixAction
     * @return
     */
    public JSONObject findAllFriend(EvtenixActionVO evtenixAction);

    /**
     * 查询用户信息和对该联系人类型
     *
     * @param evtenixActionVO
     * @return
     */
    public JSONObject findFriendType(EvtenixActionVO evtenixActionVO);


    /**
     * 对好友进行备注
     *
     * @param evtenixActionVO
     * @return
     */
    public JSONObject updateFriendRemark(EvtenixActionVO evtenixActionVO);

    /**
     * 添加好友
     *
     * @param evtenixActionVO
     * @return
     */
    public JSONObject addFriend(EvtenixActionVO evtenixActionVO);
}
