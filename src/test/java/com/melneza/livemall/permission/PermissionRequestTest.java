package com.melneza.livemall.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.melneza.livemall.permission.annotation.OnMPermissionDenied;
import com.melneza.livemall.permission.annotation.OnMPermissionGranted;
import com.melneza.livemall.permission.annotation.OnMPermissionNeverAskAgain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private static final int CODE = 12;
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    public static class HostActivity extends Activity {
        final List<String> calls = new ArrayList<>();

        @OnMPermissionGranted(CODE)
        private void onGranted() {
            calls.add("granted");
        }

        @OnMPermissionDenied(CODE)
        public void onDenied() {
            calls.add("denied");
        }

        @OnMPermissionNeverAskAgain(CODE)
        public void onNeverAsk() {
            calls.add("never");
        }

        @OnMPermissionGranted(CODE + 1)
        public void onOtherGranted() {
            calls.add("other granted");
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Test
    public void resultsReachTheMethodAnnotatedForTheirRequestCode() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(host);

        // already granted: the granted method runs at once, nothing is asked
        shadow.grantPermissions(Manifest.permission.CAMERA);
        PermissionRequest.from(host).setRequestCode(CODE).setPermissions(CAMERA).execute();
        assertEquals("granted", host.calls.remove(0));

        // not granted: the system is asked for the missing permission with the request code
        shadow.denyPermissions(Manifest.permission.CAMERA);
        PermissionRequest.from(host).setRequestCode(CODE).setPermissions(CAMERA).execute();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(CODE, asked.requestCode);
        assertArrayEquals(CAMERA, asked.requestedPermissions);
        assertEquals(0, host.calls.size());

        // the user refuses, the rationale may still be shown: denied
        Shadows.shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        host.onRequestPermissionsResult(CODE, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied", host.calls.remove(0));

        // the user refuses with "don't ask again": never ask again
        Shadows.shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        host.onRequestPermissionsResult(CODE, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("never", host.calls.remove(0));

        // the user accepts: granted
        shadow.grantPermissions(Manifest.permission.CAMERA);
        host.onRequestPermissionsResult(CODE, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", host.calls.remove(0));
        assertEquals(0, host.calls.size());
    }

    @Test
    public void anInterruptedRequestRunsNoCallback() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Shadows.shadowOf(host).denyPermissions(Manifest.permission.CAMERA);
        PermissionRequest.from(host).setRequestCode(CODE).setPermissions(CAMERA).execute();

        // the system dialog was dismissed without an answer: both arrays come back empty
        host.onRequestPermissionsResult(CODE, new String[0], new int[0]);
        assertEquals(0, host.calls.size());
    }
}
