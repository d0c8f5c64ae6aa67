/*
 * Heap entries record their owning heap and current array slot.
 */
package app.queue;

public interface HeapElement {
    void setIndex(int index);

    PriorityHeap<?> getHeap();

    void setHeap(PriorityHeap<?> heap);

    int getIndex();
}
