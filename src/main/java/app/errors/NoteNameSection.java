/*
 * Note section holding a name and an item list. The list starts as the shared empty list and is
 * replaced later.
 */
package app.errors;

import java.util.List;

import kotlin.collections.EmptyList;

public final class NoteNameSection extends NoteSection {

    public final String name;

    public List items;

    public NoteNameSection(String name) {
        this.name = name;
        this.items = EmptyList.INSTANCE;
    }
}
