package sequences

/**
 * [Sequence] implementation backed by [GeneratedIterator].
 */
class GeneratedSequence<T : Any>(
    private val seedFunction: () -> T?,
    private val nextFunction: (T) -> T?,
) : Sequence<T> {
    override fun iterator(): Iterator<T> = GeneratedIterator()

    /**
     * iterator() builds a new iterator each time, so every pass over the sequence calls the seed
     * function again.
     */
    inner class GeneratedIterator : Iterator<T> {
        private var nextValue: T? = null

        // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue
        private var nextState: Int = -2

        private fun calcNext() {
            // The seed is taken only once. After that, the previous value, which is never null at
            // state -1, feeds nextFunction.
            nextValue = if (nextState == -2) seedFunction() else nextFunction(nextValue!!)
            // A null from either function ends the sequence. At state 0, calcNext is never called
            // again.
            nextState = if (nextValue == null) 0 else 1
        }

        override fun next(): T {
            if (nextState < 0) {
                calcNext()
            }

            if (nextState == 0) {
                throw NoSuchElementException()
            }
            val result = nextValue as T
            // nextValue is kept to compute the following value; only mark the state as "unknown"
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState < 0) {
                calcNext()
            }
            return nextState == 1
        }
    }
}
