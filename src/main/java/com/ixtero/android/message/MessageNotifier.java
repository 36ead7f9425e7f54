/*
 * Builds and posts one status bar notification for a received message, reading the SDK options
 * fresh on every call. The title comes from nick, and the text comes from the customization or
 * else summary. On Android 8 and later, a channel with the sound and light settings is created
 * before posting. Every post uses the same notification id.
 */
package com.ixtero.android.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.SDKOptions;
import com.ixtero.android.sdk.StatusBarNotificationConfig;
import com.ixtero.android.sdk.msg.MessageNotifierCustomization;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;

/**
 * The status bar notification of received messages, as SDKOptions.statusBarNotificationConfig
 * asks, worded by its userInfoProvider and messageNotifierCustomization. Each new message replaces
 * the one shown.
 */
final class MessageNotifier {

    /**
     * Once a channel exists, the system keeps its sound and importance, so later calls with a
     * different notificationSound do not change them for this id.
     */
    private static final String CHANNEL_ID = "ixtero_message";

    private static final int NOTIFICATION_ID = 1;

    private MessageNotifier() {
    }

    static void show(IMMessage msg) {
        SDKOptions options = SDKGlobal.getSDKOption();
        StatusBarNotificationConfig config = options.statusBarNotificationConfig;
        Context context = SDKGlobal.getContext();
        // Nothing is posted without a config, with notifications turned off, or while the SDK has
        // no context.
        if (config == null || !config.isNotifyOn || context == null) {
            return;
        }
        String nick = nick(options.userInfoProvider, msg);
        MessageNotifierCustomization custom = options.messageNotifierCustomization;
        // A customization that returns null falls back to summary; a null ticker falls back to the
        // content.
        String content = custom == null ? null : custom.makeNotifyContent(nick, msg);
        if (content == null) {
            content = summary(msg);
        }
        String ticker = custom == null ? null : custom.makeTicker(nick, msg);
        // An empty sound setting passes null, which on Android 8 and later makes the newly created
        // channel silent.
        Uri sound = TextUtils.isEmpty(config.notificationSound) ? null : Uri.parse(config.notificationSound);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; on older versions the builder's sound and
        // lights are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(config.ledARGB);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(config.notificationSmallIconId)
                .setContentTitle(nick)
                .setContentText(content)
                .setTicker(ticker != null ? ticker : content)
                .setWhen(msg.getTime())
                .setSound(sound)
                .setLights(config.ledARGB, config.ledOnMs, config.ledOffMs)
                .setAutoCancel(true);
        if (config.notificationEntrance != null) {
            // NEW_TASK is needed because the context may not be an activity; SINGLE_TOP reuses the
            // entrance activity when it is already on top.
            Intent intent = new Intent(context, config.notificationEntrance)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Android 12 and later require a mutability flag. With request code 0 and
            // UPDATE_CURRENT, each post rewrites the same pending intent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** The provider's name for the sender, else the sender's nick, else the account. */
    private static String nick(UserInfoProvider provider, IMMessage msg) {
        String from = msg.getFromAccount();
        String name = provider == null ? null
                : provider.getDisplayNameForMessageNotifier(from, msg.getSessionId(), msg.getSessionType());
        if (TextUtils.isEmpty(name)) {
            // With no provider, or a provider that gives no name, the cached sender nick is tried
            // before falling back to the bare account.
            name = SenderNickCache.get().getNick(from);
        }
        return TextUtils.isEmpty(name) ? from : name;
    }

    /** The text of a text message, a short label of any other. */
    private static String summary(IMMessage msg) {
        switch (msg.getMsgType()) {
            case text:
                return msg.getContent();
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case file:
                return "[文件]";
            case location:
                return "[位置]";
            default:
                // Custom and other types show their content when there is some, and a generic
                // bracketed label otherwise.
                return TextUtils.isEmpty(msg.getContent()) ? "[消息]" : msg.getContent();
        }
    }
}
