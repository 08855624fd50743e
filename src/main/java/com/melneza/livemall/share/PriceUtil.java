package com.melneza.livemall.share;

import java.math.BigDecimal;

/**
 * 价格计算：减去优惠后的价格，保留两位小数（避免浮点误差，如 29.9 - 10 = 19.9）。
 */
public class PriceUtil {

    public static double calculate(double price, double discount) {
        return BigDecimal.valueOf(price).subtract(BigDecimal.valueOf(discount))
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
