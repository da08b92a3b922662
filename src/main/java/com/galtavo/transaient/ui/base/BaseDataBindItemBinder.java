/*
 * Builds each list item's view holder from a ViewBinding made by a supplied two-argument factory.
 * onCreateViewHolder calls the factory with the inflater and parent, wraps the result in a
 * BaseDataBindViewHolder, and passes that holder to the subclass's initHolder before returning it.
 */
package com.galtavo.transaient.ui.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalsaria.dbadapter.adapter.ItemViewBinder;

import kotlin.jvm.functions.Function2;

public abstract class BaseDataBindItemBinder extends ItemViewBinder {

    // creates the item's ViewBinding from (inflater, parent)
    public final Function2 bindingFactory;

    public BaseDataBindItemBinder(Function2 bindingFactory) {
        this.bindingFactory = bindingFactory;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The factory's result is cast to ViewBinding, so a factory that returns any other type
        // fails here with a ClassCastException.
        BaseDataBindViewHolder holder = new BaseDataBindViewHolder((ViewBinding) this.bindingFactory.invoke(inflater, parent));
        // initHolder runs once for each holder created, before the holder is returned.
        initHolder(holder);
        return holder;
    }

    public abstract void initHolder(BaseDataBindViewHolder baseDataBindViewHolder);
}
