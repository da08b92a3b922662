package com.dalsaria.dbadapter.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over a list of any objects: each item is shown by the ItemViewBinder
 * registered for its class (the class itself first, else the first registered superclass).
 * The view type of an item is the index of its binder in the registration order.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<?> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<Linker<?>> linkers = new ArrayList<>();

    public MultiTypeAdapter() {
        this(Collections.emptyList());
    }

    public MultiTypeAdapter(List<?> items) {
        this.items = items;
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        // A class registered again with a single binder replaces its earlier binders.
        for (int i = classes.size() - 1; i >= 0; i--) {
            if (classes.get(i) == clazz) {
                classes.remove(i);
                binders.remove(i);
                linkers.remove(i);
            }
        }
        register(clazz, binder, null);
    }

    <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder, Linker<T> linker) {
        classes.add(clazz);
        binders.add(binder);
        linkers.add(linker);
        binder.adapter = this;
    }

    public <T> OneToManyFlow<T> register(Class<? extends T> clazz) {
        return new OneToManyFlow<>(this, clazz);
    }

    /** The item at an adapter position. */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int getItemViewType(int position) {
        Object item = getItem(position);
        int first = firstIndexOf(item.getClass());
        if (first < 0) {
            throw new IllegalStateException("No ItemViewBinder registered for " + item.getClass().getName());
        }
        Linker linker = linkers.get(first);
        if (linker == null) {
            return first;
        }
        return first + linker.index(position, item);
    }

    private int firstIndexOf(Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ItemViewBinder binder = binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, getItem(position), payloads);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public long getItemId(int position) {
        ItemViewBinder binder = binders.get(getItemViewType(position));
        return binder.getItemId(getItem(position));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((ItemViewBinder) binders.get(holder.getItemViewType())).onViewRecycled(holder);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return ((ItemViewBinder) binders.get(holder.getItemViewType())).onFailedToRecycleView(holder);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ((ItemViewBinder) binders.get(holder.getItemViewType())).onViewAttachedToWindow(holder);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((ItemViewBinder) binders.get(holder.getItemViewType())).onViewDetachedFromWindow(holder);
    }
}
