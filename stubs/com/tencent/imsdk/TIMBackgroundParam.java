// Stand-in for the Tencent IM SDK (com.tencent.imsdk), in memory; see TIMManager.
package com.tencent.imsdk;

/** What the app tells the IM service when it goes to the background. */
public class TIMBackgroundParam {
    private int c2cUnread;

    public void setC2cUnread(int c2cUnread) {
        this.c2cUnread = c2cUnread;
    }

    public int getC2cUnread() {
        return c2cUnread;
    }
}
