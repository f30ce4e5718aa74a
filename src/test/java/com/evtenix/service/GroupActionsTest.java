/*
 * Tests group actions through /evtenix. An administrator of user type 2 creates every group, and b
 * and c are ordinary members. Tests check two places: the members the service reports through
 * getGroupUserInfo, and the group list in each user's USER_INFO_ bucket in Redis, which must
 * follow every join, leave and delete. Each test creates its own group, so no test depends on
 * another.
 */
package com.evtenix.service;

import static com.evtenix.AppRunner.call;
import static com.evtenix.AppRunner.inner;
import static com.evtenix.AppRunner.json;
import static com.evtenix.AppRunner.redisson;
import static com.evtenix.AppRunner.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtenix.AppRunner;
import com.evtenix.model.group.GroupVo;
import com.evtenix.model.user.UserVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class GroupActionsTest {

	private static String admin;

	private static String b;

	private static String c;

	private static String token;

	@BeforeClass
	public static void start() throws Exception {
		AppRunner.start();
		JSONObject administrator = register("13600000001", "2");
		admin = administrator.getString("userId");
		token = administrator.getString("sessionId");
		b = register("13600000002", "1").getString("userId");
		c = register("13600000003", "1").getString("userId");
	}

	/**
	 * Asserts that the created group carries the requested name before returning its id.
	 */
	private static String createGroup(String name, String... userIds) throws Exception {
		JSONObject group = AppRunner.createGroup(token, name, userIds);
		assertEquals(name, group.getString("groupName"));
		return group.getString("groupId");
	}

	private static List<Object> members(String groupId) throws Exception {
		List<Object> userIds = new ArrayList<>();
		// Keeps only each member's userId, so tests can compare lists of ids.
		for (Object user : call("getGroupUserInfo", json("groupId", groupId), token).getJSONArray("evtenixResultData")) {
			userIds.add(((JSONObject) user).getString("userId"));
		}
		return userIds;
	}

	private static List<String> cachedGroups(String userId) {
		List<String> groupIds = new ArrayList<>();
		// Throws a NullPointerException if the user's bucket is empty, so it is called only for
		// users who are still cached.
		for (GroupVo group : redisson().<UserVo>getBucket("USER_INFO_" + userId).get().getGroupVoList()) {
			groupIds.add(group.getGroupId());
		}
		return groupIds;
	}

	@Test
	public void createGroupMakesTheCreatorAndTheListedUsersMembers() throws Exception {
		String group = createGroup("three", b, c);
		// Three members, because the creator is added besides b and c.
		assertEquals(3, members(group).size());
		assertTrue(members(group).containsAll(Arrays.asList(admin, b, c)));
		assertTrue(cachedGroups(admin).contains(group));
		assertTrue(cachedGroups(c).contains(group));
	}

	@Test
	public void joinGroupUserAddsMembers() throws Exception {
		String group = createGroup("join");
		// joinGroupUser takes a JSON array of memberships, so several users can join in one call.
		call("joinGroupUser", JSONArray.fromObject(new Object[]{json("groupId", group, "groupUserId", b)}), token);
		assertTrue(members(group).contains(b));
		assertTrue(cachedGroups(b).contains(group));
	}

	@Test
	public void outGroupRemovesAMember() throws Exception {
		String group = createGroup("out", b, c);
		call("outGroup", json("groupId", group, "groupUserId", c), token);
		assertEquals(2, members(group).size());
		// Leaving must also remove the group from the member's cached list, not only from the
		// member list.
		assertFalse(cachedGroups(c).contains(group));
	}

	@Test
	public void delGroupEndsTheGroupForItsMembers() throws Exception {
		String group = createGroup("del", b);
		// Status 0 means success in these answers.
		assertEquals(0, call("delGroup", json("groupId", group), token).getInt("evtenixResultStatus"));
		assertEquals("群不存在", call("findGroupById", json("groupId", group), token).getString("evtenixResultMsg"));
		assertFalse(cachedGroups(b).contains(group));
	}

	@Test
	public void outGroupAndDelGroupGoOnForAMemberNoLongerCached() throws Exception {
		String d = register("13600000004", "1").getString("userId");
		String out = createGroup("uncached out", d);
		String del = createGroup("uncached del", d, b);
		// as after Redis lost the cache
		redisson().getBucket("USER_INFO_" + d).delete();
		// Both actions must still succeed although d has no cached entry, and delGroup must still
		// clear the group from b's cached list.
		assertEquals(0, call("outGroup", json("groupId", out, "groupUserId", d), token).getInt("evtenixResultStatus"));
		assertEquals(0, call("delGroup", json("groupId", del), token).getInt("evtenixResultStatus"));
		assertFalse(cachedGroups(b).contains(del));
	}

	@Test
	public void updateGroupNameRenamesTheGroup() throws Exception {
		String group = createGroup("old");
		call("updateGroupName", json("groupId", group, "groupName", "new"), token);
		// findGroupById passes its data on still encrypted, so inner decrypts it.
		assertEquals("new", inner(call("findGroupById", json("groupId", group), token)).getString("groupName"));
	}

	@Test
	public void updatePlacardChangesTheNotice() throws Exception {
		String group = createGroup("placard");
		call("updatePlacard", json("groupId", group, "groupPlacard", "hello"), token);
		assertEquals("hello", inner(call("findGroupById", json("groupId", group), token)).getString("groupPlacard"));
	}

	@Test
	public void findGroupInfoByUserIdListsTheUsersGroups() throws Exception {
		String group = createGroup("mine", c);
		JSONArray groups = call("findGroupInfoByUserId", json("userId", c), token).getJSONArray("evtenixResultData");
		// Matches on the text of the array, because only the presence of the id matters here.
		assertTrue(groups.toString().contains(group));
	}

	@Test
	public void findAllRecommendListsTheGroups() throws Exception {
		String group = createGroup("recommended");
		assertTrue(call("findAllRecommend", json(), token).getJSONArray("evtenixResultData").toString().contains(group));
	}

	@Test
	public void onlyUsersOfType2ManageGroups() throws Exception {
		// b has user type 1; a phone login gives b its own token, and createGroup with that token
		// is refused with the message 该账号没有权限.
		String tokenOfB = call("phoneLogin", json("phone", "13600000002"), null).getJSONObject("evtenixResultData").getString("sessionId");
		assertEquals("该账号没有权限", call("createGroup", json("groupName", "no", "groupUserVos", new JSONArray()), tokenOfB).getString("evtenixResultMsg"));
	}
}
