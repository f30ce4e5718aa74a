/*
 * Checks that starting the program copies users and group memberships from the data service into
 * Redis. It fills the data service directly through WebHelp with three users and one group with
 * two members, and only then starts the program, so what appears in Redis comes from startup. It
 * then reads each user's USER_INFO_ bucket and the group's GROUP-USER- map.
 */
package com.evtenix.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtenix.AppRunner;
import com.evtenix.model.user.UserVo;
import com.evtenix.webhelp.WebHelp;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.redisson.api.RedissonClient;

public class ApplicationStartupListenerTest {

	private final WebHelp webHelp = new WebHelp();

	private String userInDatabase(String phone) throws Exception {
		return AppRunner.inner(webHelp.userRegistered(AppRunner.action("register", new JSONObject().element("phone", phone)))).getString("userId");
	}

	@Test
	public void startLoadsUsersAndGroupMembersIntoRedis() throws Exception {
		AppRunner.startStubs();
		String first = userInDatabase("13800000001");
		String second = userInDatabase("13800000002");
		String alone = userInDatabase("13800000003");
		String group = AppRunner.inner(webHelp.createGroup(AppRunner.action("createGroup", new JSONObject().element("groupName", "g")))).getString("groupId");
		// The members have status 2 and status 0, and both end up in the group map, so startup
		// loads members whatever their status is.
		webHelp.joinGroupUser(AppRunner.action("joinGroupUser", new JSONArray()
				.element(new JSONObject().element("groupId", group).element("groupUserId", first).element("status", "2"))
				.element(new JSONObject().element("groupId", group).element("groupUserId", second).element("status", "0"))));

		AppRunner.startApp();

		RedissonClient redisson = AppRunner.redisson();
		UserVo firstInfo = redisson.<UserVo>getBucket("USER_INFO_" + first).get();
		assertEquals("13800000001", firstInfo.getPhone());
		assertEquals(group, firstInfo.getGroupVoList().get(0).getGroupId());
		assertTrue(redisson.<UserVo>getBucket("USER_INFO_" + alone).get().getGroupVoList().isEmpty());
		assertEquals(2, redisson.getMap("GROUP-USER-" + group).size());
		assertTrue(redisson.getMap("GROUP-USER-" + group).containsKey(second));
	}
}
