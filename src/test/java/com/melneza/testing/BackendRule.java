package com.melneza.testing;

import android.os.Environment;

import com.melneza.livemall.storage.GoodsDao;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.stub.backend.BackendStub;
import com.netease.nimlib.sdk.NimServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Starts the backend stand-in before each test and points the app at it; afterwards stops it, resets the IM
 * stand-in and drops the account singleton, so no login leaks into the next test. The kept-counts store
 * (GoodsDao) is dropped before and after: its singleton would keep an earlier test's Application and so
 * read that test's database. {@link #await(Callable)}
 * idles the main looper until a condition holds (HTTP answers arrive on OkHttp's threads and are handed to
 * the main looper).
 */
public class BackendRule extends ExternalResource {

    public BackendStub backend;
    private final File[] dataDirs;

    public BackendRule(File... dataDirs) {
        this.dataDirs = dataDirs;
    }

    @Override
    protected void before() throws Throwable {
        forgetGoodsDao();
        forgetLastClick();
        forgetToast();
        // the device's external storage is mounted, as on a phone: what the app saves there stays out of the tree
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend = new BackendStub(dataDirs);
        backend.start();
        backend.pointAppAtMe();
    }

    @Override
    protected void after() {
        finishCalls();
        backend.stop();
        NimServer.reset();
        SignedIn.forget();
        forgetGoodsDao();
    }

    /**
     * Ends the app's requests still in flight, so that no late answer reaches the next test's screens (the main
     * looper is cleared between tests; an answer posted after that would run in the next test).
     */
    private static void finishCalls() {
        Dispatcher dispatcher = ((OkHttpClient) ApiClient.getInstance().retrofit.callFactory()).dispatcher();
        dispatcher.cancelAll();
        long end = System.currentTimeMillis() + 3000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A new test is a new person at the screen: the app's 800 ms double-tap guard starts afresh. */
    private static void forgetLastClick() {
        try {
            Field last = UiUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app keeps one Toast for the whole process; a test environment's Toast is not valid in the next one. */
    private static void forgetToast() {
        try {
            Field toast = ToastUtils.class.getDeclaredField("toast");
            toast.setAccessible(true);
            toast.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void forgetGoodsDao() {
        try {
            Field instance = GoodsDao.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers METHOD http://host/path with a {"code":1,"msg":"","data":...} body. */
    public void ok(String method, String host, String path, String dataJson) {
        backend.put(method, host, path, "{\"code\":1,\"msg\":\"\",\"data\":" + dataJson + "}");
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            ShadowLooper.idleMainLooper();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
