/*
 * Measures the filesystem that holds a directory: StatFs block size times the total and available
 * block counts gives total and free bytes, returned as a two-element array.
 */
package com.galtavo.transaient.funs.down.utils;

import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class DownUtils {

    /**
     * 通过File的构造函数接受路径参数
     * @param path 目录路径
     * @return 返回长度为2的long数组，数组元素分别为总空间和可用空间
     */
    public static long[] getCacheSpace(String path) throws IOException {
        long[] cacheSpaces = new long[2];

        File file = new File(path);
        // Missing paths and plain files fail here with an IOException before StatFs is built.
        if (!file.exists() || !file.isDirectory()) {
            System.out.println("Path is invalid or not a directory: " + path);
            throw new IOException("Path is invalid or not a directory: " + path);
        }

        StatFs sf = new StatFs(file.getPath());
        long blockSize = sf.getBlockSizeLong();
        long blockCount = sf.getBlockCountLong();
        long availableCount = sf.getAvailableBlocksLong();

        // For example, 4096-byte blocks and 1000 blocks give 4,096,000 bytes.
        cacheSpaces[0] = blockSize * blockCount;
        cacheSpaces[1] = blockSize * availableCount;
        return cacheSpaces;
    }
}
