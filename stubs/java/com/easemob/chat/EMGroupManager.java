// Stand-in for the EaseMob chat SDK (com.easemob): the chat groups kept in memory. getGroupsFromServer asks the
// chat service's REST path (GET http://a1.easemob.com/.../users/USER/joined_chatgroups, which the JVM's proxy
// hands to the backend replacement: one group per class) and keeps the answer as the service's state;
// the other "from server" calls and the group changes work on that store.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final Set<String> blocked = new HashSet<String>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /**
     * Does nothing in this stub; in the SDK it loads the groups saved on the device into memory.
     */
    public void loadAllGroups() {
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(groups.values());
    }

    /** 当前用户所在的群：从聊天服务取回 */
    public synchronized List<EMGroup> getGroupsFromServer() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://a1.easemob.com/rallevik/teacher/users/" + user + "/joined_chatgroups").openConnection();
            String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
            org.json.JSONArray data = new org.json.JSONObject(body).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                org.json.JSONObject g = data.getJSONObject(i);
                List<String> members = new ArrayList<String>();
                for (int j = 0; j < g.getJSONArray("members").length(); j++) members.add(g.getJSONArray("members").getString(j));
                groups.put(g.getString("groupid"), new EMGroup(g.getString("groupid"), g.getString("groupname"), members));
            }
        } catch (Exception e) {
            throw new EaseMobException("groups of " + user + ": " + e);
        }
        List<EMGroup> list = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) list.add(group);
        }
        return list;
    }

    /**
     * This looks only in the in-memory store and throws for an unknown id. The SDK's call fetches
     * the group from the server.
     */
    public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        return find(groupId);
    }

    public synchronized EMGroup createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
        return group;
    }

    /**
     * This call and the group changes below act only on the in-memory store. They send nothing to
     * the service, whereas the SDK's calls make the change on the server.
     */
    public synchronized void changeGroupName(String groupId, String groupName) throws EaseMobException {
        find(groupId).setGroupName(groupName);
    }

    public synchronized void removeUserFromGroup(String groupId, String userName) throws EaseMobException {
        find(groupId).getMembers().remove(userName);
    }

    public synchronized void exitFromGroup(String groupId) throws EaseMobException {
        find(groupId).getMembers().remove(EMChatManager.getInstance().getCurrentUser());
        groups.remove(groupId);
    }

    public synchronized void exitAndDeleteGroup(String groupId) throws EaseMobException {
        find(groupId);
        groups.remove(groupId);
    }

    public synchronized void blockGroupMessage(String groupId) throws EaseMobException {
        find(groupId);
        blocked.add(groupId);
    }

    public synchronized void unblockGroupMessage(String groupId) throws EaseMobException {
        find(groupId);
        blocked.remove(groupId);
    }

    synchronized boolean isBlocked(String groupId) {
        return blocked.contains(groupId);
    }

    private EMGroup find(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new EaseMobException("group " + groupId + " not found");
        }
        return group;
    }
}
