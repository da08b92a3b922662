package com.dalsaria.dbadapter.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A MultiTypeAdapter with header rows before its items and footer rows after them, such as a
 * state row (empty, loading) or a settings row. Adapter positions count the headers first.
 */
public class MultiStateAdapter extends MultiTypeAdapter {
    private final ItemGroup header = new ItemGroup();
    private final ItemGroup footer = new ItemGroup();

    public MultiStateAdapter() {
        super();
    }

    public ItemGroup getHeader() {
        return header;
    }

    public ItemGroup getFooter() {
        return footer;
    }

    public int getHeaderSize() {
        return header.getItemSize();
    }

    public int getFooterSize() {
        return footer.getItemSize();
    }

    /** Adds one header row, or each item of a list. */
    public void addHeader(Object item) {
        header.addOne(item);
        notifyDataSetChanged();
    }

    public void removeHeader(Object item) {
        header.remove(item);
        notifyDataSetChanged();
    }

    public void removeHeader(int index) {
        header.removeAt(index);
        notifyDataSetChanged();
    }

    /** Adds one footer row, or each item of a list. */
    public void addFooter(Object item) {
        footer.addOne(item);
        notifyDataSetChanged();
    }

    public void removeFooter(Object item) {
        footer.remove(item);
        notifyDataSetChanged();
    }

    public void removeFooter(int index) {
        footer.removeAt(index);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        int headers = header.getItemSize();
        if (position < headers) {
            return header.getItem(position);
        }
        int index = position - headers;
        List<Object> items = getItems();
        if (index < items.size()) {
            return items.get(index);
        }
        return footer.getItem(index - items.size());
    }

    @Override
    public int getItemCount() {
        return header.getItemSize() + getItems().size() + footer.getItemSize();
    }

    /** The rows of a header or a footer. */
    public static final class ItemGroup {
        private final List<Object> items = new ArrayList<>();

        public List<Object> getItems() {
            return items;
        }

        public Object getItem(int index) {
            return items.get(index);
        }

        public int getItemSize() {
            return items.size();
        }

        public void add(Object item) {
            items.add(item);
        }

        void addOne(Object item) {
            if (item instanceof List) {
                items.addAll((List<?>) item);
            } else {
                items.add(item);
            }
        }

        public boolean remove(Object item) {
            return items.remove(item);
        }

        public Object removeAt(int index) {
            return items.remove(index);
        }

        public void clear() {
            items.clear();
        }
    }
}
