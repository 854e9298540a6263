/*
 * Holds one feedback image's content Uri and upload path as plain public fields.
 */
package com.cougar.meetup.hookup.bean;

import android.net.Uri;

/** One image picked for a feedback: its content Uri and the file path it is uploaded from. */
public class FeedBack {
    public Uri uri;
    public String path;
}
