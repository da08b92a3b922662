/*
 * Describes a request to summarize a note with a chosen template and an optional language, and
 * collects the streamed summary for it. appendSummary is called once per received chunk. It
 * concatenates each chunk's content into summaryText until a chunk marks the end, then records
 * that chunk's summary id and version as strings and ignores every later chunk. Equality and
 * hashing depend only on note, template and language, so the accumulated text, ids, end flag and
 * chatEvent never affect them.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.audio.SummarizeBean;
import com.galtavo.entity.note.AiSummarizeTemplateData;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.proider.net.chat.ChatEvent;

import kotlin.jvm.internal.Intrinsics;

import note.AiSummarizeRequest;

import unnamed.StringHelper;

public final class AiSummarizeNoteRequest extends AiSummarizeRequest {
    public ChatEvent chatEvent;
    public boolean ended;
    public final NoteInfo note;
    public String summaryId;
    public String summaryVersion;
    public String summaryText;
    public final AiSummarizeTemplateData template;
    public final LanguageBean language;

    public AiSummarizeNoteRequest(NoteInfo noteInfo, AiSummarizeTemplateData aiSummarizeTemplateData, LanguageBean languageBean) {
        // Only the template is null-checked here; note and language are stored as given.
        Intrinsics.checkNotNullParameter(aiSummarizeTemplateData, "mAiSummarizeTemplateData");
        this.note = noteInfo;
        this.template = aiSummarizeTemplateData;
        this.language = languageBean;
        // Starts empty, so the first appended chunk becomes the whole text so far.
        this.summaryText = "";
    }

    public final LanguageBean getLanguage() {
        return this.language;
    }

    // Accumulates streamed content until the final chunk arrives
    public final void appendSummary(SummarizeBean summarizeBean) {
        // Once the end chunk has been seen, later chunks leave the text, id and version unchanged.
        if (this.ended) {
            return;
        }
        this.summaryText = StringHelper.joinPair(this.summaryText, summarizeBean.getContent());
        this.ended = summarizeBean.isEnd();
        if (summarizeBean.isEnd()) {
            this.summaryId = String.valueOf(summarizeBean.getSummaryId());
            this.summaryVersion = String.valueOf(summarizeBean.getSummaryVersion());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AiSummarizeNoteRequest)) {
            return false;
        }
        AiSummarizeNoteRequest aiSummarizeNoteRequest = (AiSummarizeNoteRequest) obj;
        if (!Intrinsics.areEqual(this.note, aiSummarizeNoteRequest.note)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.template, aiSummarizeNoteRequest.template)) {
            return false;
        }
        return Intrinsics.areEqual(this.language, aiSummarizeNoteRequest.language);
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.template.hashCode() + (this.note.hashCode() * 31)) * 31;
        LanguageBean languageBean = this.language;
        // language may be null and then adds 0; note and template are hashed directly.
        return hashCode + (languageBean == null ? 0 : languageBean.hashCode());
    }

    @Override
    public final String toString() {
        return "RequestAiSummarize2(note=" + this.note + ", mAiSummarizeTemplateData=" + this.template + ", languageCode=" + this.language + ')';
    }
}
