/*
 * Formats a price to two decimals and drops one trailing zero: 30.50 gives 30.5, 30.00 gives 30.0,
 * and 30.05 stays as it is.
 */
package com.melneza.livemall.share;

import android.text.TextUtils;

public class PriceFormatter {
    /**
     * 保留两位小数，第二位小数为0时去掉，如30.50显示成30.5，但是30.05则还是30.05
     */
    public static String formatPrice(double price) {
        String priceStr = "";
        try {
            priceStr = String.format("%.2f", price);
            int dIndex = priceStr.indexOf(".");
            String substring = priceStr.substring(dIndex + 1);
            if (!TextUtils.isEmpty(substring)) {
                if (substring.length() == 2) {
                    // Only the last digit is checked, so at most one zero is removed.
                    if ("0".equals(substring.substring(1))) {
                        priceStr = priceStr.substring(0, priceStr.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            priceStr = "";
        }

        return priceStr;
    }
}
