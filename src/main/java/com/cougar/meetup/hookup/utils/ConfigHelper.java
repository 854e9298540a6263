/*
 * Builds the TUIKitConfigs for TUIKit.init, always with SDK logging switched on.
 */
package com.cougar.meetup.hookup.utils;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/** The app's settings for TUIKit.init. */
public class ConfigHelper {

    public TUIKitConfigs getConfigs() {
        return new TUIKitConfigs().setLogEnabled(true);
    }
}
