package com.dalsaria.dbadapter.adapter;

/**
 * Registers one item class to several binders; a Linker or ClassLinker then picks one per item.
 */
public final class OneToManyFlow<T> {

    private final MultiTypeAdapter adapter;
    private final Class<? extends T> clazz;
    private ItemViewBinder<T, ?>[] binders;

    OneToManyFlow(MultiTypeAdapter adapter, Class<? extends T> clazz) {
        this.adapter = adapter;
        this.clazz = clazz;
    }

    @SafeVarargs
    public final OneToManyFlow<T> to(ItemViewBinder<T, ?>... binders) {
        this.binders = binders;
        return this;
    }

    public void withLinker(Linker<T> linker) {
        for (ItemViewBinder<T, ?> binder : binders) {
            adapter.register(clazz, binder, linker);
        }
    }

    public void withClassLinker(final ClassLinker<T> classLinker) {
        final ItemViewBinder<T, ?>[] given = binders;
        withLinker((position, t) -> {
            Class<?> wanted = classLinker.index(position, t);
            for (int i = 0; i < given.length; i++) {
                if (given[i].getClass() == wanted) {
                    return i;
                }
            }
            throw new IllegalStateException(wanted + " is not among the binders of " + clazz);
        });
    }
}
