/*
 * Static helpers used by PermissionRequest: an API-level check, resolving a host to its Activity,
 * filtering out granted permissions, detecting permanent denial, and finding a callback method by
 * annotation and request code. Each helper is stateless and works only from its arguments and the
 * system state it queries.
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

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    public static boolean isRuntimePermissionSupported() {
        // Runtime permissions start at API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * A support Fragment yields its Activity; any other type yields null.
     */
    public static Activity toActivity(final Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        } else if (host instanceof Activity) {
            return (Activity) host;
        } else {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> getDeniedPermissions(final Activity host, String... permissions) {
        final List<String> deniedPermissions = new ArrayList<>();
        for (final String permission : permissions) {
            if (host.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermanentlyDeniedPermission(final Activity host,
                                                         final List<String> deniedPermissions) {
        for (final String permission : deniedPermissions) {
            LogUtils.logDebugWithTag("devtag", "hasNeverAskAgainPermission:" + permission);
            if (host.checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED
                    && !host.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }

        return false;
    }

    public static <A extends Annotation> Method findAnnotatedMethod(final Class c,
                                                                    final Class<A> annotation,
                                                                    final int requestCode) {
        // getDeclaredMethods covers only methods declared on this class, not inherited ones, and
        // its order is unspecified, so two methods with the same annotation and code may match
        // either way.
        for (final Method method : c.getDeclaredMethods()) {
            if (method.isAnnotationPresent(annotation) &&
                    matchesRequestCode(method, annotation, requestCode)) {
                return method;
            }
        }

        return null;
    }

    /**
     * True only when the method's annotation value equals the code; any annotation class other
     * than the three known ones gives false.
     */
    public static boolean matchesRequestCode(final Method method,
                                             final Class annotation,
                                             final int requestCode) {
        boolean isMatched = false;
        if (annotation.equals(OnMPermissionDenied.class)) {
            if (requestCode == method.getAnnotation(OnMPermissionDenied.class).value()) {
                isMatched = true;
            }
        } else if (annotation.equals(OnMPermissionGranted.class)) {
            if (requestCode == method.getAnnotation(OnMPermissionGranted.class).value()) {
                isMatched = true;
            }
        } else if (annotation.equals(OnMPermissionNeverAskAgain.class)) {
            if (requestCode == method.getAnnotation(OnMPermissionNeverAskAgain.class).value()) {
                isMatched = true;
            }
        }

        return isMatched;
    }

}
