/*
 * A list of note entries that behaves exactly like ArrayList, because its add and addAll overrides
 * only delegate to the parent.
 */
package com.galtavo.entity.note;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

/**
 * @description: 笔记中的数据
 */
public class NoteDetailsList<T> extends ArrayList<T> {

    @Override
    public boolean add(T t) {
        return super.add(t);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        return super.addAll(c);
    }
}
