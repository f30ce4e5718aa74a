/*
 * Preloads user and group membership data into Redis each time the Spring context is refreshed.
 * The listener fetches the RedissonClient from the application context, then initUserInfo asks
 * WebHelp for all users and, for each user, for the groups that user is in. Each group's Redis map
 * gets the user under its user ID, and the user's own Redis key is written only if it is still
 * empty. Every refresh event reruns the whole load.
 */
package com.evtenix.listener;

import com.evtenix.common.util.ApplicationContextUtil;
import com.evtenix.model.group.GroupVo;
import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.model.user.UserVo;
import com.evtenix.webhelp.WebHelp;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class ApplicationStartupListener implements ApplicationListener<ContextRefreshedEvent>
{

	private static final Logger logger = LogManager.getLogger(ApplicationStartupListener.class);

	/**
	 * Desc:启动服务时加载数据，在Spring IOC容器刷新完成时将用户数据加载到redis缓存中。
	 */
	private RedissonClient redissonClient;

	@Override
	public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent)
	{

		// Looked up by bean name on each event; initUserInfo reads this field, so this assignment
		// must come first.
		redissonClient = ApplicationContextUtil.getBean("redissonClient", RedissonClient.class);

		// 初始化用户信息
		initUserInfo();
	}

	/*
	 * 初始化用户数据
	 */
	private void initUserInfo()
	{
		EvtenixActionVO evtenixAction = new EvtenixActionVO();
		evtenixAction.setEvtenixActionData(null);
		evtenixAction.setEvtenixActionType("findAllUser");
		evtenixAction.setEvtenixActionFrom("findAllUser");
		WebHelp webHelp = new WebHelp();
		List<UserVo> list = webHelp.findAllUser(evtenixAction);
		EvtenixActionVO evtenixActionGroup = new EvtenixActionVO();
		// One request object is reused for every user; only its data, the JSON of a UserVo
		// carrying just the user ID, changes per iteration.
		evtenixActionGroup.setEvtenixActionFrom("findGroupByUserId");
		evtenixActionGroup.setEvtenixActionType("findGroupByUserId");
		for (int i = 0; i < list.size(); i++)
		{
			UserVo userVoTep = new UserVo();
			userVoTep.setUserId(list.get(i).getUserId());
			evtenixActionGroup.setEvtenixActionData(JSONObject.fromObject(userVoTep).toString());
			// 查询每个用户属于那些群
			List<GroupVo> groupVoList = webHelp.findGroupByUserId(evtenixActionGroup);
			// 计算每个群内有那些用户
			if ((groupVoList != null) && (groupVoList.size() != 0))
			{
				list.get(i).setGroupVoList(groupVoList);
				for (int j = 0; j < groupVoList.size(); j++)
				{
					Map<String, Object> groupUserMap = this.redissonClient.getMap(MessageFormat.format("GROUP-USER-{0}",
							groupVoList.get(j).getGroupId()));
					// Group map entries are overwritten on every run, so they hold the latest user
					// object, while the USER_INFO_ key below keeps whatever was stored first.
					groupUserMap.put(list.get(i).getUserId(), list.get(i));
				}
			}
			// 判断redis里是否存在用户信息,存在则不替换,否则则增加用户信息
			String userInfoStr = MessageFormat.format("USER_INFO_{0}", list.get(i).getUserId());
			RBucket<UserVo> user = this.redissonClient.getBucket(userInfoStr);
			// An existing value is never replaced, so a user stored by an earlier run keeps its
			// old data, including its old group list.
			if (user.get() == null)
			{
				user.set(list.get(i));
			}
		}
	}

	/*
	 * 初始化群数据
	 */
	private void initGroupInfo()
	{

	}
}
