/*
 * Builds per-user paths under the app's external or internal files directories for recordings,
 * exports, offline model data and logs, and moves finished files into a per-user "fold" tree. Most
 * paths start with ServiceHub.getUser().userId, so calls expect a current user. Move methods copy
 * the source to a target, delete the source only after a successful copy, and return the new
 * absolute path, or the original path if any step fails. Export methods create the file with its
 * parent folders, write the content, and return the file or null. The matching delete methods
 * remove a whole note folder.
 */
package com.galtavo.transaient.proider.file

import android.graphics.Bitmap
import android.text.TextUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SDCardUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import app.reflect.getStringRes
import java.io.File
import java.io.IOException

/**
 * Holds no fields; every method reads the app context and the current user at call time.
 */
class FileImpl {


    //录音文件
    private fun createFile(path: String, prefix: String? = ""): File {
        // Null and the default empty prefix both count as empty, so path "x" gives
        // userId/x/audioFile.wav and prefix "a" gives userId/x/a_audioFile.wav.
        val file: File = if (SDCardUtils.isSDCardEnableByEnvironment()) {
            //sd卡路径
            if (TextUtils.isEmpty(prefix)) {
                File(
                    Utils.getApp().getExternalFilesDir("file"),
                    ServiceHub.getUser().userId + "/" + path + "/audioFile.wav"
                )
            } else {
                File(
                    Utils.getApp().getExternalFilesDir("file"),
                    ServiceHub.getUser().userId + "/" + path + "/" + prefix + "_" + "audioFile.wav"
                )
            }

        } else {
            //内存路径
            File(Utils.getApp().filesDir, ServiceHub.getUser().userId + "/" + path + "/" + (if (TextUtils.isEmpty(prefix)) "" else prefix + "_") + "audioFile.wav")
        }
        // Creates missing parent folders and an empty file, but keeps an existing one, so repeated
        // calls with the same scene and prefix return the same file. The result is ignored.
        FileUtils.createOrExistsFile(file)
        return file
    }

    /**
     * 创建音频文件
     */
    fun getRecordPath(mScene: SceneType, prefix: String? = ""): File {
        // The scene code becomes the folder under the user directory.
        return createFile(mScene.code, prefix)
    }

    /**
     * 创建logcat本地地址
     */
    fun getLogPath(name: String): String {
        //sd卡路径
        val file: File = File(Utils.getApp().getExternalFilesDir("export"), "$name.log")
        // Only builds the path; neither the export folder nor the file is created here.
        return file.absolutePath
    }

    /**
     * 创建case BLE debug日志文件路径
     */
    fun getBleTracePath(): String {
        // Fixed name at the root of the external files directory, with no per-user folder.
        return File(Utils.getApp().getExternalFilesDir(null), "case_ble_debug.log").absolutePath
    }

    /**
     * 判断离线通话录音下载目录是否可写
     */
    fun isOfflineCallRecordingDownloadPathValid(id: String): Boolean {
        // runCatching turns the blank-id require failure, or any other exception, into false.
        return runCatching {
            val parent = getOfflineCallRecordingDownloadPath(id).parentFile
            // The directory is created before canWrite is checked, because a missing folder would
            // report not writable.
            parent != null && FileUtils.createOrExistsDir(parent) && parent.canWrite()
        }.getOrDefault(false)
    }

    fun nativeProtocolRecordStorageRootOrNull(): File? {
        // Returns null instead of falling back to internal storage as createFile does; the folder
        // is not created.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) return null
        val root = Utils.getApp().getExternalFilesDir("file") ?: return null
        return File(root, ServiceHub.getUser().userId)
    }

    /**
     * 获取离线语音模型路径
     */
    fun getSpeechModelPath(): File {
        return File(Utils.getApp().getExternalFilesDir("offline")!!.absolutePath, "service")
    }

    /**
     * 获取离线模型路径
     */
    fun getOfflinePath(): File {
        return Utils.getApp().getExternalFilesDir("offline")!!
    }

    /**
     * 获取离线模型配置文件
     */
    fun getOfflineModelConfigPath(): File {
        return File(Utils.getApp().getExternalFilesDir("offline")!!.absolutePath, "model_config.json")
    }

    /**
     * 判断尽量使用外部存储目录，否则用应用私有目录
     */
    fun getOfflineCallRecordingDownloadPath(id: String): File {
        // A blank id throws IllegalArgumentException before any path is built.
        require(id.isNotBlank()) { "id must not be blank" }
        // Falls back to filesDir when external storage is unavailable.
        val root = Utils.getApp().getExternalFilesDir("file") ?: Utils.getApp().filesDir
        // For id "42" the result is root/down/thly/42; only its parent folder is created, not the
        // file itself.
        return File(root, "down/thly/$id").also {
            FileUtils.createOrExistsDir(it.parentFile)
        }
    }

    /**
     * 移动到对应的文件后获取路径
     */
    fun moveFile(
        sFilePath: String,
        prefixPath: String,
        namePath: String,
        id: String
    ): String {
        // Starts as the input so every failure branch returns the caller's original path.
        var newPath = sFilePath
        if (!TextUtils.isEmpty(sFilePath)) {
            val file = File(sFilePath)
            if (file.exists()) {
                // The timestamp is whole seconds: namePath "rec", 5000 ms and extension "wav" give
                // "rec_5.wav". A source without an extension gives "rec_5.".
                val fileName = namePath + "_" + System.currentTimeMillis() / 1000 + "." + FileUtils.getFileExtension(
                    file
                )
                val newFile = File(
                    Utils.getApp().getExternalFilesDir("fold"),
                    ServiceHub.getUser().userId + "/" + prefixPath + "/" + id + "/" + fileName
                )
                // Clears an earlier file with the same name, which happens when two moves with the
                // same namePath and id fall in the same second.
                if (newFile.exists()) {
                    FileUtils.delete(newFile)
                }
                // The source is deleted only after the copy succeeds; the delete result is not
                // checked, so the source may remain.
                if (FileUtils.copy(file, newFile)) {
                    newPath = newFile.absolutePath
                    FileUtils.delete(sFilePath)
                } else {
                    Log.e("AudioTranscription", "path:$sFilePath 复制失败")
                }
            } else {
                Log.e("AudioTranscription", "path:$sFilePath 文件不存在")
            }
        } else {
            Log.e("AudioTranscription", "path:$sFilePath 路径为空")
        }
        return newPath
    }

    /**
     * 移动到对应的文件后获取路径
     */
    fun moveCallRecordingFile(
        sFilePath: String,
        prefixPath: String,
        namePath: String,
        id: String
    ): String {
        // Same steps and target layout as moveFile; only the caller differs.
        var newPath = sFilePath
        if (!TextUtils.isEmpty(sFilePath)) {
            val file = File(sFilePath)
            if (file.exists()) {
                val fileName = namePath + "_" + System.currentTimeMillis() / 1000 + "." + FileUtils.getFileExtension(
                    file
                )
                val newFile = File(
                    Utils.getApp().getExternalFilesDir("fold"),
                    ServiceHub.getUser().userId + "/" + prefixPath + "/" + id + "/" + fileName
                )
                if (newFile.exists()) {
                    FileUtils.delete(newFile)
                }
                if (FileUtils.copy(file, newFile)) {
                    newPath = newFile.absolutePath
                    FileUtils.delete(sFilePath)
                } else {
                    Log.e("AudioTranscription", "path:$sFilePath 复制失败")
                }
            } else {
                Log.e("AudioTranscription", "path:$sFilePath 文件不存在")
            }
        } else {
            Log.e("AudioTranscription", "path:$sFilePath 路径为空")
        }
        return newPath
    }

    /**
     * 移动到对应的文件后获取路径
     */
    fun moveWelnoVelFile(
        sFilePath: String,
        prefixPath: String,
        namePath: String,
        id: String
    ): String {
        // Same steps and target layout as moveFile.
        var newPath = sFilePath
        if (!TextUtils.isEmpty(sFilePath)) {
            val file = File(sFilePath)
            if (file.exists()) {
                val fileName = namePath + "_" + System.currentTimeMillis() / 1000 + "." + FileUtils.getFileExtension(
                    file
                )
                val newFile = File(
                    Utils.getApp().getExternalFilesDir("fold"),
                    ServiceHub.getUser().userId + "/" + prefixPath + "/" + id + "/" + fileName
                )
                if (newFile.exists()) {
                    FileUtils.delete(newFile)
                }
                if (FileUtils.copy(file, newFile)) {
                    newPath = newFile.absolutePath
                    FileUtils.delete(sFilePath)
                } else {
                    Log.e("AudioTranscription", "path:$sFilePath 复制失败")
                }
            } else {
                Log.e("AudioTranscription", "path:$sFilePath 文件不存在")
            }
        } else {
            Log.e("AudioTranscription", "path:$sFilePath 路径为空")
        }
        return newPath
    }

    /**
     * 获取音译翻译地址
     */
    fun getYyFyPath(prefix: String, suffix: String, mNoteInfoItemDetails: NoteInfoItemDetails): File {
        // prefix "p", suffix "s", noteId 7 and detailsId 9 give fold/userId/p/7/9/p_s. There is no
        // timestamp, so repeated calls return the same path.
        val noteName = "${prefix}_$suffix"
        val fileName = "${mNoteInfoItemDetails.noteId}/${mNoteInfoItemDetails.noteItemDetailsId}/$noteName"
        val newFile = File(Utils.getApp().getExternalFilesDir("fold"), ServiceHub.getUser().userId + "/" + prefix + "/" + fileName)
        // Creates the empty target and its folders so moveYyfyFile has somewhere to copy into.
        FileUtils.createOrExistsFile(newFile)
        return newFile
    }

    /**
     * 移动到对应的文件后获取路径
     */
    fun moveYyfyFile(
        sFilePath: String,
        prefix: String,
        suffix: String,
        mNoteInfoItemDetails: NoteInfoItemDetails
    ): String {
        var newPath = sFilePath
        if (!TextUtils.isEmpty(sFilePath)) {
            val file = File(sFilePath)
            if (file.exists()) {
                // The target already exists from getYyFyPath, and unlike moveFile there is no
                // delete before the copy.
                val newFile = getYyFyPath(prefix, suffix, mNoteInfoItemDetails)
                if (FileUtils.copy(file, newFile)) {
                    newPath = newFile.absolutePath
                    FileUtils.delete(file)
                } else {
                    Log.e("AudioTranscription", "path:$sFilePath 复制失败")
                }
            } else {
                Log.e("AudioTranscription", "path:$sFilePath 文件不存在")
            }
        } else {
            Log.e("AudioTranscription", "path:$sFilePath 路径为空")
        }
        return newPath
    }

    /**
     * 导出图片
     */
    fun exportImageFile(note: NoteInfo, bitmap: Bitmap): File? {
        val userId = ServiceHub.getUser().userId
        val resultFile = File(Utils.getApp().getExternalFilesDir("export"), "$userId/image")
        // Strips spaces and turns hyphens into underscores, so "My Note-1" becomes "MyNote_1".
        val name = note.noteName.replace(" ", "").replace("-","_")
        val file = File(
            resultFile,
            "${note.noteScene.code}/${note.noteId}/$name.png"
        )
        // Returns null if the file cannot be created or the PNG cannot be saved.
        if (FileUtils.createOrExistsFile(file)) {
            if (ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG))
                return file
        }
        return null
    }

    /**
     * 导出摘要文件
     */
    fun exportSummarizeFile(note: NoteInfo, content: String): File? {
        val userId = ServiceHub.getUser().userId
        val resultFile = File(Utils.getApp().getExternalFilesDir("export"), "$userId/text")
        val name = note.noteName.replace(" ", "").replace("-","_")
        // A localized summary suffix keeps this file apart from exportFile's plain .txt in the
        // same note folder.
        val file = File(
            resultFile,
            "${note.noteScene.code}/${note.noteId}/$name${getStringRes(R.string.summary_25f9c7)}.txt"
        )
        if (FileUtils.createOrExistsFile(file)) {
            if (FileIOUtils.writeFileFromString(file, content))
                return file
        }
        return null
    }

    fun exportFile(note: NoteInfo, content: String): File? {
        // Blank content returns null without touching the disk; exportSummarizeFile has no such
        // check.
        if (content.isBlank()) return null
        val userId = ServiceHub.getUser().userId
        val resultFile = File(Utils.getApp().getExternalFilesDir("export"), "$userId/text")
        val name = note.noteName.replace(" ", "").replace("-","_")
        val file = File(
            resultFile,
            "${note.noteScene.code}/${note.noteId}/$name.txt"
        )
        if (FileUtils.createOrExistsFile(file)) {
            if (FileIOUtils.writeFileFromString(file, content))
                return file
        }
        return null
    }

    /**
     * Declares IOException for Java callers.
     */
    @Throws(IOException::class)
    fun createNameImageFile(suffix: String = ".jpg"): File? {
        // ".png" is kept as given, and "png" becomes ".png".
        val extName = when {
            suffix.startsWith(".") -> suffix
            else -> ".$suffix"
        }
        // Wipes the user's whole temp folder first, so a file from an earlier call is gone once
        // this is called again.
        FileUtils.delete(File(Utils.getApp().getExternalFilesDir("file"), "${ServiceHub.getUser().userId}/temp"))
        val file = File(
            Utils.getApp().getExternalFilesDir("file"),
            "${ServiceHub.getUser().userId}/temp/temp_ai_${System.currentTimeMillis()}$extName"
        )
        // Deletes any old file at the path and creates a new empty one, returning null if that
        // fails.
        if (FileUtils.createFileByDeleteOldFile(file))
            return file
        return null
    }

    fun delExportFile() {
        // Removes every note's text exports for the user, both plain and summary files.
        FileUtils.delete(File(Utils.getApp().getExternalFilesDir("export"), "${ServiceHub.getUser().userId}/text"))
    }

    /**
     * 删除导出的图片
     */
    fun delExportImageFile(note: NoteInfo) {
        val userId = ServiceHub.getUser().userId
        val resultFile = File(Utils.getApp().getExternalFilesDir("export"), "$userId/image")
        // Deletes the note's scene/noteId folder, so the image is removed whatever name it was
        // saved under.
        FileUtils.delete(File(resultFile, "${note.noteScene.code}/${note.noteId}"))
    }

    /**
     * 删除导出的文件
     */
    fun delExportTxtFile(note: NoteInfo) {
        val userId = ServiceHub.getUser().userId
        val resultFile = File(Utils.getApp().getExternalFilesDir("export"), "$userId/text")
        // Removes both the plain and the summary text export of this note.
        FileUtils.delete(File(resultFile, "${note.noteScene.code}/${note.noteId}"))
    }
}
