/*
 * Posts and cancels notifications, and checks whether they can appear. Every post goes through
 * buildAndShowNotification, which first calls ensureNotificationEnabled. That check tests the
 * app-wide switch and, on Android 8 and later, needs a channel id and name and creates the channel
 * with high importance if it is missing. Posting happens only after a passed check, and any
 * failure gives a null return. The settings helpers open the system pages where the user can
 * re-enable notifications or a channel, then show a toast.
 */
package com.melneza.baseutils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 描述:通知栏
 */

@SuppressWarnings("WeakerAccess")
public class NotificationUtils {

    /**
     * 显示通知
     *
     * @param context   上下文
     * @param title     标题
     * @param content   内容
     * @param iconResId 显示的icon
     */
    public static Notification showNotification(Context context, String title, String content, int iconResId,
                                                String channelId, String channelName, Intent targetIntent) {
        // The fixed id 1 means each call replaces whatever was last posted under id 1. Its
        // PendingIntent also shares request code 1, so the newest intent's extras overwrite the
        // older ones.
        return buildAndShowNotification(context, title, content, iconResId, channelId, channelName, false,
                targetIntent, 1);
    }

    /**
     * 显示通知
     *
     * @param context   上下文
     * @param title     标题
     * @param content   内容
     * @param iconResId 显示的icon
     * @param notifyId  通知的id
     */
    public static Notification showNotificationWithId(Context context, String title, String content, int iconResId,
                                                      String channelId, String channelName, Intent targetIntent, int notifyId) {
        // Distinct ids let several notifications show at once, while reusing an id updates the one
        // already shown.
        return buildAndShowNotification(context, title, content, iconResId, channelId, channelName, false,
                targetIntent, notifyId);
    }

    /**
     * 取消通知消息
     */
    public static void cancelNotification(Context mContext, int mNotifyId) {
        // Failures such as a null context are swallowed, so cancelling is best-effort.
        try {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(mNotifyId);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * @param context       上下文
     * @param title         标题
     * @param content       内容
     * @param iconRes       通知显示的icon
     * @param channelId     通道ID=渠道Id
     * @param channelName   渠道名称
     * @param showProgress  是否显示进度
     * @param targetIntent  点击notify，跳转的Activity
     * @param notificationId  本条通知的ID
     */
    public static Notification buildAndShowNotification(Context context, String title, String content, int iconRes,
                                                        String channelId, String channelName,
                                                        boolean showProgress, Intent targetIntent, int notificationId) {
        try {
            // Passing false means a disabled state never opens settings from here. On Android 8+
            // the check also creates the channel, which has to exist before notify below.
            boolean enabled = ensureNotificationEnabled(context, channelId, channelName, false);
            if (!enabled) {
                return null;
            }

            final NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            // PRIORITY_HIGH only applies before Android 8. From then on the channel's importance,
            // set as IMPORTANCE_HIGH when the channel was created, takes its place. The same
            // resource is decoded for the large icon.
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(iconRes)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            if (targetIntent != null) {
                // The notification id is the request code, so each notification id keeps its own
                // PendingIntent and its own extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
            }

            // A progress notification starts as a determinate bar at 0 of 100 and is not dismissed
            // by tapping. To update it, post again under the same id.
            if (showProgress) {
                builder.setProgress(100, 0, false);
                builder.setAutoCancel(false);
            } else {
                builder.setAutoCancel(true);
            }

            Notification notification = builder.build();
            notifyMgr.notify(notificationId, notification);
            return notification;
        } catch (Exception e) {
            // Any failure, for example a null context, is logged and becomes a null return, the
            // same result as a disabled check.
            LogUtils.logDebug(e.getMessage());
        }
        return null;
    }

    /**
     * 保证通知栏可用
     *
     * @param context            上下文.
     * @param channelId          通道ID
     * @param channelName        通道名称
     * @param isOpenToSettingPer 是否打开通知权限设置页面
     * @return true可用、false禁用
     */
    public static boolean ensureNotificationEnabled(Context context, String channelId, String channelName,
                                                    boolean isOpenToSettingPer) {
        try {
            // The return defaults to true: both reaching the end of the try and an exception
            // anywhere in it report notifications as usable.
            boolean enabled = areNotificationsEnabled(context);
            if (!enabled) {
                //如果未开启通知就打开通知栏权限
                if (isOpenToSettingPer) {
                    openNotificationSettings(context);
                }
                return false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8+ both a channel id and a name are required. If either is missing, a
                // toast is shown and the method reports false.
                if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
                    Toast.makeText(context, "android8：缺少通知参数", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // isChannelEnabled creates the channel when it does not exist yet, so the first
                // check for a new id also registers it.
                enabled = isChannelEnabled(context, channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                if (!enabled) {
                    //如果未开启通知就开启通知
                    if (isOpenToSettingPer) {
                        openChannelSettings(context, channelId,
                                channelName, NotificationManager.IMPORTANCE_HIGH);
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return true;
    }

    /**
     * 创建通道
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(Context context,
                                                                String channelId, String channelName, int importance) {

        // Creating a channel whose id already exists does not reset settings the user changed. The
        // channel is therefore read back, and the returned object reflects what the system stored,
        // which may differ from the requested importance.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager mcoNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mcoNotificationManager.createNotificationChannel(notificationChannel);

        notificationChannel = mcoNotificationManager.getNotificationChannel(channelId);

        return notificationChannel;
    }

    /**
     * 通知栏总开关是否开启
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 指明通道是否打开
     */
    public static boolean isChannelEnabled(Context context, String channelId, String channelName, int importance) {
        //判断系统通知总开关
        if (!areNotificationsEnabled(context)) {
            return false;
        }

        //未到Android8.0，不需要判断通道
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }

        //通道重要性不为NONE，通道才可用
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);

        if (notificationChannel == null) {
            notificationChannel = createNotificationChannel(context, channelId, channelName, importance);
        }

        // A channel the user blocked reports IMPORTANCE_NONE. Every other level counts as enabled,
        // including low ones.
        if (notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
            return true;
        }

        return false;
    }

    /***
     * 打开通知栏总设置
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5 to 7 use the same action but receive the package and uid under the extras
            // "app_package" and "app_uid" instead of EXTRA_APP_PACKAGE.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Before Android 5 the app details page opens instead. Below Gingerbread no page
            // opens, but the toast below is still shown.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }

        Toast.makeText(context, "请打开通知", Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转到指定渠道的通知选项设置页面
     */
    public static void openChannelSettings(Context context, String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());

            // The channel is created or read back first, so the settings page opens on a channel
            // that exists.
            NotificationChannel channel = createNotificationChannel(context, channelId,
                    channelName, importance);

            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

            Toast.makeText(context, "请打开‘" + channelName + "’通知", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否是三星手机Android10
     */
    public static boolean isSamsungAndroid10() {
        // All three conditions must hold: API level 29, brand "samsung" in any letter case, and a
        // model containing "SM" in upper case. For example, "SM-G973F" passes and "sm-g973f" does
        // not.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && "SAMSUNG".equalsIgnoreCase(Build.BRAND) && Build.MODEL.contains("SM");
    }
}
