package com.evtenix.group.service;

import com.evtenix.model.request.EvtenixActionVO;

import net.sf.json.JSONObject;

public interface IGroupService {
    /**
     * 创建群组
     *
     * @param evtenixAction
     * @return
     */
    JSONObject createGroup(EvtenixActionVO evtenixAction);

    /**
     * 加入群组
     *
     * @param evtenixAction
     * @return
     */
    JSONObject joinGroupUser(EvtenixActionVO evtenixAction);

    /**
     * 删除群组
     *
     * @param evtenixAction
     * @return
     */
    JSONObject delGroup(EvtenixActionVO evtenixAction);

    /**
     * 退出群组
     *
     * @param evtenixAction
     * @return
     */
    JSONObject outGroup(EvtenixActionVO evtenixAction);

    /**
     * 群组内用户信息
     *
     * @param evtenixAction
     * @return
     */
    JSONObject getGroupUserInfo(EvtenixActionVO evtenixAction);

    /**
     * 修改群名称
     *
     * @param evtenixAction
     * @return
     */
    JSONObject updateGroupName(EvtenixActionVO evtenixAction);

    JSONObject findGroupById(EvtenixActionVO evtenixAction);

    JSONObject findGroupInfoByUserId(EvtenixActionVO evtenixAction);

    JSONObject updatePlacard(EvtenixActionVO evtenixAction);

    JSONObject findGroupInfoById(EvtenixActionVO evtenixAction);
}
