/*
 * Callback contract for a record-and-translate session, covering recorder state changes, record
 * start and stop, partial text, translation results, speech synthesis, the finished recording
 * file, cancellation and errors.
 */
package app.phonetic;

import com.galtavo.recorder.RecorderState;
import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm;

import java.io.File;

public interface TranslationEventListener {
    void onCancel();
    void onError();
    void onRecorderStateChanged(RecorderState recorderState);
    void onRecordingFinished(File tempRecordFile);
    void onSpeechSynthesis(StarrySkyState.SpeechSynthesis speechSynthesis);
    void onRecordStart();
    void onRecordStop();
    void onTranslateResult(StreamSpeechResultBeanVm streamSpeechResultBeanVm);
    void onPartialText(String str);
}
