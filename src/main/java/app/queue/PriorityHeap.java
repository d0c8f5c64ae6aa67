/*
 * Array-backed binary min-heap: slot 0 holds the element that compareTo ranks lowest, and the
 * children of slot i sit at 2i+1 and 2i+2. add appends and sifts up, removeAt fills the gap with
 * the last element and sifts it up or down, and swap keeps each element's index equal to its slot.
 * Only poll takes the heap's lock.
 */
package app.queue;

import java.util.Arrays;

import v7.l0_2;

public class PriorityHeap<T extends HeapElement & Comparable<? super T>> {
    public T[] items;
    /**
     * Count of live elements: items[0.._size-1] is the heap.
     */
    private volatile int _size = 0;

    /**
     * Grows the array when it is full, doubling from 4 to 8. The element must also be an l0_2.b_2,
     * or the cast throws ClassCastException.
     */
    public final void add(T element) {
        l0_2.b_2 entry = (l0_2.b_2) element;
        entry.setHeap(this);
        HeapElement[] items = this.items;
        if (items == null) {
            items = new HeapElement[4];
            this.items = (T[]) items;
        } else if (this._size >= items.length) {
            Object[] copy = Arrays.copyOf(items, this._size * 2);
            items = (HeapElement[]) copy;
            this.items = (T[]) items;
        }

        int index = this._size;
        this._size = index + 1;
        items[index] = element;
        entry.k = index;
        this.siftUp(index);
    }

    /**
     * Returns null when nothing is held, because removal nulls the vacated slot.
     */
    public final T peek() {
        T[] items = this.items;
        return items == null ? null : items[0];
    }

    public final boolean isEmpty() {
        return this._size == 0;
    }

    /**
     * Example with [1,3,2,5,4] and i=0: _size becomes 4 and the swap gives [4,3,2,5,1]. The 4
     * sifts down past its smaller child 2, giving [2,3,4,5], and the 1 left in slot 4 is returned.
     * i must be below _size; poll guards the empty case.
     */
    public final T removeAt(int i) {
        T[] items = this.items;
        --this._size;
        reorder: {
            // If i is already the last slot, the removed element is already in place.
            if (i < this._size) {
                // Move the last element into the freed slot, then restore heap order
                this.swap(i, this._size);
                int j = (i - 1) / 2;
                // An element taken from another subtree may be smaller than i's parent; then it
                // only needs to move up.
                if (i > 0) {
                    if (items[i].compareTo(items[j]) < 0) {
                        this.swap(i, j);
                        this.siftUp(j);
                        break reorder;
                    }
                }

                while (true) {
                    int k = 2 * i + 1;
                    if (k >= this._size) {
                        break;
                    }

                    T[] current = this.items;
                    int right = k + 1;
                    if (right < this._size) {
                        // The right child wins only when it is strictly smaller.
                        if (current[right].compareTo(current[k]) < 0) {
                            k = right;
                        }
                    }

                    if (current[i].compareTo(current[k]) <= 0) {
                        break;
                    }

                    this.swap(i, k);
                    i = k;
                }
            }
        }

        // Detaches the removed element and clears its slot.
        T removed = items[this._size];
        removed.setHeap(null);
        removed.setIndex(-1);
        items[this._size] = null;
        return removed;
    }

    public final T poll() {
        T removed;
        synchronized (this) {
            removed = this._size > 0 ? this.removeAt(0) : null;
        }

        return removed;
    }

    /**
     * Equal keys stop the loop, so ties are not swapped.
     */
    public final void siftUp(int index) {
        int parent;
        for (; index > 0; index = parent) {
            T[] items = this.items;
            parent = (index - 1) / 2;
            if (items[parent].compareTo(items[index]) <= 0) {
                return;
            }

            this.swap(index, parent);
        }
    }

    public final void swap(int i, int j) {
        T[] items = this.items;
        T other = items[j];
        T it = items[i];
        items[i] = other;
        items[j] = it;
        // Rewriting both indexes keeps each element's index matched to its slot.
        other.setIndex(i);
        it.setIndex(j);
    }
}
