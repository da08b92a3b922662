package editing;

import java.util.Stack;

/**
 * The changes that undo takes back, the last one on top.
 */
public final class EditActionList extends Stack<EditAction> {
}
