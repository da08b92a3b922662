/*
 * Orders two objects by a key that keyExtractor pulls from each one, with keyType choosing how the
 * two keys are compared.
 */
package app.collections;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

import types.KotlinType;

import com.blankj.utilcode.util.CollectionUtils;

import kotlin.jvm.internal.Intrinsics;

public final class KeyComparator implements Comparator {
    public final int keyType;
    public final Function1 keyExtractor;

    public KeyComparator(int i, Function1 function1) {
        this.keyType = i;
        this.keyExtractor = function1;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = this.keyType;
        Function1 function1 = this.keyExtractor;
        switch (i) {
            case 0:
                // Type 0 compares the extracted keys directly as Comparable values.
                return CollectionUtils.compare((Comparable) function1.invoke(obj), (Comparable) function1.invoke(obj2));
            default:
                // Any other type expects non-null KotlinType inputs, throwing on null, and
                // compares the text form of each extracted key instead of the key itself.
                KotlinType kotlinType = (KotlinType) obj;
                Intrinsics.checkNotNull(kotlinType);
                String obj3 = function1.invoke(kotlinType).toString();
                KotlinType kotlinType2 = (KotlinType) obj2;
                Intrinsics.checkNotNull(kotlinType2);
                return CollectionUtils.compare(obj3, function1.invoke(kotlinType2).toString());
        }
    }
}
