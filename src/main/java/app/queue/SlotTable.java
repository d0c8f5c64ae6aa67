/*
 * Pairs a key with value and slot arrays of one fixed length; size starts at zero.
 */
package app.queue;

import v7.m1_2;

public final class SlotTable {
    public final g7.f_2 key;
    public int size;
    public final Object[] values;
    public final m1_2[] slots;

    public SlotTable(g7.f_2 key, int size) {
        this.key = key;
        this.values = new Object[size];
        this.slots = new m1_2[size];
    }
}
