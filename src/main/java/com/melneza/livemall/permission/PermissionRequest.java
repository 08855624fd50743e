/*
 * Builds a runtime-permission request for an Activity, asks the system only for the permissions
 * not yet held, and later routes the system's answer to a method on the host. That method is
 * marked with one of three annotations whose value equals the request code. Callers chain from,
 * setPermissions and setRequestCode, then call execute. The host's own onRequestPermissionsResult
 * must forward to the static onRequestPermissionsResult here, or no denied or never-ask-again
 * callback runs. Before Android M, or when every permission is already held, the granted callback
 * runs at once with no system dialog.
 */
package com.melneza.livemall.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.melneza.baseutils.LogUtils;
import com.melneza.livemall.permission.annotation.OnMPermissionDenied;
import com.melneza.livemall.permission.annotation.OnMPermissionGranted;
import com.melneza.livemall.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    /**
     * Object whose class is searched for annotated callbacks and on which they are invoked;
     * checkAndRequest accepts an Activity or a support Fragment.
     */
    private Object host;
    private String[] permissions;
    private int requestCode;

    /**
     * Private, so instances exist only through from.
     */
    private PermissionRequest(Object host) {
        this.host = host;
    }

    public static PermissionRequest from(android.app.Activity activity) {
        return  new PermissionRequest(activity);
    }

    /**
     * Stored as given and read only when execute runs, so it must be set before execute.
     */
    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Sent to the system with the request and compared with each annotation's value to pick the
     * callback; stays 0 if never set.
     */
    public PermissionRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void execute() {
        checkAndRequest(this.host, requestCode, permissions);
    }
    @TargetApi(Build.VERSION_CODES.M)
    private static void checkAndRequest(Object host, int requestCode, String[] permissions) {
        LogUtils.logDebugWithTag("devtag", "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);

        // Below API 23 permissions are granted at install time, so success is reported directly.
        if (!PermissionUtils.isRuntimePermissionSupported()) {
            // permissions has already been granted (pre Android M)
            invokeGranted(host, requestCode);
        } else {
            // detect denied permissions
            final Activity activity = PermissionUtils.toActivity(host);

            // Only missing permissions are requested: if CAMERA is held and RECORD_AUDIO is not,
            // the dialog asks for RECORD_AUDIO alone, and the later result lists only that one.
            final List<String> deniedPermissions
                    = PermissionUtils.getDeniedPermissions(activity, permissions);

            LogUtils.logDebugWithTag("devtag", "deniedPermissionsT:" + deniedPermissions.size());

            if (deniedPermissions.size() > 0) {
                // The request code passed here comes back in the host's result callback, which is
                // how the answer is matched to this request.
                if (host instanceof android.app.Activity) {
                    ((android.app.Activity) host)
                            .requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]),
                                    requestCode);
                } else if (host instanceof Fragment) {
                    ((Fragment) host)
                            .requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]),
                                    requestCode);
                } else {
                    throw new IllegalArgumentException(host.getClass().getName()
                            + " is not supported");
                }
            } else {
                // all permissions have been granted
                invokeGranted(host, requestCode);
            }
        }
    }

    /**
     * Entry point the host calls from its own permission-result callback; any exception raised
     * while dispatching is logged and not passed to the caller.
     */
    public static void onRequestPermissionsResult(Activity activity,
                                                  int requestCode, String[] permissions, int[] grantResults) {
        try {
            dispatchResult(activity, requestCode, permissions, grantResults);
        } catch (Exception ex) {
            LogUtils.logDebugWithTag("devtag", "onRequestPermissionsResult error:" + ex.getMessage());
        }
    }

    private static void dispatchResult(Object host,
                                       int requestCode, String[] permissions, int[] grantResults) {
        List<String> deniedPermissions = new ArrayList<>();
        // grantResults and permissions are parallel arrays matched by index. An empty grantResults
        // means the request was interrupted, so no callback runs.
        if (grantResults.length == 0) {
            return;
        }
        // Permissions and results are matched by index: permissions [CAMERA, RECORD_AUDIO] with
        // results [GRANTED, DENIED] leave [RECORD_AUDIO] as denied.
        for (int index = 0; index < grantResults.length; index ++) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[index]);
            }
        }

        LogUtils.logDebugWithTag("devtag", "deniedPermissions.size()="
                + deniedPermissions.size());
        if (deniedPermissions.size() > 0) {
            final Activity activity = PermissionUtils.toActivity(host);
            // A single permanently denied permission is enough to choose the never-ask-again
            // callback over the plain denied one.
            boolean isNeverAskAgain = PermissionUtils.hasPermanentlyDeniedPermission(activity,
                    deniedPermissions);
            if (isNeverAskAgain) {
                invokeNeverAskAgain(host, requestCode);
            } else {
                invokeDenied(host, requestCode);
            }
        } else {
            // all permissions have been granted
            invokeGranted(host, requestCode);
        }
    }

    /**
     * If the host's class declares no granted method for this code, findAnnotatedMethod returns
     * null and nothing runs.
     */
    private static void invokeGranted(Object host, int requestCode) {
        invokeMethod(host, PermissionUtils.findAnnotatedMethod(host.getClass(),
                OnMPermissionGranted.class, requestCode));
    }

    private static void invokeDenied(Object host, int requestCode) {
        invokeMethod(host, PermissionUtils.findAnnotatedMethod(host.getClass(),
                OnMPermissionDenied.class, requestCode));
    }

    private static void invokeNeverAskAgain(Object host, int requestCode) {
        invokeMethod(host, PermissionUtils.findAnnotatedMethod(host.getClass(),
                OnMPermissionNeverAskAgain.class, requestCode));
    }

    /**
     * Callbacks are invoked with no arguments, so annotated methods must take no parameters.
     */
    private static void invokeMethod(Object host, Method method) {
        invokeMethod(host, method, new Object[]{});
    }

    private static void invokeMethod(Object host, Method method, Object... params) {
        if (method != null) {

            try {
                // Lets private annotated methods be called.
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(host, params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Exceptions thrown inside the callback arrive wrapped here and are printed, not
                // rethrown.
                e.printStackTrace();
            }
        }
    }

}
