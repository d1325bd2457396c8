package com.mivonor.duoshoubang.util;

import java.util.Random;

/**
 * 随机数工具类
 */
public class RandomUtil {
    private static final String TAG = "GLRandomUtil";

    /* Disable create */
    private RandomUtil() {
    }

    /**
     * 生成随机数
     * nextInt(n + 1)释义 生成一个大于等于0的随机数，小于等于n
     *
     * @param min 随机数最小值
     * @param max 随机数最大值
     * @return 应产生的随机数在最小值和最大值之间产生[min,max]，且不小于5
     */
    public static int randomInRange(int min, int max) {
        // min is raised to at least 1 and max to at least min, so nextInt(max) always gets a
        // positive bound.
        min = min > 0 ? min : 1;
        max = max > min ? max : min;

        Random rand = new Random();
        // Example: min 3 and max 10 give nextInt(10) in 0..9, mod 8 gives 0..7, so the result is
        // 3..10. Line 739 then lifts it to at least 5.
        int randNum = min + rand.nextInt(max) % (max - min + 1);
        randNum = randNum < 5 ? 5 : randNum;

        LogUtil.debug(TAG, "生成的随机数为：" + randNum);
        return randNum;
    }

}
