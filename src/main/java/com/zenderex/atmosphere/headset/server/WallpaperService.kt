package com.zenderex.atmosphere.headset.server

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.blankj.utilcode.util.Utils
import com.bluetrum.abpartool.ParTool
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAskCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabNormalWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCompleteCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCustomWallpaperPackInfo

class WallpaperService {

    /**
     * 方法用于计算字节数组的CRC16校验码
     * ? CRC16校验码在数据传输中很常见，特别是在通信协议和文件校验场景中
     * ? 不同的CRC16标准可能有不同的参数（初始值、多项式、输入/输出反转等）
     * ? 这里实现的是一种常见的CRC16-CCITT标准
     */
    suspend fun calculateCrc16(data: ByteArray): Int {
        // Start value 0x0000 with polynomial 0x1021, no bit reflection and no final XOR, matches
        // CRC-16/XMODEM; for the ASCII bytes "123456789" the result is 0x31C3. Sign extension of
        // negative bytes and bits pushed above bit 15 never reach the low 16 bits, and the final
        // mask drops them.
        var crc: Int = 0x0000 // 初始化CRC16校验码为0

        // 遍历字节数组中的每个字节
        for (byteValue in data) {
            // 将当前字节值与CRC16校验码左移8位后异或
            // ? 这一步是将当前字节的影响引入到CRC计算中
            crc = crc xor (byteValue.toInt() shl 8)
            // 对8个位进行处理
            // ? CRC16算法有一个迭代的过程，每次处理一个位
            for (j in 0..7) {
                // 检查当前CRC值的最高位是否为1
                // ? 0x8000是二进制的1000 0000 0000 0000
                // ? 通过与运算检查最高位
                if (crc and 0x8000 != 0) {
                    // 如果高位为1，则先左移一位，然后与CRC-CCITT标准多项式0x1021异或
                    // ? 0x1021是CRC-CCITT标准的生成多项式
                    crc = (crc shl 1) xor 0x1021
                } else {
                    // 如果高位为0，简单地左移一位
                    // ? 不需要与多项式异或，只需左移
                    crc = crc shl 1
                }
            }
        }
        // 将最终CRC值限制在16位范围内并返回
        // ? 0xFFFF表示二进制的1111 1111 1111 1111
        return crc and 0xFFFF
    }

    /**
     *加载并旋转 Bitmap
     * @param path 原始图片文件路径
     * @param recycleOriginal 是否回收原始 Bitmap。建议设为 true 以节省内存。
     * @return 旋转后的新 Bitmap 对象，失败返回 null
     */
    fun loadAndRotate90(path: String, recycleOriginal: Boolean = true): Bitmap? {
        // 1. 获取原始图片,如果加载失败，直接返回 null
        val sourceBitmap = BitmapFactory.decodeFile(path) ?: return null

        // 2. 设置旋转矩阵
        val matrix = Matrix().apply {
            // A 90 degree rotation swaps the sides, so a 400x300 image comes back as 300x400.
            postRotate(90f)
        }

        // Only OutOfMemoryError is caught; a file that cannot be decoded has already returned
        // null.
        return try {
            // 3. 使用 createBitmap 创建一个新的旋转后的 Bitmap
            val rotatedBitmap = Bitmap.createBitmap(
                sourceBitmap, // 原始图片
                0, 0,         // 起始 x, y 坐标
                sourceBitmap.width, // 原始宽度
                sourceBitmap.height, // 原始高度
                matrix,       // 应用旋转矩阵
                true          // 开启双线性过滤（保持画质）
            )

            // 4. (可选) 回收原始 Bitmap 以释放内存，特别是对于大图
            if (recycleOriginal && rotatedBitmap != sourceBitmap) {
                // createBitmap can return the source instance itself, so recycling is skipped in
                // that case.
                sourceBitmap.recycle() // 释放原始图片内存
            }

            rotatedBitmap // 返回结果
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            // On this path the source is recycled even when recycleOriginal is false.
            sourceBitmap.recycle() // 发生内存溢出也要回收
            null
        }
    }

    /**
     * Throws NullPointerException when the image cannot be loaded or rotated, because the result
     * of loadAndRotate90 is unwrapped with !!.
     */
    suspend fun processImage(mCurrentPath: String): ByteArray {
        // 1. 旋转图片 (你的原有逻辑)
        val bitmap = loadAndRotate90(mCurrentPath)

        // 2. 获取宽高
        val width = bitmap!!.width
        val height = bitmap.height
        val resultBytes: ByteArray

        // 3. 获取像素数组
        // getPixels 返回的是 ARGB 格式的 Int 数组 (Preferred Android Format)
        val pixels = IntArray(width * height)
        // A stride equal to width packs rows with no padding, so pixel i is at index i in the
        // array.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // 4. 将 ARGB 数组直接转换为最终的字节数组 (Format-B)
        // 每个像素占4个字节，共 width * height * 4
        val imageBytes = ByteArray(width * height * 4)

        // Each ARGB Int becomes four bytes, alpha first; for example, 0x80FF4020 becomes 80 FF 40
        // 20.
        for (i in pixels.indices) {
            val argb = pixels[i]

            // 关键步骤：将 Int 转换为 Format-B 的字节顺序
            // 你的要求： B0=Alpha, B1=Red, B2=Green, B3=Blue

            imageBytes[i * 4] = (argb shr 24 and 0xFF).toByte() // B0 <- Alpha
            imageBytes[i * 4 + 1] = (argb shr 16 and 0xFF).toByte() // B1 <- Red
            imageBytes[i * 4 + 2] = (argb shr 8 and 0xFF).toByte() // B2 <- Green
            imageBytes[i * 4 + 3] = (argb and 0xFF).toByte() // B3 <- Blue
        }
        // The rotated dimensions are passed on. The !! makes a null result from rawToPar throw.
        resultBytes = ParTool.rawToPar(
            imageBytes,
            bitmap.width,
            bitmap.height,
            false,
            false,
            false
        )!!
        return resultBytes
    }

    /**
     * 千里传音-眼镜连接AB01，申请传取动态壁纸，传输结果确认返回
     * @param wallpaperSize 壁纸大小
     */
    suspend fun requestUpdateCustomWallpaper(wallpaperSize: Long): CabAskCustomWallpaperPackInfo {
        return UnifiedEarphoneCommandSupport.askCabCustomWallpaperFromLink(Utils.getApp(), wallpaperSize)
    }

    /**
     * 发送传壁纸数据
     * @param offset 偏移量
     * @param size 大小
     * @param fragmentData 数据
     */
    suspend fun sendCustomWallpaperData(
        offset: Long,
        size: Long,
        fragmentData: ByteArray
    ): CabSendDataCustomWallpaperPackInfo {
        return UnifiedEarphoneCommandSupport.sendCabCustomWallpaperDataFromLink(
            Utils.getApp(),
            offset,
            size,
            fragmentData
        )
    }

    /**
     * AB01传输端收完数据且校验通过，主动推送校验状态
     * @param size 校验长度
     * @param crc16 表示校验码
     */
    suspend fun sendCustomWallpaperDataComplete(
        size: Long,
        crc16: Int
    ): CabSendDataCompleteCustomWallpaperPackInfo {
        return UnifiedEarphoneCommandSupport.sendCabCustomWallpaperCompleteFromLink(
            Utils.getApp(),
            size,
            crc16
        )
    }

    /**
     * 壁纸设置指令
     * @param index 壁纸下标
     */
    suspend fun setWallpaper(index: Int): Boolean {
        // Only result code 0 counts as success; any other code gives false.
        return UnifiedEarphoneCommandSupport.setCabNormalWallpaperFromLink(
            Utils.getApp(),
            index
        ).result == 0
    }
}
