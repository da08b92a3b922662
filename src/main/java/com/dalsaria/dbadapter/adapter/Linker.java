package com.dalsaria.dbadapter.adapter;

/**
 * Picks, for an item of a class registered to several binders, the index of its binder in the
 * order given to OneToManyFlow.to.
 */
public interface Linker<T> {
    int index(int position, T t);
}
