/*
 * Supplies a download task with the URL, the id and the target folder for one note's file,
 * building the folder from the user, the note's scene and the note id.
 */
package app.note.upload;

import com.blankj.utilcode.util.Utils;
import com.galtavo.entity.ann.DownloadParent;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;

import java.io.File;

/**
 * 笔记的下载参数，供下载任务使用。
 */
public final class NoteDownloadParent implements DownloadParent {
    public final NoteInfo noteInfo;
    public final String url;

    public NoteDownloadParent(NoteInfo noteInfo, String str) {
        this.noteInfo = noteInfo;
        this.url = str;
    }

    @Override
    public String downFile() {
        // The folder is the app's external "fold" directory plus userId/sceneCode/noteId/. For
        // example, user 7, scene code rt and note 42 give .../fold/7/rt/42.
        File externalFilesDir = Utils.getApp().getExternalFilesDir("fold");
        StringBuilder sb = new StringBuilder();
        sb.append(ServiceHub.getUser().getUserId());
        sb.append("/");
        String code = this.noteInfo.getNoteScene().getCode();
        sb.append(code);
        sb.append("/");
        sb.append(this.noteInfo.getNoteId());
        sb.append("/");
        File file = new File(externalFilesDir, sb.toString());
        String path = file.getAbsolutePath();
        Log.e("SynchronousManager", "downFile 地址：: " + path);
        kotlin.jvm.internal.Intrinsics.checkNotNull(path);
        return path;

    }

    @Override
    public String downId() {
        // The string form of the note id serves as the download id.
        return this.noteInfo.getNoteId().toString();
    }

    @Override
    public String downName() {
        // Uses the interface's default name.
        return DownloadParent.DefaultImpls.downName(this);
    }

    @Override
    public String downUrl() {
        return this.url;
    }
}
