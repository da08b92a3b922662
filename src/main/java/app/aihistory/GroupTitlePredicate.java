/*
 * Matches items that are GroupTitleItem instances whose group type equals the type fixed at
 * construction; any other object, null included, fails the test.
 */
package app.aihistory;

import com.galtavo.entity.chat.GroupTitleItem;
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryRecyclerView;

import java.util.function.Predicate;

public final class GroupTitlePredicate implements Predicate {
    public final int groupType;

    public GroupTitlePredicate(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public final boolean test(Object obj) {
        int defaultFlag = AiHistoryRecyclerView.defaultFlag;
        return (obj instanceof GroupTitleItem) && ((GroupTitleItem) obj).getGroupType() == this.groupType;
    }
}
