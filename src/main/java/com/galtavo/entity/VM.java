package com.galtavo.entity;

/**
 * A list row's view model: it wraps the row's data, the model, to which subclasses add the row's
 * own view state.
 */
public class VM<T> {
    private T model;

    public VM(T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
