/*
 * A growable list that appends into a backing array, starting empty over whatever array the
 * constructor receives.
 */
package app.collections;

import java.util.RandomAccess;

public final class ObjectList implements RandomAccess {
    public Object[] elements;
    public int size;

    public ObjectList(Object[] objArr) {
        this.elements = objArr;
        this.size = 0;
    }

    public final void add(Object obj) {
        int i = this.size + 1;
        Object[] objArr = this.elements;
        // Growth takes the larger of the needed size and double the current length, so a
        // zero-length array grows to 1, then 2, then 4.
        if (objArr.length < i) {
            int length = objArr.length;
            Object[] objArr2 = new Object[Math.max(i, length * 2)];
            System.arraycopy(objArr, 0, objArr2, 0, length);
            this.elements = objArr2;
        }
        this.elements[this.size] = obj;
        this.size++;
    }
}
