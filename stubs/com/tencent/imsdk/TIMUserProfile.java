// Stand-in for the Tencent IM SDK (com.tencent.imsdk), in memory; see TIMManager.
package com.tencent.imsdk;

/** A user's profile as modifySelfProfile left it. */
public class TIMUserProfile {
    private final String identifier;
    String nickName = "";
    String faceUrl = "";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
