/*
 * Runs as a coroutine body that rebuilds the filter dialog's tag list from a supplied list of
 * tags. It places a placeholder entry first and then appends the tags with a non-empty emoji, in
 * their original order. It then replaces the items of the dialog's list adapter and signals a full
 * data change. The body never suspends, so one invokeSuspend call completes it; create builds a
 * fresh instance with the same tags and dialog for each launch.
 */
package filter;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter;
import com.galtavo.entity.general.EmojiTag;
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class FilterTagsUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FilterDialog dialog;
    public final List<EmojiTag> tags;

    public FilterTagsUpdater(List<EmojiTag> list, FilterDialog filterDialog, Continuation continuation) {
        super(2, continuation);
        this.tags = list;
        this.dialog = filterDialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FilterTagsUpdater(tags, dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((FilterTagsUpdater) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure the coroutine was resumed with, before any work is done.
        ResultKt.throwOnFailure(obj);
        // Leading "all" entry, followed by every tag that has an emoji
        List arrayList = new ArrayList();
        // For example, given tag A with an emoji, B with an empty emoji and C with a null emoji,
        // the list becomes [placeholder, A], because TextUtils.isEmpty treats both empty and null
        // as empty.
        arrayList.add(new EmojiTag("", "-1", null));
        Iterable<EmojiTag> iterable = this.tags;
        ArrayList arrayList2 = new ArrayList();
        for (EmojiTag emojiTag : iterable) {
            if (!TextUtils.isEmpty(emojiTag.getEmoji())) {
                arrayList2.add(emojiTag);
            }
        }
        arrayList.addAll(arrayList2);
        FilterDialog filterDialog = this.dialog;
        RecyclerView recyclerView = filterDialog.filterList;
        RecyclerView.Adapter adapter = null;
        RecyclerView.Adapter adapter2 = recyclerView != null ? recyclerView.getAdapter() : null;
        // If the list view is missing or its adapter is not a MultiTypeAdapter, the item update
        // and the notification are both skipped without error.
        MultiTypeAdapter multiTypeAdapter = adapter2 instanceof MultiTypeAdapter ? (MultiTypeAdapter) adapter2 : null;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.setItems(arrayList);
        }
        RecyclerView recyclerView2 = filterDialog.filterList;
        RecyclerView.Adapter adapter3 = recyclerView2 != null ? recyclerView2.getAdapter() : null;
        if (adapter3 instanceof MultiTypeAdapter) {
            adapter = (MultiTypeAdapter) adapter3;
        }
        if (adapter != null) {
            // The adapter is fetched again and notified of a full change; no narrower range update
            // is attempted.
            adapter.notifyDataSetChanged();
        }
        return Unit.INSTANCE;
    }
}
