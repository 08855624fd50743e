package com.melneza.livemall.share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {

    @Test
    public void dropsOnlyATrailingZeroOfTheCents() {
        assertEquals("30.5", PriceFormatter.formatPrice(30.5));
        assertEquals("30.05", PriceFormatter.formatPrice(30.05));
        assertEquals("19.99", PriceFormatter.formatPrice(19.994));
        assertEquals("12.0", PriceFormatter.formatPrice(12));
    }
}
