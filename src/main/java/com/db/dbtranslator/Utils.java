package com.db.dbtranslator;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.util.ArrayList;

/**
 * Helpers for choosing tokens from score arrays and for converting script.
 */
public class Utils {

    /**
     * Return the index of the largest element in the given array
     *
     * @param array The "normal" float array we want to find the largest
     *
     * @return The index of the largest element in the array, -1 generally means invalid
     *
     */
    public static int getIndexOfLargest( float[] array ){
        if ( array == null || array.length == 0 ) return -1; // null or empty

        // Because the comparison is strict, ties keep the first index: [1, 3, 3] gives 1. If the
        // array holds only NaN or negative infinity, the result is 0.
        int largest = 0;
        float largest_value = -Float.MAX_VALUE;
        for ( int i = 0; i < array.length; i++ )
        {
            if ( array[i] > largest_value)
            {
                largest = i;
                largest_value = array[i];
            }
        }
        return largest; // position of the first largest found
    }

    /**
     * Return the index of the largest element in the given array
     *
     * @param array The "normal" double array we want to find the largest
     *
     * @return The index of the largest element in the array, -1 generally means invalid
     *
     */
    public static int getIndexOfLargest( double[] array ){
        if ( array == null || array.length == 0 ) return -1; // null or empty

        int largest = 0;
        double largest_value = -Double.MAX_VALUE;
        for ( int i = 0; i < array.length; i++ )
        {
            if ( array[i] > largest_value)
            {
                largest = i;
                largest_value = array[i];
            }
        }
        return largest; // position of the first largest found
    }

    /**
     获取最大值对应的索引下标
     */
    public static int getIndexOfLargest( float[] array, ArrayList<Integer> suppressTokens ){
        if ( array == null || array.length == 0 ){
            return -1;
        }
        // Suppressed indices are never chosen. If no unsuppressed element exceeds
        // -Float.MAX_VALUE, 0 is returned even when 0 is suppressed. A null suppressTokens list
        // throws.
        int largest = 0;
        float largest_value = -Float.MAX_VALUE;
        for ( int i = 0; i < array.length; i++ ){
            if ( array[i] > largest_value && !suppressTokens.contains(i))
            {
                largest = i;
                largest_value = array[i];
            }
        }
        return largest; // 第一个找到的最大值的位置
    }

    /**
     获取最大值对应的索引下标
     */
    public static int getIndexOfLargest( double[] array, ArrayList<Integer> suppressTokens ){
        if ( array == null || array.length == 0 ){
            return -1;
        }
        int largest = 0;
        double largest_value = -Double.MAX_VALUE;
        for ( int i = 0; i < array.length; i++ ){
            if ( array[i] > largest_value && !suppressTokens.contains(i))
            {
                largest = i;
                largest_value = array[i];
            }
        }
        return largest; // 第一个找到的最大值的位置
    }

    /**
     LogSumExp返回输入的指数总和的对数。
     */
    public static double logSumExp(float[] arr) {
        // Exponentiating directly overflows to infinity for inputs above about 709. An empty array
        // gives log(0), which is negative infinity.
        double sum = 0.0;
        for (float v : arr) {
            sum += Math.exp(v);
        }
        return Math.log(sum);
    }

    /**
     * LogSumExp 函数的实现，
     * 提高计算的稳定性
     * @param probsList 输入的概率数组
     * @return 计算后的结果
     */
    public static double logSumExpFast(float[] probsList) {
        // Subtracting the maximum makes the largest term exp(0) = 1, so the sum cannot overflow.
        double a = Double.NEGATIVE_INFINITY; // 设置 a 为 NEGATIVE_INFINITY
        for (float prob : probsList) {
            if (prob > a) {
                a = prob; // 找到最大值
            }
        }

        // 如果找不到比 NEGATIVE_INFINITY 更大的值，a 将保持不变
        double sum = 0.0; // 初始化 sum
        // Terms at least 20 below the maximum are skipped, since each is under about 2.1e-9. For
        // example, [0, -1] gives log(1 + 0.368) = 0.313.
        double threshold = -20; // 设定阈值

        for (float prob : probsList) {
            double diff = prob - a; // 计算 prob - a
            if (diff > threshold) { // 只处理大于阈值的值
                sum += Math.exp(diff); // 累加 exp(prob - a)
            }
        }

        return Math.log(sum) + a; // 返回 log(sum) + a
    }

    /**
     * LogSumExp 的近似：直接取最大值
     * @param probsList 输入的概率数组
     * @return 数组中的最大值
     */
    public static double logSumExpFaster(float[] probsList) {
        // The result underestimates the true value by at most log(n). For example, [0, 0] gives 0
        // instead of 0.693.
        double a = Double.NEGATIVE_INFINITY; // 设置 a 为 NEGATIVE_INFINITY
        for (float prob : probsList) {
            if (prob > a) {
                a = prob; // 找到最大值
            }
        }
        // 如果找不到比 NEGATIVE_INFINITY 更大的值，a 将保持不变
        return a; // 返回最大值
    }

    /**
     * 计算 softmax
     * @param score P_i
     * @param scoreList P_1,P_2,...,P_i,...,P_n
     * @return Softmax(P_i)
     */
    public static double softmax(float score, float []scoreList) {
        // The sum is recomputed on every call, and score need not be one of the list's entries.
        // For example, score 1 with list [1, 1] gives 0.5.
        double sum = 0.0;
        for(float item : scoreList) {
            sum += Math.exp(item);
        }
        return Math.exp(score)/sum;
    }

    /**
     * 繁体中文转简体中文
     */
    public static String traditionalToSimplified(String input) {
        // Null and empty input both map to "".
        if (input == null || input.isEmpty()) {
            return ""; // 返回空字符串或其他的默认值
        }
        return ZhConverterUtil.toSimple(input);
    }
}
