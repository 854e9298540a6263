// Stand-in for the Tencent IM SDK (com.tencent.imsdk), in memory; see TIMManager.
package com.tencent.imsdk.friendship;

/** One user in a relation list (here: the blacklist). */
public class TIMFriend {
    private final String identifier;

    public TIMFriend(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
