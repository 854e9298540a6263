package com.tencent.qcloud.tim.uikit.base;

import android.support.v4.app.Fragment;

/** Base of the IM module's screens. */
public class BaseFragment extends Fragment {
}
