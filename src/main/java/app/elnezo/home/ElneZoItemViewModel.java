/*
 * Model for one note in the list, pairing the NoteInfo (also handed to the VM base) with a color
 * flash style and an optional emoji tag.
 */
package app.elnezo.home;

import kotlin.collections.CollectionsKt;
import com.galtavo.entity.VM;
import com.galtavo.entity.general.EmojiTag;
import com.galtavo.entity.note.NoteInfo;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public final class ElneZoItemViewModel extends VM {
    /**
     * The five built-in styles in a fixed order: error, primary, success, warning, neutral.
     */
    public static final ArrayList<ColorFlashStyle> FLASH_STYLES = CollectionsKt.arrayListOf(new ColorFlashStyle[]{ErrorStyle.INSTANCE, PrimaryStyle.INSTANCE, SuccessStyle.INSTANCE, WarningStyle.INSTANCE, NeutralStyle.INSTANCE});
    /**
     * A separate copy made at class load, so later changes to FLASH_STYLES do not show here.
     */
    public static List styles = CollectionsKt.toList(ElneZoItemViewModel.FLASH_STYLES);
    public final NoteInfo noteInfo;
    public final ColorFlashStyle flashStyle;
    /**
     * The only reassignable field, and unchecked by the constructor, so it may be null.
     */
    public EmojiTag emojiTag;

    public ElneZoItemViewModel(NoteInfo noteInfo, ColorFlashStyle colorFlashStyle, EmojiTag emojiTag) {
        super(noteInfo);
        Intrinsics.checkNotNullParameter(noteInfo, "noteInfo");
        Intrinsics.checkNotNullParameter(colorFlashStyle, "colorFlashStyle");
        this.noteInfo = noteInfo;
        this.flashStyle = colorFlashStyle;
        this.emojiTag = emojiTag;
    }
}
