/*
 * Maps items to view types by class: each registration appends aligned class, binder and linker
 * entries, and a view type is an index into them. getItemViewType adds the item's linker offset to
 * its class's first entry, and the create, bind and lifecycle callbacks fetch the binder at that
 * index. The binders of one class form a contiguous run of entries.
 */
package com.dalsaria.dbadapter.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A RecyclerView adapter whose rows come from the binder registered for each item's class; a
 * class may have several binders, one of which a Linker or ClassLinker picks for each item.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Kept by reference, not copied; setItems swaps the list without notifying, so the caller
    // notifies the change.
    private List<Object> items;
    // classes, binders and linkers stay the same length, entry i of each describing view type i.
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<Linker<?>> linkers = new ArrayList<>();

    public MultiTypeAdapter() {
        this(new ArrayList<>());
    }

    public MultiTypeAdapter(List<?> items) {
        this.items = (List<Object>) items;
    }

    public List<Object> getItems() {
        return items;
    }

    public void setItems(@NonNull List<?> items) {
        this.items = (List<Object>) items;
    }

    /** One binder for the class; a class registered again keeps only the new binder. */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        // Dropping the old entries first means a class never has two binder runs; the fixed linker
        // always returns offset 0.
        unregister(clazz);
        add(clazz, binder, (position, t) -> 0);
    }

    /** Several binders for the class: to(...) names them, withLinker or withClassLinker picks one. */
    public <T> OneToManyFlow<T> register(@NonNull Class<? extends T> clazz) {
        unregister(clazz);
        // Nothing is added until withLinker or withClassLinker runs, so the class has no binder
        // until then.
        return new OneToManyFlow<>(this, clazz);
    }

    void add(Class<?> clazz, ItemViewBinder<?, ?> binder, Linker<?> linker) {
        // getAdapter throws until this link is set.
        binder.adapter = this;
        classes.add(clazz);
        binders.add(binder);
        linkers.add(linker);
    }

    private void unregister(Class<?> clazz) {
        // Walking backwards keeps the indexes of entries not yet visited valid as entries are
        // removed.
        for (int i = classes.size() - 1; i >= 0; i--) {
            if (classes.get(i).equals(clazz)) {
                classes.remove(i);
                binders.remove(i);
                linkers.remove(i);
            }
        }
    }

    /** The item at the adapter position. */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItem may be overridden, as MultiStateAdapter does, so header and footer rows get view
        // types too.
        return indexInTypes(position, getItem(position));
    }

    int indexInTypes(int position, @NonNull Object item) {
        // An exact class match wins; otherwise the first registered supertype, in registration
        // order, is used.
        int first = classes.indexOf(item.getClass());
        if (first == -1) {
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isAssignableFrom(item.getClass())) {
                    first = i;
                    break;
                }
            }
        }
        if (first == -1) {
            throw new IllegalStateException("No ItemViewBinder is registered for " + item.getClass().getName());
        }
        Linker linker = linkers.get(first);
        // Example: binders B0, B1, B2 of one class at entries 3 to 5 and a linker returning 2 give
        // view type 5, the entry of B2.
        return first + linker.index(position, item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty payload list makes the binder's default overload do a full bind.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The holder's own view type picks the binder, so it is the same binder that created the
        // holder.
        ItemViewBinder binder = binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, getItem(position), payloads);
    }

    @Override
    public long getItemId(int position) {
        // Recomputes the view type, which runs the item's linker again.
        ItemViewBinder binder = binders.get(getItemViewType(position));
        return binder.getItemId(getItem(position));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((ItemViewBinder) binders.get(holder.getItemViewType())).onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return ((ItemViewBinder) binders.get(holder.getItemViewType())).onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        ((ItemViewBinder) binders.get(holder.getItemViewType())).onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        ((ItemViewBinder) binders.get(holder.getItemViewType())).onViewDetachedFromWindow(holder);
    }

    /** The binders of one class, waiting for the linker that picks among them. */
    public static final class OneToManyFlow<T> {
        private final MultiTypeAdapter adapter;
        private final Class<? extends T> clazz;
        private List<ItemViewBinder<T, ?>> binders;

        OneToManyFlow(MultiTypeAdapter adapter, Class<? extends T> clazz) {
            this.adapter = adapter;
            this.clazz = clazz;
        }

        @SafeVarargs
        public final OneToManyFlow<T> to(@NonNull ItemViewBinder<T, ?>... binders) {
            // Arrays.asList gives a fixed-size list over the varargs; the order here is the index
            // a linker returns.
            this.binders = Arrays.asList(binders);
            return this;
        }

        /**
         * to must run first, since binders is read here; each binder is appended in order under
         * the same linker, forming the contiguous run.
         */
        public void withLinker(@NonNull Linker<T> linker) {
            for (ItemViewBinder<T, ?> binder : binders) {
                adapter.add(clazz, binder, linker);
            }
        }

        public void withClassLinker(@NonNull ClassLinker<T> classLinker) {
            withLinker((position, t) -> {
                // The binder is found by exact class equality among this flow's binders, so a
                // subclass of the returned class does not match.
                Class<?> binderClass = classLinker.index(position, t);
                for (int i = 0; i < binders.size(); i++) {
                    if (binders.get(i).getClass().equals(binderClass)) {
                        return i;
                    }
                }
                throw new IllegalStateException(binderClass + " is not among the binders of " + clazz.getName());
            });
        }
    }
}
