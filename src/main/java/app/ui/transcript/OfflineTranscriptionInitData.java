/*
 * An immutable value holding a title, content, icon and audio type, with equality over all four
 * fields. The only constructor sets audioType to 0, so every instance has audio type 0.
 */
package app.ui.transcript;

import unnamed.StringHelper;

public final class OfflineTranscriptionInitData {
    public final String title;
    public final String content;
    public final int icon;
    public final int audioType;

    public OfflineTranscriptionInitData(int icon, String title, String content) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        this.title = title;
        this.content = content;
        this.icon = icon;
        // The constructor takes no audio type; each instance starts at 0 and, the field being
        // final, keeps that value.
        this.audioType = 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof OfflineTranscriptionInitData)) {
            return false;
        }
        OfflineTranscriptionInitData data = (OfflineTranscriptionInitData) object;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, data.title)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.content, data.content)) {
            return false;
        }
        if (this.icon != data.icon) {
            return false;
        }
        return this.audioType == data.audioType;
    }

    @Override
    public final int hashCode() {
        // Combines title, content, icon and audioType in that order with factor 31, matching
        // equals. For example, with title hash 1, content hash 2, icon 3 and audioType 0:
        // (1*31+2)=33, 33*31+3=1026, 1026*31+0=31806.
        return Integer.hashCode(this.audioType) + ((((this.title.hashCode() * 31) + java.util.Objects.hashCode(this.content)) * 31) + Integer.hashCode(this.icon)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("OfflineTranscriptionInitData(title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", content=");
        stringBuilder.append(this.content);
        stringBuilder.append(", icon=");
        stringBuilder.append(this.icon);
        stringBuilder.append(", audioType=");
        // Ends the text with the audio type and a closing parenthesis.
        return StringHelper.appendIntString(stringBuilder, this.audioType, ")");
    }
}
