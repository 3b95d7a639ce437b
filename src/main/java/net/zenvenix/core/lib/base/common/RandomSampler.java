package net.zenvenix.core.lib.base.common;

import java.util.Random;

/**
 * 抽样用的随机数
 */
public class RandomSampler {

    private static final Random random = new Random();

    /** 返回 [0, bound) 内的随机整数 */
    public static int sample(int bound) {
        return random.nextInt(bound);
    }
}
