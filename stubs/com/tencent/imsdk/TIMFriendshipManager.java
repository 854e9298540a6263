// Stand-in for the Tencent IM SDK (com.tencent.imsdk), in memory; see TIMManager.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Profiles and blacklists of the logged-in user, kept on the (in-memory) server side per user. */
public class TIMFriendshipManager {
    public static final String TIM_PROFILE_TYPE_KEY_NICK = "Tag_Profile_IM_Nick";
    public static final String TIM_PROFILE_TYPE_KEY_FACEURL = "Tag_Profile_IM_Image";

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** Sets the logged-in user's nick name and / or face URL (keys Tag_Profile_IM_Nick, Tag_Profile_IM_Image). */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        for (String key : profileMap.keySet()) {
            // Only nick and face URL are accepted here. The SDK also accepts its other profile
            // keys, such as gender, birthday and custom fields, which this stub refuses with
            // ERR_INVALID_PARAMETERS.
            if (!key.equals(TIM_PROFILE_TYPE_KEY_NICK) && !key.equals(TIM_PROFILE_TYPE_KEY_FACEURL)) {
                TIMManager.fail(cb, TIMManager.ERR_INVALID_PARAMETERS, "unknown profile key " + key);
                return;
            }
        }
        synchronized (this) {
            TIMUserProfile profile = profiles.get(user);
            if (profile == null) {
                profile = new TIMUserProfile(user);
                profiles.put(user, profile);
            }
            if (profileMap.containsKey(TIM_PROFILE_TYPE_KEY_NICK)) profile.nickName = String.valueOf(profileMap.get(TIM_PROFILE_TYPE_KEY_NICK));
            if (profileMap.containsKey(TIM_PROFILE_TYPE_KEY_FACEURL)) profile.faceUrl = String.valueOf(profileMap.get(TIM_PROFILE_TYPE_KEY_FACEURL));
        }
        TIMManager.ok(cb);
    }

    /** The logged-in user's profile; null when nobody is logged in or it was never set. */
    public TIMUserProfile querySelfProfile() {
        String user = TIMManager.getInstance().getLoginUser();
        synchronized (this) {
            return user == null ? null : profiles.get(user);
        }
    }

    public void addBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        changeBlackList(identifiers, true, cb);
    }

    public void deleteBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        changeBlackList(identifiers, false, cb);
    }

    /** The logged-in user's blacklist, in the order the users were added. */
    public void getBlackList(TIMValueCallBack<List<TIMFriend>> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMFriend> friends = new ArrayList<>();
        synchronized (this) {
            for (String id : blacklistOf(user)) friends.add(new TIMFriend(id));
        }
        TIMManager.ok(cb, friends);
    }

    private void changeBlackList(List<String> identifiers, boolean add, TIMValueCallBack<List<TIMFriendResult>> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (this) {
            Set<String> list = blacklistOf(user);
            for (String id : identifiers) {
                boolean changed = !id.isEmpty() && (add ? list.add(id) : list.remove(id));
                // Every failure here gets result code 1, whether the id is empty, already listed
                // on add or absent on remove; the SDK reports its own error codes instead.
                results.add(new TIMFriendResult(id, changed ? 0 : 1));
            }
        }
        TIMManager.ok(cb, results);
    }

    /** Server: whether owner has blocked other. */
    synchronized boolean isBlocked(String owner, String other) {
        Set<String> list = blacklists.get(owner);
        return list != null && list.contains(other);
    }

    private Set<String> blacklistOf(String user) {
        Set<String> list = blacklists.get(user);
        if (list == null) {
            list = new LinkedHashSet<>();
            blacklists.put(user, list);
        }
        return list;
    }
}
