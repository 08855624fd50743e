package com.melneza.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.wxapi.WXEntryActivity;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.WeChat;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part under Robolectric. It starts the backend stand-in with the shipped data, points the
 * app at it, launches the manifest's launcher activity (through the Application the manifest names), and goes on
 * as a person would (agree to the privacy note, swipe through the guide) to the main screen, then signs in with WeChat
 * (the device's WeChat app answers) and opens the chat tab. It prints the visible texts of each screen and saves
 * pictures of the main screen (target/start-screen.png) and of the chat tab (target/start-chat.png).
 * Run: mvn -B -q test -Dtest=LiveMallStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveMallStart {

    @Test
    public void start() throws Exception {
        BackendStub backend = new BackendStub();
        backend.start();
        backend.pointAppAtMe();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(launch);
            show(screen);

            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && tap(dialog.getWindow().getDecorView(), "我知道了")) {
                settle();
                show(screen);
            }
            // the first-install guide: swipe to its last page and tap to go in
            ViewPager guide = find(screen.getWindow().getDecorView(), ViewPager.class);
            if (guide != null && guide.getAdapter() != null) {
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                settle();
                show(screen);
            }
            if (!tap(screen.getWindow().getDecorView(), "立即体验")) {
                tap(screen.getWindow().getDecorView(), "跳过");
            }
            settle();

            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
                show(screen);
            }
            picture(screen, new File("target/start-screen.png"));

            // sign in with WeChat: the WeChat app on the device (the host's part) grants the app a code
            WeChat.install();
            if (tap(screen.getWindow().getDecorView(), "去登录")) {
                Activity login = open(shadowOf(app).getNextStartedActivity());
                show(login);
                tap(login.getWindow().getDecorView(), "微信登录");
                SendAuth.Resp granted = new SendAuth.Resp();
                granted.errCode = BaseResp.ErrCode.ERR_OK;
                granted.code = "start-code";
                open(WeChat.answer(WXEntryActivity.class, granted));
                screen = open(shadowOf(app).getNextStartedActivity());
                tap(screen.getWindow().getDecorView(), "群聊");
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pager scrolls to the tab
                settle();
                show(screen);
                picture(screen, new File("target/start-chat.png"));
            }
            System.out.println("requests the app sent: " + backend.requests().size() + " (target/backend-requests.log)");
        } finally {
            backend.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** Lets the main looper and the backend answers run for a moment. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the first shown view whose text starts with the given words. */
    private static boolean tap(View view, String words) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(words)) {
            // the tap reaches the clickable view under the words (a tab's label sits in its item)
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void picture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath());
    }
}
