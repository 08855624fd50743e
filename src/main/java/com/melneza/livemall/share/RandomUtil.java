/*
 * Produces a random integer from 1 to 5000 inclusive, using a fresh Random on each call.
 */
package com.melneza.livemall.share;

import java.util.Random;

public class RandomUtil {
    public static int nextRandomNumber() {
        Random random = new Random();
        // nextInt 返回的是 [0,x) 之间的随机数，我们只要1-x
        return random.nextInt(5000) + 1;
    }
}
