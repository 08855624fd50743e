package com.melneza.retrofithttp;

import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Rule
    public BackendRule rule = new BackendRule();

    static String await(final AtomicReference<String> ref) {
        BackendRule.await(() -> ref.get() != null);
        return ref.get();
    }

    static HttpCallback capture(final AtomicReference<String> ref) {
        return new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                ref.set(result);
            }

            @Override
            public void OnFailed(int errcode, String errmsg) {
                ref.set("failed " + errcode);
            }
        };
    }

    @Test
    public void signedHostGetsCommonParamsAndSignAndItsAnswerReachesTheCallback() {
        rule.backend.put("GET", "conf.mediahub.example", "/appversion/app_update", "{\"code\":100,\"desc\":\"new\"}");
        AtomicReference<String> result = new AtomicReference<>();

        ApiClient.getInstance().apiService.checkVersion("livemall", "official").enqueue(capture(result));

        assertEquals("{\"code\":100,\"desc\":\"new\"}", await(result));
        BackendStub.Request request = rule.backend.lastRequest("/appversion/app_update");
        assertNotNull(request);
        assertTrue(request.url, request.url.contains("app_name=livemall"));
        for (String param : new String[]{"sign=", "et=", "nonce_str=", "version_name=", "device_id=", "session_id="}) {
            assertTrue(param + " in " + request.url, request.url.contains(param));
        }
    }

    @Test
    public void otherHostsGetNoSign() {
        AtomicReference<String> result = new AtomicReference<>();

        ApiClient.getInstance().apiService.downloadFile("http://api.service.example/v1/nothing").enqueue(capture(result));

        assertEquals("failed -1", await(result).substring(0, 9));
        BackendStub.Request request = rule.backend.lastRequest("/v1/nothing");
        assertNotNull(request);
        assertFalse(request.url, request.url.contains("sign="));
    }

    @Test
    public void aMissingAnswerReachesTheCallbackAsOneFailure() {
        final List<String> calls = new CopyOnWriteArrayList<>();
        ApiClient.getInstance().apiService.downloadFile("http://api.service.example/v1/nothing").enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                calls.add("succeed " + result);
            }

            @Override
            public void OnFailed(int errcode, String errmsg) {
                calls.add("failed " + errcode);
            }
        });

        BackendRule.await(() -> !calls.isEmpty());
        long end = System.currentTimeMillis() + 500;
        BackendRule.await(() -> System.currentTimeMillis() > end);
        assertEquals("[failed -1]", calls.toString());
    }
}
