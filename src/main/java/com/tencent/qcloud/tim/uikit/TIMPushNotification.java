/*
 * Builds and posts a system notification for one incoming IM message. The constructor copies the
 * sender and text. doNotify creates the channel on Android O and later and takes a fresh id from a
 * class-wide counter. It then wraps a ChatActivity intent carrying a ChatInfo for the sender in a
 * PendingIntent that opens that chat when the notification is tapped.
 */
package com.tencent.qcloud.tim.uikit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import hookup.sugarmomma.hookupapps.activity.ChatActivity;

/** A system notification for one message: sender and text; tapping it opens the chat with the sender. */
public class TIMPushNotification {
    private static final String CHANNEL_ID = "im_messages";
    /**
     * Shared by all instances and advanced under the class lock, so each notification and its
     * PendingIntent get a distinct id, starting at 1.
     */
    private static int sNextId = 1;

    private final String sender;
    private final String text;

    public TIMPushNotification(Context context, TIMMessage msg) {
        sender = msg.getSender();
        text = msg.getText();
    }

    public void doNotify(Context context, int smallIcon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A notification on O and later needs its channel to exist first; calling this again
            // for the same id does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.im_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id;
        synchronized (TIMPushNotification.class) {
            id = sNextId++;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(sender);
        chatInfo.setChatName(sender);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(Constant.CHAT_INFO, chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        // The notification id is also the request code, so every notification keeps its own
        // PendingIntent; with one shared code, FLAG_UPDATE_CURRENT would make every earlier
        // notification open the latest sender's chat.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(sender)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
