/*
 * Value object wrapping one TranslateChatItem, labelled Insert in its string form. Two instances
 * are equal when their items are equal under Intrinsics.areEqual.
 */
package app.phonetic;

import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem;

public final class InsertChatItemAction {
    public final TranslateChatItem item;

    public InsertChatItemAction(
            TranslateChatItem translateChatItem
    ) {
        this.item = translateChatItem;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof InsertChatItemAction && kotlin.jvm.internal.Intrinsics.areEqual(
                this.item,
                ((InsertChatItemAction) obj).item
        ));
    }

    @Override
    public final int hashCode() {
        // Hashes only the item, matching equals, so equal actions give equal hashes.
        return this.item.hashCode();
    }

    @Override
    public final String toString() {
        return "Insert(mTranslateChatItem=" + this.item + ")";
    }
}
