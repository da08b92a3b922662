package com.dalsaria.dbadapter.adapter;

/** Picks, for an item of a class registered with several binders, the index of its binder. */
public interface Linker<T> {
    int index(int position, T t);
}
