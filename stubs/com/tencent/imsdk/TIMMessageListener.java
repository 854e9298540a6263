// Stand-in for the Tencent IM SDK (com.tencent.imsdk), in memory; see TIMManager.
package com.tencent.imsdk;

import java.util.List;

/** Told on the main thread about messages that reach the logged-in user. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
