package com.dalsaria.dbadapter.adapter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The list of items of a MultiTypeAdapter: any objects, each shown by the binder registered for
 * its class.
 */
public class Items extends ArrayList<Object> {

    public Items() {
        super();
    }

    public Items(int initialCapacity) {
        super(initialCapacity);
    }

    public Items(Collection<?> c) {
        super(c);
    }
}
