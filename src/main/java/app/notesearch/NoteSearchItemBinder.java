/*
 * Binds note search results to recycler rows. Each holder gets a long-click listener and a
 * throttled click listener when it is set up. On bind, a row shows its note along with the
 * adapter's current search keyword, and on recycling its text and image are cleared. The note
 * action handler passed to the constructor is stored as the listener, typed as a three-argument
 * function.
 */
package app.notesearch;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function3;
import app.home.NoteActionHandler;
import app.insets.ViewExtensionsKt;
import app.notelist.NoteLongClickListener;
import app.ui.click.TaggedClickListener;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.databinding.LayoutNoteSearchItemBinding;
import com.galtavo.transaient.databinding.LayoutNoteSearchRecyclerviewItemBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.search.adapter.SearchResultAdapter;

public final class NoteSearchItemBinder extends BaseDataBindItemBinder {

    public final Function3 listener;

    public NoteSearchItemBinder(NoteActionHandler handler) {
        // The binding factory supplies the row layout; the handler is stored as given.
        super(new NoteSearchItemBindingFactory());
        this.listener = handler;
    }

    @Override
    public final void initHolder(BaseDataBindViewHolder holder) {
        holder.itemView.setOnLongClickListener(new NoteLongClickListener(this, holder, 1));
        // Clicks go through setThrottledClickListener with an interval of 200, rather than a plain
        // click listener.
        ViewExtensionsKt.setThrottledClickListener(holder.itemView, 200L, new TaggedClickListener(6, this, holder));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {
        BaseDataBindViewHolder holder = (BaseDataBindViewHolder) viewHolder;
        NoteInfo item = (NoteInfo) data;
        // The keyword falls back to an empty string when the adapter is not a SearchResultAdapter
        // or its keyWord is null, so setKeyWord is never handed null.
        String keyword = "";
        SearchResultAdapter adapter = getAdapter() instanceof SearchResultAdapter ? (SearchResultAdapter) getAdapter() : null;
        String keyWord = adapter != null ? adapter.keyWord : null;
        if (keyWord != null) {
            keyword = keyWord;
        }
        ((LayoutNoteSearchRecyclerviewItemBinding) holder.binding).rootView.setKeyWord(keyword);
        ((LayoutNoteSearchRecyclerviewItemBinding) holder.binding).rootView.setData(item);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        BaseDataBindViewHolder holder = (BaseDataBindViewHolder) viewHolder;
        super.onViewRecycled(holder);
        LayoutNoteSearchItemBinding itemBinding = ((LayoutNoteSearchRecyclerviewItemBinding) holder.binding).rootView.binding;
        // Clearing the reused views stops a recycled row from showing the previous note's title,
        // content, date or image until its next bind sets them.
        itemBinding.titleView.setText("");
        itemBinding.contentView.setText("");
        itemBinding.dateView.setText("");
        itemBinding.imageView.setImageDrawable(null);
    }
}
