/*
 * Callback through which TUIKit passes each batch of new IM messages to screens.
 */
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/** Registered through TUIKit.addIMEventListener; called on the main thread. */
public interface IMEventListener {
    void onNewMessages(List<TIMMessage> msgs);
}
