/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the APK with
 * FileDownloader and hands the finished file to a package installer. checkUpdate compares the
 * reported version with the installed one and, for "force" or "suggest" modes, shows a two-button
 * dialog whose right button calls downloadApk. downloadApk checks that the target path lies inside
 * the external cache directory, checks notification settings, starts the download and posts a
 * progress notification. The shared downloadListener then drives the notification and the optional
 * progress dialog and, on completion, launches an install intent. The singleton keeps the download
 * location, dialog and notification objects in fields that these steps share.
 */
package com.melneza.livemall.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.NetworkUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.base.FileProviderConfig;
import com.melneza.livemall.ui.dialog.LoadingDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.HttpCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class AppUpdateManager {
    /**
     * The download directory and file name are assigned by downloadApk after the task starts, and
     * the completed callback reads them to find the finished APK.
     */
    private String downloadDir = "";
    private String downloadFileName = "";
    /**
     * Shown only for forced updates on Wi-Fi; closeProgress sets it back to null after dismissing
     * it.
     */
    private LoadingDialog progressDialog;

    /**
     * Last percentage pushed to the notification, used to throttle updates; starts at 0.
     */
    private int lastProgress = 0;
    /**
     * Created in showDownloadNotification and reused by the progress and close steps; stays null
     * if that method returned early.
     */
    private NotificationCompat.Builder notificationBuilder;

    private NotificationManager notificationManager;
    private Notification notification;

    private static AppUpdateManager instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * every caller shares the download state held in the fields.
     */
    public static AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    // 判断更新的版本是否比当前版本新
    private boolean isNewerVersion(String newesetVersion) {
        // Null or empty input counts as not newer.
        if (StringUtils.isEmpty(newesetVersion)) return false;

        // Compares the dot-separated numeric parts from left to right with the installed version
        // name, and the first part that differs decides. For example, "2.1.0" against "2.0.5"
        // compares 2 with 2, then 1 with 0, and returns true. Equal versions run through the whole
        // loop and fall to the final false.
        try {
            String newstVersionStr = newesetVersion;
            String currentVersionStr = GlobalConfig.getInstance().getVersionName();
            // split takes a regex, so the dot is escaped; an unescaped "." would match every
            // character.
            String newstVersionArray[] = newstVersionStr.split("\\.");
            String currentVersionArray[] = currentVersionStr.split("\\.");
            for (int i = 0; i < newstVersionArray.length; i++) {
                if (Integer.parseInt(newstVersionArray[i]) > Integer.parseInt(currentVersionArray[i])) {
                    return true;
                }
                if (Integer.parseInt(newstVersionArray[i]) < Integer.parseInt(currentVersionArray[i])) {
                    return false;
                }
            }
        } catch (Exception ex) {
            // A non-numeric part ends here as not newer. So does a newer version with more parts
            // than the current one: "2.0.1" against "2.0" reads past the current array and throws.
            return false;
        }
        return false;
    }

    /**
     * Asks the server for the latest version for a fixed channel and the installed version code,
     * then walks the reply. An empty mode stops, and a version not newer than the installed one
     * stops, with a toast when showNoUpdateToast is set. A code other than 100 also stops;
     * otherwise the mode picks the forced or the suggested dialog.
     */
    public void checkUpdate(final Activity activity, final boolean showNoUpdateToast) {
        //检查更新
        String channel = "xiaomaiquan";
        String version = GlobalConfig.getInstance().getVersionCode() + "";
        ApiClient.getInstance().apiService.checkVersion(channel, version).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                LogUtils.logDebugWithTag("checkUpdate OnSucceed", result);
                try {
                    JSONObject resultData = new JSONObject(result);

                    // getString throws when mode, version, desc, fileName or url is missing, which
                    // the outer catch prints and ignores.
                    String mode = resultData.getString("mode");

                    if (StringUtils.isEqual(mode, "")) return;

                    String newestVersion = resultData.getString("version");

                    if (!isNewerVersion(newestVersion)) {
                        if (showNoUpdateToast)
                            ToastUtils.showShort("");
                        return;
                    }

                    // optInt falls back to -1 when code is absent, which also ends the check.
                    int code = resultData.optInt("code", -1);
                    if (100 != code)
                        return;

                    String desc = resultData.getString("desc");
                    String fileName = resultData.getString("fileName");
                    String url = resultData.getString("url");

                    if (StringUtils.isEqual(mode, "force")) {
                        // The network type is sampled once, when the dialog is built, and both
                        // button handlers use this captured value.
                        final boolean isWifi = NetworkUtils.getNetworkType(activity) == NetworkUtils.NETWORK_WIFI;
                        Dialog mAlertDialog = DialogHelper.showTwoButtonDialog(activity, "", desc, "",
                                "", 0, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                }, new DialogHelper.DualButtonListener() {

                                    @Override
                                    public void onLeftClick() {
                                        // Declining a forced update closes the calling activity
                                        // only on Wi-Fi; on other networks the left button does
                                        // nothing here.
                                        if (isWifi) activity.finish();
                                    }

                                    @Override
                                    public void onRightClick() {
                                        // The download starts on any network; the progress dialog
                                        // is added only on Wi-Fi, and downloadListener updates and
                                        // dismisses it.
                                        downloadApk(activity, url, fileName);
                                        if (isWifi) {
                                            progressDialog = new LoadingDialog.LoadingDialogBuilder()
                                                    .setTitle("")
                                                    .setMaxAndProgress(100, 0)
                                                    .build(activity);

                                            progressDialog.show();
                                        }
                                    }
                                });
                        // setCancelable(false) keeps the forced-update dialog from being cancelled
                        // by the back key or an outside tap; a null return from DialogHelper is
                        // tolerated.
                        if (mAlertDialog != null) {
                            mAlertDialog.setCancelable(false);
                        }

                    } else if (StringUtils.isEqual(mode, "suggest")) {
                        // Suggested updates use the same dialog but stay cancelable and never show
                        // the progress dialog; only the right button acts.
                        DialogHelper.showTwoButtonDialog(activity, "", desc, "",
                                "", 0,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                },
                                new DialogHelper.DualButtonListener() {

                                    @Override
                                    public void onRightClick() {
                                        downloadApk(activity, url, fileName);
                                    }

                                    @Override
                                    public void onLeftClick() {
                                    }
                                });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int code, String msg) {
                LogUtils.logDebugWithTag("checkUpdate OnFailed", "result");
            }
        });
    }

    /**
     * Saves the APK into the app's external cache directory under the file name the server gave.
     * It stops quietly when there is no external cache, and with a toast when the URL is empty or
     * the name resolves outside that directory. Otherwise it checks notification settings, starts
     * the download with downloadListener and posts the first progress notification.
     */
    public void downloadApk(Activity activity, String url, String fileName) {
        String downloadDir;
        if (BoxMallApplication.getHostContext().getExternalCacheDir() == null) return;

        downloadDir = BoxMallApplication.getHostContext().getExternalCacheDir().getPath();

        if (StringUtils.isEmpty(url)) {
            Toast.makeText(BoxMallApplication.getHostContext(), "数据错误不能进行下载", Toast.LENGTH_SHORT).show();
            return;
        }
        File target = new File(downloadDir, fileName);
        // Canonical paths resolve ".." and links, so a name such as "../x.apk", or an empty name
        // that resolves to the directory itself, is rejected.
        if (!isInsideDir(new File(downloadDir), target)) {
            Toast.makeText(BoxMallApplication.getHostContext(), "数据错误不能进行下载", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // This may open a settings screen, but any exception is swallowed and the download
            // still starts.
            checkChannelSettings(activity, "download", "", NotificationManager.IMPORTANCE_HIGH);
        } catch (Exception ex) {

        }

        String targetFile = target.getAbsolutePath();
        // setPath with false treats targetFile as a file path rather than a directory, and
        // progress callbacks are asked for about 40 times over the download.
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url)
                .setPath(targetFile, false).setCallbackProgressTimes(40)
                .setListener(downloadListener);
        downloadTask.start();
        // Creates the builder and manager that progress() uses; if the activity is invalid they
        // stay unset, and progress() skips its updates through its catch.
        showDownloadNotification(activity);
        this.downloadDir = downloadDir;
        this.downloadFileName = fileName;
    }

    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // Appending the separator stops a sibling such as "cache2" from matching the base
            // "cache", and keeps the directory itself from counting as inside.
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * One listener is shared by every download from this manager, and its callbacks read and
     * update the manager's fields.
     */
    private FileDownloadListener downloadListener = new FileDownloadListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes,
                               int totalBytes) {
        }

        // 更新下载进度
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes,
                                int totalBytes) {
            LogUtils.logDebugWithTag("FileDownloadListener progress", soFarBytes + "");
            // Rounds to the nearest percent: 512 of 2048 bytes gives 0.25 * 100 + 0.5 = 25.5,
            // truncated to 25. The float division keeps the integers from dividing down to 0.
            int progress = (int) (((soFarBytes / (totalBytes * 1.0f)) * 100) + 0.5f);
            try {
                // The notification is refreshed only after a rise of more than 10 points, for
                // example at 11%, then at 22% or later, which limits notify calls; the dialog
                // below is updated on every callback.
                if (progress - lastProgress > 10) {
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setContentText("" + progress + "%");
                    notification = notificationBuilder.build();
                    notificationManager.notify(1, notification);
                    lastProgress = progress;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(100, progress);
                }
            } catch (Exception ex) {

            }

        }

        // 下载完毕
        @Override
        protected void completed(BaseDownloadTask task) {
            // The notification and the dialog are cleared before the file is looked up, so they go
            // away even when no installer is launched.
            closeProgress();

            File fileNotice = new File(downloadDir, downloadFileName);

            // Nothing is launched when the file is missing.
            if (fileNotice.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri contentUri = FileProvider.getUriForFile(BoxMallApplication.getHostContext(), FileProviderConfig.fileProviderAuthority, fileNotice);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                } else {
                    intent.setDataAndType(
                            Uri.fromFile(fileNotice),
                            getMimeType(fileNotice));

                }

                // Finds every activity that can open the APK so that one can be picked explicitly
                // below.
                PackageManager pm = BoxMallApplication.getHostContext().getPackageManager();
                List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

                // ResolveInfo's "system" field is not public, so it is read by reflection, and the
                // first handler flagged as a system app is pinned as both package and component.
                // Any reflection failure skips this step.
                try {
                    // 优先选择系统自带的应用打开安装包
                    Field field = ResolveInfo.class.getDeclaredField("system");
                    field.setAccessible(true);
                    for (ResolveInfo resolveInfo : list) {
                        boolean system = false;
                        try {
                            system = (boolean) field.get(resolveInfo);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        if (system) {
                            intent.setPackage(resolveInfo.activityInfo.packageName);
                            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // When no system handler was found, the first handler outside this app is
                    // chosen. If the list is empty or holds only this app, the intent stays
                    // implicit and the platform resolves it.
                    if (intent.getPackage() == null) {
                        //没有系统自带的应用时，选择第一个不是本应用的应用
                        for (ResolveInfo resolveInfo : list) {
                            if (resolveInfo.activityInfo.packageName.equals(BoxMallApplication.getHostContext().getPackageName()))
                                continue;

                            intent.setPackage(resolveInfo.activityInfo.packageName);
                            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BoxMallApplication.getHostContext().startActivity(intent);
            }
        }

        // 关闭通知栏进度和进度框
        private void closeProgress() {
            try {
                // Id 1 is the id the progress notification is posted under, so this removes it.
                notificationManager.cancel(1);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Nulling the field stops progress() from updating a dismissed dialog.
                    progressDialog = null;
                }
            } catch (Exception ex) {

            }
        }

        // 出现异常
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtils.logDebug(e.getMessage());
            // On failure the progress notification and dialog are closed, and a toast reports the
            // failure.
            closeProgress();
            Toast.makeText(BoxMallApplication.getHostContext(), "下载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes,
                              int totalBytes) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    /**
     * Returns the MIME type for the file's lower-cased extension, or null when MimeTypeMap does
     * not know it. A name with no dot gives lastIndexOf -1, so the whole name is used as the
     * extension.
     */
    public String getMimeType(File file) {
        String type = "";
        String name = file.getName();
        String end = name.substring(name.lastIndexOf(".") + 1, name.length())
                .toLowerCase();
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        type = myMime.getMimeTypeFromExtension(end);
        return type;
    }//获取文件Mime类型

    /**
     * Creates the notification manager and a builder on the "download" channel and posts
     * notification 1 at 0 percent; an invalid activity skips all of this, leaving those fields
     * unset.
     */
    private void showDownloadNotification(Activity activity) {

        try {
            if (ActivityUtils.isActivityInvalid(activity)) return;
            notificationManager = (NotificationManager) BoxMallApplication.getHostContext().getSystemService(Context.NOTIFICATION_SERVICE);

            notificationBuilder = new NotificationCompat.Builder(BoxMallApplication.getHostContext(), "download");

            notificationBuilder.setContentTitle("")
                    .setContentText("")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(BoxMallApplication.getHostContext().getResources(), R.drawable.ic_launcher))
                    .setProgress(100, 0, false);
            notification = notificationBuilder.build();
            notificationManager.notify(1, notification);
        } catch (Exception e) {
            LogUtils.logDebug(e.getMessage());
        }
    }

    /**
     * Registers a channel with the given id, name and importance and reads it back from the
     * manager. TargetApi only silences the lint check, so callers must already be on API 26 or
     * later.
     */
    @TargetApi(26)
    private NotificationChannel createChannel(String channelId, String channelName, int importance) {

        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

        NotificationManager mNotificationManager = (NotificationManager) BoxMallApplication.getHostContext().getSystemService(Context.NOTIFICATION_SERVICE);

        //注册通道
        mNotificationManager.createNotificationChannel(mChannel);

        return mNotificationManager.getNotificationChannel(channelId);

    }

    /**
     * If notifications are off for the whole app, opens the app's notification settings and stops.
     * Otherwise, on API 26 and later with a non-empty channel id, it opens that channel's settings
     * when the channel is switched off.
     */
    private void checkChannelSettings(Context context, String channelId, String channelName, int importance) {

        boolean isNOtificationEnabled = areNotificationsEnabled(context);
        if (!isNOtificationEnabled) {
            openAppNotificationSettings(context);
            return;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            if (TextUtils.isEmpty(channelId)) {
                return;
            }

            boolean isChannelEnabled = isChannelEnabled(context, channelId, channelName, importance);
            //通道未开启
            if (!isChannelEnabled) {
                openChannelSettings(context, channelId, channelName, importance);
            }
        }
    }

    /**
     * 应用的通知是否开启
     *
     * @param context
     * @return
     */
    public boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    /**
     * 通道是否开启
     *
     * @param context
     * @param channelId
     * @return true 通道开启  ，false 通道未开启
     */
    public boolean isChannelEnabled(Context context, String channelId, String channelName, int importance) {
        if (!areNotificationsEnabled(context)) {//应用的通知未开启
            return false;
        } else if (Build.VERSION.SDK_INT < 26) {//8.0以下 若开启了应用的通知，则默认通道是开启的
            return true;
        } else {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(channelId);
            // A missing channel is created first, so the importance read below never runs on null,
            // and the channel exists afterwards.
            if (mChannel == null) {
                mChannel = createChannel(channelId, channelName, importance);
            }
            int importanceMM = mChannel.getImportance();
            if (importanceMM == NotificationManager.IMPORTANCE_NONE) {//通道开关关闭
                return false;
            }
            return true;
        }
    }

    /**
     * 应用级别的打开通知设置
     */
    public void openAppNotificationSettings(Context context) {
        Intent intent = new Intent();

        // Starting an activity from a context that is not an Activity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The action and extras differ by API level: 26 and later use the public package extra, 21
        // to 25 use "app_package" and "app_uid", and 9 to 20 open the app details page. Below 9,
        // nothing is launched.
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            context.startActivity(intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()));
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.1
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }

    }

    /**
     * 打开通道通知设置
     */
    public void openChannelSettings(Context context, String channelId, String channelName, int importance) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createChannel runs even when the channel already exists, registering it again under
            // the same id, and the returned channel's id goes into the settings intent.
            NotificationChannel channel = createChannel(channelId, channelName, importance);
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // A toast asks the user to switch the channel on by hand; below API 26 this method
            // does nothing.
            Toast.makeText(context, "请手动打开通知", Toast.LENGTH_SHORT).show();
        }
    }
}
