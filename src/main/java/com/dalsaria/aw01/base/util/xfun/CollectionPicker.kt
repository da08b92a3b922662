package com.dalsaria.aw01.base.util.xfun

/**
 * 在集合中挑出第一个与期望值匹配的元素。
 */
object CollectionPicker {

    interface PickerController<E, T> {
        fun isPicked(expect: E, iterTarget: T): Boolean
    }

    /** The first target that [controller] picks for [expect], or null when none (or no targets). */
    @JvmStatic
    fun <E, T> _pickFirst(expect: E, targets: Collection<T>?, controller: PickerController<E, T>): T? {
        targets ?: return null
        for (target in targets) {
            if (controller.isPicked(expect, target)) {
                return target
            }
        }
        return null
    }
}
