/*
 * Forwards websocket speech-recognition events to the video PCM test activity. Connecting sets the
 * activity's uplinkStarted flag and a CLOSED status clears it. Status, start, finish and error
 * events become on-screen text through showMessage. Each recognition result is wrapped in a
 * SwitchLambda and posted to the UI thread. Send, translation, simultaneous-interpretation,
 * offline and emotion callbacks are left empty, and four other callbacks hand off to the
 * interface's default implementations.
 */
package app.ixbezo;

import com.galtavo.entity.ws.WsSendMessage;
import com.galtavo.transaient.proider.net.websockt.AsrError;
import com.galtavo.transaient.proider.net.websockt.WallSocketStatus;
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm;
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta;
import com.galtavo.transaient.proider.net.websockt.bean.OfflineResultBean;
import com.galtavo.transaient.proider.net.websockt.bean.St;
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm;
import com.galtavo.transaient.proider.net.websockt.onWsListener;
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity;
import unnamed.StringHelper;

public final class AsrWsListener implements onWsListener {
    /**
     * Activity whose flag and message area every handled event updates; it is set once in the
     * constructor.
     */
    public final VideoPcmAsrTestActivity activity;

    public AsrWsListener(VideoPcmAsrTestActivity videoPcmAsrTestActivity) {
        this.activity = videoPcmAsrTestActivity;
    }

    @Override
    public final void onEventConnect(String wsId, String wsAppKey) {
        VideoPcmAsrTestActivity videoPcmAsrTestActivity = this.activity;
        videoPcmAsrTestActivity.uplinkStarted = true;
        // take keeps at most the first 8 characters, so an id such as "abcdef123456" shows as
        // "abcdef12…" and a shorter id shows whole.
        videoPcmAsrTestActivity.showMessage("WS 已连接 id=" + kotlin.text.StringsKt.take(wsId, 8) + "…");
    }

    @Override
    public final void onEventState(WallSocketStatus wallSocketStatus) {
        VideoPcmAsrTestActivity videoPcmAsrTestActivity = this.activity;
        // Only a CLOSED status clears the uplink flag; every status, CLOSED included, is still
        // shown as a message.
        if (wallSocketStatus instanceof WallSocketStatus.CLOSED) {
            videoPcmAsrTestActivity.uplinkStarted = false;
        }
        videoPcmAsrTestActivity.showMessage(StringHelper.appendString("WS ", wallSocketStatus.getMsg()));
    }

    @Override
    public final void onSendEvent(WsSendMessage wsSendMessage) {
    }

    @Override
    public final void onAsrStart() {
        this.activity.showMessage("开始识别");
    }

    @Override
    public final void onAsrNext(AsrResultBeanVm asrResultBeanVm, St st) {
        // Captures the result bean, the activity and the St value together with selector 0, so the
        // UI-thread work sees the values from this callback.
        SwitchLambda update = new SwitchLambda(asrResultBeanVm, this.activity, st, 0);
        // Posted through runOnUi rather than run here, so the work runs on the UI thread and not
        // on the websocket callback thread.
        VideoPcmAsrTestActivity.runOnUi(update);
    }

    @Override
    public final void onAsrFinish() {
        this.activity.showMessage("识别结束");
    }

    @Override
    public final void onAsrError(AsrError asrError) {
        String tip = asrError.getTip();
        // A non-null tip wins; only when tip is null is the description of the detailed error
        // shown instead.
        String message = StringHelper.appendString("WS 识别错误：",
                tip == null ? asrError.getAsrDetailError().getDes() : tip);
        this.activity.showMessage(message);
    }

    @Override
    public final void onTranslateResult(StreamSpeechResultBeanVm streamSpeechResultBeanVm) {
    }

    @Override
    public final void onSimultaneousInterpretationResult(StreamSpeechResultBeanVm streamSpeechResultBeanVm) {
    }

    @Override
    public final void onfflineResult(OfflineResultBean offlineResultBean) {
    }

    @Override
    public final void onAsrEmotionResult(St st) {
    }

    @Override
    public final void onCallRecordingInterpretationResult(StreamSpeechResultBeanVm streamSpeechResultBeanVm) {
        // Keeps the interface's default behaviour for this callback, passing this listener as the
        // receiver.
        onWsListener.DefaultImpls.onCallRecordingInterpretationResult(this, streamSpeechResultBeanVm);
    }

    @Override
    public final void onWelnoVelInterpretationResult(StreamSpeechResultBeanVm streamSpeechResultBeanVm) {
        onWsListener.DefaultImpls.onWelnoVelInterpretationResult(this, streamSpeechResultBeanVm);
    }

    @Override
    public final void onSimultaneousAutoPlay(byte[] data, String s, HeadsetTtsWsChunkMeta meta) {
        onWsListener.DefaultImpls.onSimultaneousAutoPlay(this, data, s, meta);
    }

    @Override
    public final void onSpeechSynthesis(byte[] data, String s, String s1, String s2) {
        onWsListener.DefaultImpls.onSpeechSynthesis(this, data, s, s1, s2);
    }
}
