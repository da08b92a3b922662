package com.dalsaria.dbadapter.adapter;

/** Picks, for an item of a class registered with several binders, the class of its binder. */
public interface ClassLinker<T> {
    Class<? extends ItemViewBinder<T, ?>> index(int position, T t);
}
