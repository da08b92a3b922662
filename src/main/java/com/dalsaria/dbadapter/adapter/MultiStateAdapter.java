package com.dalsaria.dbadapter.adapter;

import java.util.List;

/**
 * A MultiTypeAdapter whose list is framed by header rows above the items and footer rows below
 * them. Adapter positions count the headers first, then the items, then the footers; the
 * binders of header and footer rows are registered like those of the items.
 */
public class MultiStateAdapter extends MultiTypeAdapter {

    /** The rows of a header or a footer. */
    public static final class Section {
        private final Items items = new Items();

        public Items getItems() {
            return items;
        }

        public int getItemSize() {
            return items.size();
        }

        public Object getItem(int index) {
            return items.get(index);
        }

        public void add(Object item) {
            items.add(item);
        }

        public Object removeAt(int index) {
            return items.remove(index);
        }

        public Object remove(int index) {
            return items.remove(index);
        }

        public boolean remove(Object item) {
            return items.remove(item);
        }

        public void clear() {
            items.clear();
        }
    }

    private final Section header = new Section();
    private final Section footer = new Section();

    public Section getHeader() {
        return header;
    }

    public Section getFooter() {
        return footer;
    }

    public int getHeaderSize() {
        return header.getItemSize();
    }

    public void addHeader(Object item) {
        header.add(item);
    }

    public void removeHeader(int index) {
        header.removeAt(index);
    }

    public void addFooter(Object item) {
        footer.add(item);
    }

    /** Adds every item of the list as a footer row. */
    public void addFooter(List<?> items) {
        footer.getItems().addAll(items);
    }

    public void removeFooter(Object item) {
        footer.remove(item);
    }

    public void clearFooter() {
        footer.clear();
    }

    @Override
    public Object getItem(int position) {
        int headers = header.getItemSize();
        if (position < headers) {
            return header.getItem(position);
        }
        int inItems = position - headers;
        int size = getItems().size();
        if (inItems < size) {
            return getItems().get(inItems);
        }
        return footer.getItem(inItems - size);
    }

    @Override
    public int getItemCount() {
        return header.getItemSize() + getItems().size() + footer.getItemSize();
    }
}
