/*
 * Carries out group operations through a remote helper (WebHelp), then keeps two kinds of shared
 * state in step. One is the cached UserVo objects in Redis under "USER_INFO_" plus a user ID,
 * whose group lists are refreshed. The other is the static Netty channel groups in
 * WebSocketServerHandler.groupMap, keyed by group ID. Create, join, delete and leave require the
 * context user's type to be "2", and they throw DescribeException with the remote message when the
 * remote status is not "0". createGroup calls joinGroupUser for the creator. delGroup reads the
 * member list before deleting so that each member's cache can be refreshed afterward.
 */
package com.evtenix.group.service.impl;

import com.evtenix.common.exception.DescribeException;
import com.evtenix.common.util.AesDestoC;
import com.evtenix.group.service.IGroupService;
import com.evtenix.model.ResultVO;
import com.evtenix.model.group.GroupVo;
import com.evtenix.model.groupuser.GroupUserVo;
import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.model.user.UserVo;
import com.evtenix.redismq.Publisher;
import com.evtenix.socket.service.WebSocketServerHandler;
import com.evtenix.user.service.IUserService;
import com.evtenix.webhelp.WebHelp;

import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GroupServiceImpl implements IGroupService {

    /**
     * Created directly rather than injected, unlike the Spring-managed fields below.
     */
    private WebHelp webHelp = new WebHelp();

    @Autowired
    private IUserService iUserService;

    @Autowired
    private RedissonClient redissonClient;
    @Autowired
    private Publisher publisher;

    @Override
    public JSONObject createGroup(EvtenixActionVO evtenixAction) {
        //获取当前用户信息
        UserVo userVo = iUserService.getContextUserInfo();
        // Only a userType whose string form is exactly "2" may continue; any other value throws
        // DescribeException before the remote helper is called.
        if (!"2".equals(userVo.getUserType().toString())) {
            throw new DescribeException("该账号没有权限");
        }
        JSONObject jsonObject = webHelp.createGroup(evtenixAction);
        JSONObject jsonObject1 = null;
        GroupVo groupVo = new GroupVo();
        // Only the status "0" counts as success; every other status reaches the else branch, which
        // throws with the remote evtenixResultMsg.
        if ("0".equals(jsonObject.get("evtenixResultStatus").toString())) {
            try {
                jsonObject1 = JSONObject.fromObject(AesDestoC.DecodeDES(jsonObject.get("evtenixResultData").toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // discard removes "userVoList" from jsonObject1 itself before the bean conversion, so
            // the returned response also lacks that key.
            groupVo = (GroupVo) JSONObject.toBean(jsonObject1.discard("userVoList"), GroupVo.class);
            String userInfoStr = MessageFormat.format("USER_INFO_{0}", userVo.getUserId());
            RBucket<UserVo> userVoRBucket = redissonClient.getBucket(userInfoStr);
            UserVo userVo2 = userVoRBucket.get();

            //当前用户从Redis查询
            if (userVo2.getGroupVoList() != null) {
                userVo2.getGroupVoList().add(groupVo);
            } else {
                List<GroupVo> list = new ArrayList<>();
                list.add(groupVo);
                userVo2.setGroupVoList(list);
            }

            userVoRBucket.set(userVo2);
            //建群成功后，默认将建群人加入群聊
            EvtenixActionVO evtenixActionVO = new EvtenixActionVO();
            evtenixActionVO.setEvtenixActionFrom("joinGroupUser");
            evtenixActionVO.setEvtenixActionType("joinGroupUser");
            GroupUserVo groupUserVo = new GroupUserVo();
            groupUserVo.setGroupId(groupVo.getGroupId());
            groupUserVo.setStatus("2");
            groupUserVo.setGroupUserId(userVo.getUserId());
            JSONArray result1 = JSONArray.fromObject(groupUserVo);
            evtenixActionVO.setEvtenixActionData(result1.toString());
            joinGroupUser(evtenixActionVO);

            // put replaces any existing ChannelGroup for this ID with an empty one that runs on
            // the global event executor.
            WebSocketServerHandler.groupMap.put(groupVo.getGroupId(), new DefaultChannelGroup(GlobalEventExecutor.INSTANCE));
            ChannelGroup channelGroup = WebSocketServerHandler.groupMap.get(groupVo.getGroupId());
            // A channel is added only when the cached user has a channel ID that allGroup can
            // still resolve to a live channel.
            if (userVo2.getChannelId() != null && WebSocketServerHandler.allGroup.find(userVo2.getChannelId()) != null) {
                channelGroup.add(WebSocketServerHandler.allGroup.find(userVo2.getChannelId()));
            }

            jsonObject.put("evtenixResultData", jsonObject1);
            return jsonObject;
        } else {
            throw new DescribeException(jsonObject.get("evtenixResultMsg").toString());
        }
    }

    @Override
    public JSONObject joinGroupUser(EvtenixActionVO evtenixAction) {
        //获取当前用户信息
        UserVo userVo = iUserService.getContextUserInfo();
        if (!"2".equals(userVo.getUserType().toString())) {
            throw new DescribeException("该账号没有权限");
        }
        // The remote join happens first; Redis and channel updates run only after it succeeds.
        JSONObject jsonObject = webHelp.joinGroupUser(evtenixAction);
        if ("0".equals(jsonObject.get("evtenixResultStatus").toString())) {
            //将传过来过得参数转换成GroupUserVo类
            List<GroupUserVo> groupUserList = com.alibaba.fastjson.JSONArray.parseArray(evtenixAction.getEvtenixActionData(), GroupUserVo.class);
            //未指定状态的成员默认状态为0
            if (groupUserList != null && groupUserList.size() > 0) {
                for (int i = 0; i < groupUserList.size(); i++) {
                    if (groupUserList.get(i).getStatus() == null) {
                        groupUserList.get(i).setStatus("0");
                    }
                }
            }
            //获取新的user的群信息,将该用户在这个群中的状态传值
            EvtenixActionVO evtenixActionGroup = new EvtenixActionVO();
            // One request object is reused for every member; only its data is reset on each pass.
            evtenixActionGroup.setEvtenixActionFrom("findGroupByUserId");
            evtenixActionGroup.setEvtenixActionType("findGroupByUserId");
            // For each member, the full group list is fetched from the remote side and replaces
            // the cached list. A member with no UserVo in Redis gets neither a cache update nor a
            // channel.
            for (int j = 0; j < groupUserList.size(); j++) {
                UserVo userVo1 = new UserVo();
                userVo1.setUserId(groupUserList.get(j).getGroupUserId());
                evtenixActionGroup.setEvtenixActionData(JSONObject.fromObject(userVo1).toString());
                List<GroupVo> groupVoList = webHelp.findGroupByUserId(evtenixActionGroup);
                //从Redis中获取user信息，进行修改，修改完从Redis更新
                String userInfoStr = MessageFormat.format("USER_INFO_{0}", groupUserList.get(j).getGroupUserId());
                RBucket<UserVo> userVoRBucket = redissonClient.getBucket(userInfoStr);
                UserVo userVo2 = userVoRBucket.get();
                if (userVo2 != null) {
                    userVo2.setGroupVoList(groupVoList);
                    userVoRBucket.set(userVo2);
                }
                //加入群聊WebSocket
                ChannelGroup channelGroup = WebSocketServerHandler.groupMap.get(groupUserList.get(j).getGroupId());
                if (channelGroup != null && userVo2 != null && userVo2.getChannelId() != null && WebSocketServerHandler.allGroup.find(userVo2.getChannelId()) != null) {
                    channelGroup.add(WebSocketServerHandler.allGroup.find(userVo2.getChannelId()));
                }
            }
            return jsonObject;
        } else {
            throw new DescribeException(jsonObject.get("evtenixResultMsg").toString());
        }

    }

    @Override
    public JSONObject delGroup(EvtenixActionVO evtenixAction) {
        //获取当前用户信息
        UserVo userVo = iUserService.getContextUserInfo();
        if (!"2".equals(userVo.getUserType().toString())) {
            throw new DescribeException("该账号没有权限");
        }
        // Copies the delete request's data into a getGroupUserInfo call. This collects the members
        // before the remote delete, so their caches can be refreshed afterward.
        EvtenixActionVO evtenixActionVO = new EvtenixActionVO();
        evtenixActionVO.setEvtenixActionFrom("getGroupUserInfo");
        evtenixActionVO.setEvtenixActionType("getGroupUserInfo");
        evtenixActionVO.setEvtenixActionData(evtenixAction.getEvtenixActionData());
        JSONObject jsonObject1 = getGroupUserInfo(evtenixActionVO);
        // getGroupUserInfo leaves evtenixResultData as a decoded string. It is parsed here as a
        // JSON array, and each element is converted to a UserVo.
        JSONArray jsonArray = JSONArray.fromObject(jsonObject1.get("evtenixResultData"));
        List<UserVo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            UserVo returnUserVO = (UserVo) JSONObject.toBean(JSONObject.fromObject(jsonArray.get(i)), UserVo.class);
            list.add(returnUserVO);
        }
        JSONObject jsonObject = webHelp.delGroup(evtenixAction);
        if ("0".equals(jsonObject.get("evtenixResultStatus").toString())) {
            //获取需要修改群的ID
            GroupVo groupVo = com.alibaba.fastjson.JSONObject.toJavaObject(com.alibaba.fastjson.JSONObject.parseObject(evtenixAction.getEvtenixActionData()), GroupVo.class);
            Map<String, Object> groupUserMap = redissonClient.getMap(MessageFormat.format("GROUP-USER-{0}", groupVo.getGroupId()));
            if (groupUserMap != null) {
                // Empties the Redis map stored under "GROUP-USER-" plus the group ID.
                groupUserMap.clear();
            }

            //发布解散消息，并清空群聊中的channel
            publisher.topic2Publisher(groupVo.getGroupId());
            if (WebSocketServerHandler.groupMap.get(groupVo.getGroupId()) != null) {
                // clear removes every channel from the group but leaves the group's entry in
                // groupMap.
                WebSocketServerHandler.groupMap.get(groupVo.getGroupId()).clear();
            }

            //重新获取群内各用户的群信息并更新到Redis
            for (int i = 0; i < list.size(); i++) {
                EvtenixActionVO evtenixActionVO1 = new EvtenixActionVO();
                evtenixActionVO1.setEvtenixActionFrom("findGroupByUserId");
                evtenixActionVO1.setEvtenixActionType("findGroupByUserId");
                evtenixActionVO1.setEvtenixActionData(JSONObject.fromObject(list.get(i)).toString());
                List<GroupVo> groupVoList = webHelp.findGroupByUserId(evtenixActionVO1);
                RBucket<UserVo> userVoRBucket = redissonClient.getBucket(MessageFormat.format("USER_INFO_{0}", list.get(i).getUserId()));
                UserVo userVo1 = userVoRBucket.get();
                if (userVo1 != null) {
                    userVo1.setGroupVoList(groupVoList);
                    userVoRBucket.set(userVo1);
                }
            }

            return jsonObject;
        } else {
            throw new DescribeException(jsonObject.get("evtenixResultMsg").toString());
        }
    }

    @Override
    public JSONObject outGroup(EvtenixActionVO evtenixActionVO) {
        //获取当前用户信息
        UserVo userVo = iUserService.getContextUserInfo();
        if (!"2".equals(userVo.getUserType().toString())) {
            throw new DescribeException("该账号没有权限");
        }
        JSONObject jsonObject = webHelp.outGroup(evtenixActionVO);
        if ("0".equals(jsonObject.get("evtenixResultStatus").toString())) {
            // Request data is parsed with json-lib. groupUserId names the user who leaves, who
            // need not be the context user, and groupId names the group.
            GroupVo groupVo = (GroupVo) JSONObject.toBean(JSONObject.fromObject(evtenixActionVO.getEvtenixActionData()), GroupVo.class);
            //退群后删除群聊中对应的channel
            //从Redis中获取user信息
            RBucket<UserVo> userVoRBucket = redissonClient.getBucket(MessageFormat.format("USER_INFO_{0}", groupVo.getGroupUserId()));
            //判断当前用户是否登录WebSocket
            if (userVoRBucket.get() != null && userVoRBucket.get().getChannelId() != null && WebSocketServerHandler.groupMap.get(groupVo.getGroupId()) != null) {
                WebSocketServerHandler.groupMap.get(groupVo.getGroupId()).remove(WebSocketServerHandler.allGroup.find(userVoRBucket.get().getChannelId()));
            }

            //重新获取该用户的群信息
            EvtenixActionVO evtenixActionVO1 = new EvtenixActionVO();
            evtenixActionVO1.setEvtenixActionFrom("findGroupByUserId");
            evtenixActionVO1.setEvtenixActionType("findGroupByUserId");
            // The cached UserVo is serialized as the request data for the remote group-list
            // lookup.
            evtenixActionVO1.setEvtenixActionData(JSONObject.fromObject(userVoRBucket.get()).toString());
            List<GroupVo> groupVoList = webHelp.findGroupByUserId(evtenixActionVO1);
            //在Redis中修改
            UserVo userVo1 = userVoRBucket.get();
            if (userVo1 != null) {
                userVo1.setGroupVoList(groupVoList);
                userVoRBucket.set(userVo1);
            }
            return jsonObject;
        } else {
            throw new DescribeException(jsonObject.get("evtenixResultMsg").toString());
        }
    }

    @Override
    public JSONObject getGroupUserInfo(EvtenixActionVO evtenixAction) {
        JSONObject jsonObject = webHelp.getGroupUserInfo(evtenixAction);
        try {
            // After this step evtenixResultData holds the decoded string; delGroup depends on it
            // parsing as a JSON array.
            jsonObject.put("evtenixResultData", AesDestoC.DecodeDES(jsonObject.get("evtenixResultData").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject updateGroupName(EvtenixActionVO evtenixAction) {
        // Converts the helper's ResultVO to JSON through its bean properties, without decoding, as
        // the next two methods also do.
        ResultVO resultVO = webHelp.updateGroupName(evtenixAction);
        return JSONObject.fromObject(resultVO);
    }

    @Override
    public JSONObject findGroupById(EvtenixActionVO evtenixAction) {
        ResultVO resultVO = webHelp.findGroupById(evtenixAction);
        return JSONObject.fromObject(resultVO);
    }

    @Override
    public JSONObject findGroupInfoByUserId(EvtenixActionVO evtenixAction) {
        ResultVO resultVO = webHelp.findGroupInfoByUserId(evtenixAction);
        return JSONObject.fromObject(resultVO);
    }

    @Override
    public JSONObject updatePlacard(EvtenixActionVO evtenixAction) {
        ResultVO resultVO = webHelp.updatePlacard(evtenixAction);
        return JSONObject.fromObject(resultVO);
    }

    @Override
    public JSONObject findGroupInfoById(EvtenixActionVO evtenixAction) {
        // Returns the helper's JSONObject as is, with no decoding or wrapping.
        return webHelp.findGroupInfoById(evtenixAction);
    }
}
