package com.dalsaria.dbadapter.adapter;

import java.util.ArrayList;
import java.util.Collection;

/** The list of a multi-type adapter: items of any registered class. */
public class Items extends ArrayList<Object> {
    public Items() {
    }

    public Items(Collection<?> items) {
        super(items);
    }
}
