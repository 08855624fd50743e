package com.melneza.livemall.share;

import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigManagerTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void reportsTheSwitchesTheServerSent() {
        rule.ok("POST", "social.shopnode.example", "/v1/base/conf", "{"
                + "\"live_open\":true,"
                + "\"customer_service_open\":true,"
                + "\"small_envelope_open\":false,"
                + "\"fans_medal_open\":true,"
                + "\"treasure_box_conf\":{\"open\":true,\"check_time_interval\":45},"
                + "\"group_live_recommend_product_name\":{\"product_name\":\"group_live\",\"product_name_level1\":\"find\"}"
                + "}");
        final AppConfigManager config = AppConfigManager.getInstance();
        assertFalse(config.isTreasureBox());

        config.requestConfig();
        BackendRule.await(() -> "group_live".equals(config.getProductName()));

        assertTrue(config.isLiveOpen());
        assertTrue(config.isCustomerServiceOpen());
        assertFalse(config.isSmallEnvelopeOpen());
        assertTrue(config.isFanMedal());
        assertTrue(config.isTreasureBox());
        assertEquals(45, config.getTreasureBoxInterval());
        assertEquals("find", config.getProductNameLevel1());
        assertEquals("POST", rule.backend.lastRequest("/v1/base/conf").method);
    }
}
