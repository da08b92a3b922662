/*
 * Creates sample notes for the test data screen. Each click builds one NoteInfo, with name, type
 * and scene chosen by the action, and fills it with item details. The note is then saved through
 * the note service, and a SaveNote event is posted with the same object. Action 0 builds a
 * phonetic-translation note from ten items of fixed text. Action 1 builds a
 * recording-transcription note, and any other value a simultaneous-interpretation note. Each of
 * these two holds one item of text from randomChineseText, with a randomly picked language.
 */
package app.debug.logcat;

import android.view.View;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.event.NoteOperateEventType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.event.GlobalEvent;
import com.galtavo.transaient.ui.test.TestDataActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TestNoteClickListener implements View.OnClickListener {
    /**
     * Selects the note kind: 0, 1, or any other value for the default branch.
     */
    public final int action;
    /**
     * Provides the random generator and the random text builder used for every generated item.
     */
    public final TestDataActivity activity;

    public TestNoteClickListener(TestDataActivity testDataActivity, int action) {
        this.action = action;
        this.activity = testDataActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        TestDataActivity testDataActivity = this.activity;
        switch (action) {
            case 0:
                int defaultIndex = TestDataActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(testDataActivity, "this$0");
                NoteInfo noteInfo = new NoteInfo();
                noteInfo.setNoteName("对话翻译");
                noteInfo.setNoteType(2);
                noteInfo.setNoteScene(SceneType.PhoneticTranslation.INSTANCE);
                ArrayList<NoteInfoItemDetails> arrayList = new ArrayList<>();
                // All ten items share the same fixed source and target text, so only the randomly
                // drawn role differs between them.
                for (int i = 0; i < 10; i++) {
                    NoteInfoItemDetails noteInfoItemDetails = new NoteInfoItemDetails("路上只我一个人，背着手踱着。这一片天地好像是我的;我也像超出了平常旳自己，到了另一世界里。我爱热闹，也爱冷静;爱群居，也爱独处。像今晚上，一个人在这苍茫旳月下，什么都可以想，什么都可以不想，便觉是个自由的人。白天里一定要做的事，一定要说的话，现在都可不理。这是独处的妙处，我且受用这无边的荷香月色好了。", "曲曲折折的荷塘上面，弥望旳是田田的叶子。叶子出水很高，像亭亭旳舞女旳裙。层层的叶子中间，零星地点缀着些白花，有袅娜(niǎo,nuó)地开着旳，有羞涩地打着朵儿旳;正如一粒粒的明珠，又如碧天里的星星，又如刚出浴的美人。微风过处，送来缕缕清香，仿佛远处高楼上渺茫的歌声似的。这时候叶子与花也有一丝的颤动，像闪电般，霎时传过荷塘的那边去了。叶子本是肩并肩密密地挨着，这便宛然有了一道凝碧的波痕。叶子底下是脉脉(mò)的流水，遮住了，不能见一些颜色;而叶子却更见风致了");
                // In this branch, source and target are both fixed to Chinese with code zh for
                // every item.
                noteInfoItemDetails.setSourceLanguage(new LanguageBean("中文", "zh", 0, "", "", "", "", "", "", "", "", "", ""));
                noteInfoItemDetails.setTargetLanguage(new LanguageBean("中文", "zh", 0, "", "", "", "", "", "", "", "", "", ""));
                // nextInt(3) gives role 0, 1 or 2, while the other two branches use nextInt(2) and
                // so only produce roles 0 and 1.
                noteInfoItemDetails.setRole(testDataActivity.random.nextInt(3));
                arrayList.add(noteInfoItemDetails);
            }
                noteInfo.setNoteInfoItemDetails(arrayList);
                // Each branch passes its own distinct string as the second argument to saveNote.
                ServiceHub.getNote().saveNote(noteInfo, "saveYyfyNote1");
                // The event carries the NoteInfo just saved, so anything listening for note saves
                // gets this exact instance.
                GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.SaveNote(noteInfo));
                return;
            case 1:
                int defaultIndex2 = TestDataActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(testDataActivity, "this$0");
                NoteInfo noteInfo2 = new NoteInfo();
                noteInfo2.setNoteName("录音转写");
                noteInfo2.setNoteType(1);
                noteInfo2.setNoteScene(SceneType.RecordingTranscription.INSTANCE);
                ArrayList<NoteInfoItemDetails> arrayList2 = new ArrayList<>();
                // Source and target text come from two separate randomChineseText calls, so they
                // generally differ.
                NoteInfoItemDetails noteInfoItemDetails2 = new NoteInfoItemDetails(testDataActivity.randomChineseText(), testDataActivity.randomChineseText());
                // nextInt(2) == 1 picks en, and 0 picks zh. The display name follows that code,
                // and source and target always end up with the same language.
                String languageCode2 = testDataActivity.random.nextInt(2) == 1 ? "en" : "zh";
                noteInfoItemDetails2.setSourceLanguage(new LanguageBean(Intrinsics.areEqual(languageCode2, "en") ? "英文" : "中文", languageCode2, 0, "", "", "", "", "", "", "", "", "", ""));
                noteInfoItemDetails2.setTargetLanguage(new LanguageBean(Intrinsics.areEqual(languageCode2, "en") ? "英文" : "中文", languageCode2, 0, "", "", "", "", "", "", "", "", "", ""));
                noteInfoItemDetails2.setRole(testDataActivity.random.nextInt(2));
                arrayList2.add(noteInfoItemDetails2);
                noteInfo2.setNoteInfoItemDetails(arrayList2);
                ServiceHub.getNote().saveNote(noteInfo2, "saveYyfyNote2");
                GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.SaveNote(noteInfo2));
                return;
            default:
                int defaultIndex3 = TestDataActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(testDataActivity, "this$0");
                NoteInfo noteInfo3 = new NoteInfo();
                noteInfo3.setNoteName("同声传译");
                noteInfo3.setNoteType(1);
                // Only the default branch sets a long time, given as the string 60000.
                noteInfo3.setLongTime("60000");
                noteInfo3.setNoteScene(SceneType.SimultaneousInterpretation.INSTANCE);
                ArrayList<NoteInfoItemDetails> arrayList3 = new ArrayList<>();
                NoteInfoItemDetails noteInfoItemDetails3 = new NoteInfoItemDetails(testDataActivity.randomChineseText(), testDataActivity.randomChineseText());
                // The language is drawn the same way as in action 1: a single draw decides both
                // source and target.
                String languageCode3 = testDataActivity.random.nextInt(2) == 1 ? "en" : "zh";
                noteInfoItemDetails3.setSourceLanguage(new LanguageBean(Intrinsics.areEqual(languageCode3, "en") ? "英文" : "中文", languageCode3, 0, "", "", "", "", "", "", "", "", "", ""));
                noteInfoItemDetails3.setTargetLanguage(new LanguageBean(Intrinsics.areEqual(languageCode3, "en") ? "英文" : "中文", languageCode3, 0, "", "", "", "", "", "", "", "", "", ""));
                noteInfoItemDetails3.setRole(testDataActivity.random.nextInt(2));
                arrayList3.add(noteInfoItemDetails3);
                noteInfo3.setNoteInfoItemDetails(arrayList3);
                // After saving, the event is posted so listeners see the new interpretation note
                // just like the other two kinds.
                ServiceHub.getNote().saveNote(noteInfo3, "saveYyfyNote3");
                GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.SaveNote(noteInfo3));
                return;
        }
    }
}
