/*
 * Models a note: a Room "note" row holding its identity, timestamps, scene, sync state, task
 * status and display fields, plus content that exists only in memory, such as detail entries,
 * images and flash data, which are marked @Ignore. The constructor picks the note type and an
 * initial detail list from the scene. setNoteInfoItemDetails stamps each entry with this note's id
 * and takes the preview text from the first entry, and getPreview, getSummarizeContent and
 * getTranslateContent read back from that list. State helpers turn noteState and the string codes
 * in thirdTaskStatus into yes/no checks.
 */
package com.galtavo.entity.note;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.blankj.utilcode.util.Utils;
import com.galtavo.entity.ann.NoteState;
import com.galtavo.entity.ann.NoteTabType;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.string.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 笔记内容
 */
@Entity(tableName = "note",
        indices = {@Index("noteId")},
        ignoredColumns = {"langCn", "targetLangCn", "genTime"})
public class NoteInfo implements Serializable {


    // Defaults to the recording-transcription scene, so a plain new NoteInfo() gets the long-note
    // type and one empty detail entry.
    public NoteInfo() {
        this(SceneType.RecordingTranscription.INSTANCE);
    }

    // Gets a fresh random UUID at construction. Gson reads it from either "noteId" or
    // "contentUuid" in JSON.
    @NonNull
    @PrimaryKey
    @SerializedName(alternate = "contentUuid", value = "noteId")
    private String noteId = UUID.randomUUID().toString();//笔记id

    // Builds six entries that alternate between role 1 and role 2, with text and translation taken
    // from string resources. They are assigned through setNoteInfoItemDetails while the scene is
    // still the default recording transcription, so the preview becomes the first entry's text.
    public static NoteInfo createSampleNote() {
        NoteInfo noteInfo = new NoteInfo();
        noteInfo.setNoteName(Utils.getApp().getString(R.string.entity_note_example_name));
        NoteDetailsList<NoteInfoItemDetails> itemDetails = new NoteDetailsList<>();
        NoteInfoItemDetails noteInfoItemDetails_1 = new NoteInfoItemDetails(Utils.getApp().getString(R.string.entity_note_example_detail_0),
                Utils.getApp().getString(R.string.entity_note_example_translate_0));
        noteInfoItemDetails_1.setRole(1);
        itemDetails.add(noteInfoItemDetails_1);

        NoteInfoItemDetails noteInfoItemDetails_2 = new NoteInfoItemDetails(Utils.getApp().getString(R.string.entity_note_example_detail_1),
                Utils.getApp().getString(R.string.entity_note_example_translate_1));
        noteInfoItemDetails_2.setRole(2);
        itemDetails.add(noteInfoItemDetails_2);

        NoteInfoItemDetails noteInfoItemDetails_3 = new NoteInfoItemDetails(Utils.getApp().getString(R.string.entity_note_example_detail_2),
                Utils.getApp().getString(R.string.entity_note_example_translate_2));
        noteInfoItemDetails_3.setRole(1);
        itemDetails.add(noteInfoItemDetails_3);

        NoteInfoItemDetails noteInfoItemDetails_4 = new NoteInfoItemDetails(Utils.getApp().getString(R.string.entity_note_example_detail_3),
                Utils.getApp().getString(R.string.entity_note_example_translate_3));
        noteInfoItemDetails_4.setRole(2);
        itemDetails.add(noteInfoItemDetails_4);

        NoteInfoItemDetails noteInfoItemDetails_5 = new NoteInfoItemDetails(Utils.getApp().getString(R.string.entity_note_example_detail_4),
                Utils.getApp().getString(R.string.entity_note_example_translate_4));
        noteInfoItemDetails_5.setRole(1);
        itemDetails.add(noteInfoItemDetails_5);

        NoteInfoItemDetails noteInfoItemDetails_6 = new NoteInfoItemDetails(Utils.getApp().getString(R.string.entity_note_example_detail_5),
                Utils.getApp().getString(R.string.entity_note_example_translate_5));
        noteInfoItemDetails_6.setRole(2);
        itemDetails.add(noteInfoItemDetails_6);

        // The note stores a new list but shares the same entry objects, so the language setup in
        // the loop below still reaches the note's own entries.
        noteInfo.setNoteInfoItemDetails(itemDetails);

        for (int i = 0; i < itemDetails.size(); i++) {
            NoteInfoItemDetails noteInfoItemDetail = itemDetails.get(i);
            // Role 1 entries get Chinese as source and English as target, and role 2 entries get
            // the reverse. Entries with any other role would keep their languages unchanged.
            if (noteInfoItemDetail.getRole() == 1) {
                noteInfoItemDetail.setSourceLanguage(new LanguageBean("简体中文", "zh-CHS", 0,
                        "", "", "", "", "",
                        "", "", "", "轻点麦克风说中文", "说中文"));

                noteInfoItemDetail.setTargetLanguage(new LanguageBean("英文", "en", 0,
                        "", "", "", "", "",
                        "", "", "", "Tap mic to speak English", "Speak English"));
            } else if (noteInfoItemDetail.getRole() == 2) {
                noteInfoItemDetail.setSourceLanguage(new LanguageBean("英文", "en", 0,
                        "", "", "", "", "",
                        "", "", "", "Tap mic to speak English", "Speak English"));

                noteInfoItemDetail.setTargetLanguage(new LanguageBean("简体中文", "zh-CHS", 0,
                        "", "", "", "", "",
                        "", "", "", "轻点麦克风说中文", "说中文"));
            }
        }


        // The sample tab type makes isSample() return true. The scene is switched only after the
        // preview has already been taken from the details.
        noteInfo.setNoteType(NoteTabType.SampleTabType.INSTANCE.getType());
        noteInfo.setNoteScene(SceneType.PhoneticTranslation.INSTANCE);

        // Fixed creation and update times replace the current time set by the field initializer,
        // so every sample note carries the same values.
        noteInfo.setCreateTimeMillis(1747820449000L);
        noteInfo.setUpdateTimeMillis(1747820449000L);
        return noteInfo;
    }

    private String noteNetId = "";//笔记的在线id

    // Field initializers run before this body, so the "" default of noteName is replaced here by
    // the default name resource. Scenes are matched by their code string: simultaneous
    // interpretation and the three recording scenes start with one empty entry and the long-note
    // type, voice translation gets the dialogue type, the two video scenes get the video-call
    // type, and any other scene keeps type 0 with an empty list. New notes always start in the
    // local state.
    public NoteInfo(SceneType sceneType) {
        noteName = Utils.getApp().getString(R.string.entity_note_default_name);
        noteState = NoteState.LocalNoteState.INSTANCE;

        noteScene = sceneType;
        if (TextUtils.equals(sceneType.getCode(), SceneType.SimultaneousInterpretation.INSTANCE.getCode()) || //同声传译
                TextUtils.equals(sceneType.getCode(), SceneType.OfflineCallRecording.INSTANCE.getCode()) || //通话录音
                TextUtils.equals(sceneType.getCode(), SceneType.OfflineLiveRecording.INSTANCE.getCode()) || //现场录音
                TextUtils.equals(sceneType.getCode(), SceneType.RecordingTranscription.INSTANCE.getCode())) {//录音转写
            noteInfoItemDetails = new NoteDetailsList<>();
            noteInfoItemDetails.add(new NoteInfoItemDetails());
            noteType = NoteTabType.LongNoteTabType.INSTANCE.getType();
        } else if (TextUtils.equals(sceneType.getCode(), SceneType.PhoneticTranslation.INSTANCE.getCode())) {//语音翻译
            noteType = NoteTabType.DialogueNoteTabType.INSTANCE.getType();
            noteInfoItemDetails = new NoteDetailsList<>();
        } else if (TextUtils.equals(sceneType.getCode(), SceneType.VideoTranscription.INSTANCE.getCode()) ||//视频转写
                TextUtils.equals(sceneType.getCode(), SceneType.AudioVideoTranslation.INSTANCE.getCode())) {//音视频翻译
            noteType = NoteTabType.VideoCallNoteTabType.INSTANCE.getType();
            noteInfoItemDetails = new NoteDetailsList<>();
        } else {
            noteInfoItemDetails = new NoteDetailsList<>();
        }
    }

    // Set to the current time when the object is built; copy and createSampleNote overwrite it.
    private long createTimeMillis = System.currentTimeMillis();//创建时间
    private long updateTimeMillis;//更新时间
    private int noteType;//笔记类型
    private SceneType noteScene;//笔记场景
    private NoteState noteState;//笔记状态
    // Gson reads this from either "filePath" or "audioUrl".
    @SerializedName(alternate = "audioUrl", value = "filePath")
    private String filePath;//文件路径
    private int versionCode;//版本号
    // Together with a non-local state, this flag makes isEditModel return true.
    private boolean localVersionCode;
    // Not stored by Room, but copy carries it over in memory.
    @Ignore
    private boolean synchronizeOrNot;//是否已同步
    // The state helpers compare it as a string: "0" means unprocessed, "1" processing, "10"
    // success and "20" error. It starts as "".
    private String thirdTaskStatus = "";//任务状态
    private String thirdTaskId = "";
    // langCn, targetLangCn and genTime are kept out of the table by the entity's ignoredColumns,
    // even though they have no @Ignore.
    private String langCn;//原始记录语言
    private String targetLangCn;//目标翻译语言
    private Long genTime;
    @Ignore
    private String colorTag;

    // Builds on the default constructor, then overwrites the id, names, times, type, scene, state,
    // version fields, size, preview, longTime and emoji tag. Fields not assigned here, such as
    // filePath, thirdTaskStatus, thirdTaskId, images and colorTemplateTag, keep the new object's
    // defaults.
    public NoteInfo copy() {
        NoteInfo noteInfo = new NoteInfo();
        noteInfo.noteId = noteId;
        noteInfo.noteNetId = noteNetId;
        noteInfo.noteName = noteName;
        noteInfo.createTimeMillis = createTimeMillis;
        noteInfo.updateTimeMillis = updateTimeMillis;
        noteInfo.noteType = noteType;
        noteInfo.noteScene = noteScene;
        noteInfo.noteState = noteState;
        noteInfo.versionCode = versionCode;
        noteInfo.localVersionCode = localVersionCode;
        noteInfo.synchronizeOrNot = synchronizeOrNot;
        noteInfo.size = size;
        noteInfo.preview = preview;
        noteInfo.longTime = longTime;
        // The copy gets its own empty detail list rather than the source's entries.
        noteInfo.noteInfoItemDetails = new NoteDetailsList<>();
        noteInfo.emojiTag = emojiTag;
        return noteInfo;
    }

    public void clearNOteInfoItemDetails() {
        // Does nothing when no list has been created yet.
        if (noteInfoItemDetails == null) {
            return;
        }
        noteInfoItemDetails.clear();
    }

    @Ignore
    private List<ElneZoImageBean> images;

    /**
     * 获取图片信息，为空时返回新的空列表
     */
    public List<ElneZoImageBean> getImages() {
        // Replaces both a null and an empty list with a new ArrayList and keeps it. The result is
        // never null, and adding to it changes this note's images.
        if (images == null || images.isEmpty()) {
            images = new ArrayList<>();
        }
        return images;
    }

    public void setImages(List<ElneZoImageBean> images) {
        this.images = images;
    }

    public String getNoteId() {
        return noteId;
    }

    private String colorTemplateTag;
    private Long size;//内容大小

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    /**
     * 记录音频文件
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getNoteNetId() {
        return noteNetId;
    }

    public void setNoteNetId(String noteNetId) {
        this.noteNetId = noteNetId;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }


    /**
     * 获取笔记标题
     */
    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    private String noteName = "";

    /**
     * 获取创建时间
     */
    public long getCreateTimeMillis() {
        return createTimeMillis;
    }

    public void setCreateTimeMillis(long createTimeMillis) {
        this.createTimeMillis = createTimeMillis;
    }

    /**
     * 获取更新时间
     */
    public long getUpdateTimeMillis() {
        return updateTimeMillis;
    }

    public void setUpdateTimeMillis(long updateTimeMillis) {
        this.updateTimeMillis = updateTimeMillis;
    }

    /**
     * 笔记场景
     */
    public SceneType getNoteScene() {
        return noteScene;
    }

    public void setNoteScene(SceneType noteScene) {
        this.noteScene = noteScene;
    }

    /**
     * 记录音频同步状态
     */
    public NoteState getNoteState() {
        return noteState;
    }

    public void setNoteState(NoteState noteState) {
        this.noteState = noteState;
    }


    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isSynchronizeOrNot() {
        return synchronizeOrNot;
    }

    public void setSynchronizeOrNot(boolean synchronizeOrNot) {
        this.synchronizeOrNot = synchronizeOrNot;
    }

    /**
     * 记录大小
     */
    public Long getSize() {
        // A null size reads as 0.
        if (size == null) {
            return 0L;
        }
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    private String preview;

    public String getPreview() {
        // A stored non-empty preview is returned as is. Otherwise it falls back to the first
        // entry's details, or to the second entry's when the first is empty, trimmed: entries ""
        // and " Hi " give "Hi". Any exception, such as one from a null list or null details,
        // yields "".
        try {
            if (TextUtils.isEmpty(preview)) {
                if (noteInfoItemDetails.isEmpty()) {
                    return "";
                }
                String preview = noteInfoItemDetails.get(0).getDetails();
                if (TextUtils.isEmpty(preview) && noteInfoItemDetails.size() > 1) {
                    preview = noteInfoItemDetails.get(1).getDetails();
                }
                return preview.trim();
            }
            return preview;
        } catch (Exception e) {
            return "";
        }
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    private String longTime;

    public String getLongTime() {
        return longTime;
    }

    public void setLongTime(String longTime) {
        this.longTime = longTime;
    }

    /**
     * 闪记数据
     */
    @Ignore
    private FlashNoteInfoItemDetails flashNoteInfoItemDetails;

    public FlashNoteInfoItemDetails getFlashNoteInfoItemDetails() {
        return flashNoteInfoItemDetails;
    }

    public void setFlashNoteInfoItemDetails(FlashNoteInfoItemDetails flashNoteInfoItemDetails) {
        this.flashNoteInfoItemDetails = flashNoteInfoItemDetails;
    }

    /**
     * 笔记详情数据
     */
    @Ignore
    private NoteDetailsList<NoteInfoItemDetails> noteInfoItemDetails;

    private String emojiTag;

    @Deprecated
    public String getColorTag() {
        return colorTag;
    }

    @Deprecated
    public void setColorTag(String colorTag) {
        this.colorTag = colorTag;
    }

    public String getEmojiTag() {
        return emojiTag;
    }

    public void setEmojiTag(String emojiTag) {
        this.emojiTag = emojiTag;
    }

    public String getColorTemplateTag() {
        return colorTemplateTag;
    }

    public boolean isLocalVersionCode() {
        return localVersionCode;
    }

    public void setLocalVersionCode(boolean localVersionCode) { //本地版本号
        this.localVersionCode = localVersionCode;
    }

    public void setColorTemplateTag(String colorTemplateTag) {
        this.colorTemplateTag = colorTemplateTag;
    }

    // Creates the list on first access and never returns null. Typed as a List so that Kotlin
    // callers can assign it through setNoteInfoItemDetails.
    public List<NoteInfoItemDetails> getNoteInfoItemDetails() {
        if (noteInfoItemDetails == null) {
            noteInfoItemDetails = new NoteDetailsList<>();
        }
        return noteInfoItemDetails;
    }

    public void setNoteInfoItemDetails(List<NoteInfoItemDetails> noteInfoItemDetails) {
        // A null argument only clears the preview and leaves the current list in place. Otherwise
        // each entry's noteId is set to this note's id, so the entries point at the note they are
        // assigned to.
        if (noteInfoItemDetails == null) {
            preview = "";
            return;
        }
        for (int i = 0; i < noteInfoItemDetails.size(); i++) {
            noteInfoItemDetails.get(i).setNoteId(this.noteId);
        }
        try {
            // Every scene listed in these branches takes the preview from the first entry's
            // details, or "" for an empty list. Scenes not listed, such as offline transcription,
            // keep whatever preview was stored before. Scenes are compared here by reference,
            // unlike the constructor's comparison by code.
            if (noteScene == SceneType.RecordingTranscription.INSTANCE || //录音转写
                    noteScene == SceneType.OfflineCallRecording.INSTANCE || //通话录音
                    noteScene == SceneType.OfflineLiveRecording.INSTANCE || //现场录音
                    noteScene == SceneType.CallRecording.INSTANCE ||//在线通话录音
                    noteScene == SceneType.WelnoVel.INSTANCE


            ) {//在线通话翻译
                //原文
                if (!noteInfoItemDetails.isEmpty())
                    preview = noteInfoItemDetails.get(0).getDetails();
                else preview = "";
            } else if (noteScene == SceneType.SimultaneousInterpretation.INSTANCE) {//同声传译
                if (!noteInfoItemDetails.isEmpty()) {
                    preview = noteInfoItemDetails.get(0).getDetails();
                } else {
                    preview = "";
                }
            } else if (noteScene == SceneType.PhoneticTranslation.INSTANCE) {//语音翻译
                if (!noteInfoItemDetails.isEmpty()) {
                    preview = noteInfoItemDetails.get(0).getDetails();
                } else {
                    preview = "";
                }
            } else if (noteScene == SceneType.VideoTranscription.INSTANCE || //视频转写
                    noteScene == SceneType.AudioVideoTranslation.INSTANCE) {//音视频翻译
                if (!noteInfoItemDetails.isEmpty()) {
                    preview = noteInfoItemDetails.get(0).getDetails();
                } else {
                    preview = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stores a fresh NoteDetailsList holding the same entries. Later adds or removes on the
        // caller's list do not reach this note, while changes to the entries themselves do.
        NoteDetailsList<NoteInfoItemDetails> infoItemDetails = new NoteDetailsList<>();
        infoItemDetails.addAll(noteInfoItemDetails);
        this.noteInfoItemDetails = infoItemDetails;
    }

    /**
     * 获取笔记数据，摘要功能特有
     */
    public String getSummarizeContent() {
        // Recording transcription returns only the first entry's details, or "" when the list is
        // empty. The other listed scenes join every entry with a newline after each, so entries
        // "a" and "b" give "a\nb\n". Any other scene, voice translation included, gives "".
        if (noteScene == SceneType.RecordingTranscription.INSTANCE) {
            if (noteInfoItemDetails.isEmpty()) {
                return "";
            }
            return noteInfoItemDetails.get(0).getDetails();
        } else if (noteScene == SceneType.SimultaneousInterpretation.INSTANCE ||//同声传译
                noteScene == SceneType.AudioVideoTranslation.INSTANCE || //音视频翻译
                noteScene == SceneType.CallRecording.INSTANCE || //在线通话录音
                noteScene == SceneType.OfflineCallRecording.INSTANCE || //通话录音
                noteScene == SceneType.OfflineLiveRecording.INSTANCE || //现场录音
                noteScene == SceneType.WelnoVel.INSTANCE ||//在线通话翻译
                noteScene == SceneType.OfflineTranscription.INSTANCE ||//离线转写
                noteScene == SceneType.VideoTranscription.INSTANCE //视频转写
        ) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < noteInfoItemDetails.size(); i++) {
                sb.append(noteInfoItemDetails.get(i).getDetails());
                sb.append("\n");
            }
            return sb.toString();
        } else {
            return "";
        }

    }

    /**
     * 获取笔记是否完成了摘要
     */
    public boolean hasSummary() {
        // Always reports that no summary exists.
        return false;
    }

    /**
     * 获取录音转写笔记的译文
     */
    public String getTranslateContent() {
        // Only recording-transcription notes return the first entry's translation. An empty or
        // missing list is caught and gives "".
        try {
            if (noteScene == SceneType.RecordingTranscription.INSTANCE) {
                return noteInfoItemDetails.get(0).getTranslation();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    //原始记录语言
    public String getLangCn() {
        // Treats both an empty value and the literal text "null" as no language and returns "".
        if (TextUtils.isEmpty(langCn)) {
            return "";
        }
        if (TextUtils.equals(langCn, "null")) {
            return "";
        }
        return langCn;
    }

    //目标翻译语言
    public String getTargetLangCn() {
        // Follows the same rule as getLangCn.
        if (TextUtils.isEmpty(targetLangCn)) {
            return "";
        }
        if (TextUtils.equals(targetLangCn, "null")) {
            return "";
        }
        return targetLangCn;
    }

    public void setLangCn(String langCn) {
        this.langCn = langCn;
    }

    public void setTargetLangCn(String targetLangCn) {
        this.targetLangCn = targetLangCn;
    }

    public Long getGenTime() {
        return genTime;
    }

    public void setGenTime(Long genTime) {
        this.genTime = genTime;
    }

    // 非本地笔记且带有本地版本标记时处于可编辑状态
    public boolean isEditModel() {
        // A freshly built note is local, so it is not in edit mode until its state changes.
        return !isLocalNote() && localVersionCode;
    }

    /**
     * 当前笔记是不是云端笔记或同步中的笔记
     */
    public boolean isCloudNote() {
        return noteState == NoteState.CloudNoteState.INSTANCE || noteState == NoteState.SynchronousState.INSTANCE;
    }

    /**
     * 当前笔记是不是本地笔记
     */
    public boolean isLocalNote() {
        return noteState == NoteState.LocalNoteState.INSTANCE;
    }

    /**
     * 当前笔记是不是范例笔记
     */
    public boolean isSample() {
        return noteType == NoteTabType.SampleTabType.INSTANCE.getType();
    }

    /**
     * 笔记是否处于未处理的状态
     */
    public boolean isUnprocessed() {
        // A local note counts as unprocessed whatever its task status is; any other note counts
        // only with status "0".
        return isLocalNote() || TextUtils.equals(getThirdTaskStatus(), "0");
    }

    /**
     * 笔记是否处于正在处理中的状态
     */
    public boolean isProcessing() {
        // A status of "" matches none of the four codes. A non-local note with no status set is
        // therefore neither unprocessed, processing, successful nor in error.
        return TextUtils.equals(getThirdTaskStatus(), "1");
    }

    /**
     * 笔记是否处于处理成功的状态
     */
    public boolean isSuccessProcess() {
        return TextUtils.equals(getThirdTaskStatus(), "10");
    }

    /**
     * 笔记是否处于错误处理的状态
     */
    public boolean isErrorProcess() {
        return TextUtils.equals(getThirdTaskStatus(), "20");
    }


    public String getThirdTaskId() {
        return thirdTaskId;
    }

    public void setThirdTaskId(String thirdTaskId) {
        this.thirdTaskId = thirdTaskId;
    }

    public String getThirdTaskStatus() {
        return thirdTaskStatus;
    }

    public void setThirdTaskStatus(String thirdTaskStatus) {
        this.thirdTaskStatus = thirdTaskStatus;
    }

    @Override
    public String toString() {
        // Includes the detail list and flash data, but not images, emojiTag or colorTemplateTag.
        return "NoteInfo{" +
                "noteId='" + noteId + '\'' +
                ", noteNetId='" + noteNetId + '\'' +
                ", noteName='" + noteName + '\'' +
                ", createTimeMillis=" + createTimeMillis +
                ", updateTimeMillis=" + updateTimeMillis +
                ", noteType=" + noteType +
                ", noteScene=" + noteScene +
                ", noteState=" + noteState +
                ", filePath='" + filePath + '\'' +
                ", versionCode=" + versionCode +
                ", localVersionCode=" + localVersionCode +
                ", synchronizeOrNot=" + synchronizeOrNot +
                ", thirdTaskStatus='" + thirdTaskStatus + '\'' +
                ", thirdTaskId='" + thirdTaskId + '\'' +
                ", langCn='" + langCn + '\'' +
                ", targetLangCn='" + targetLangCn + '\'' +
                ", genTime=" + genTime +
                ", colorTag='" + colorTag + '\'' +
                ", size=" + size +
                ", noteInfoItemDetails=" + noteInfoItemDetails +
                ", flashNoteInfoItemDetails=" + flashNoteInfoItemDetails +
                ", preview='" + preview + '\'' +
                ", longTime='" + longTime + '\'' +
                '}';
    }
}
