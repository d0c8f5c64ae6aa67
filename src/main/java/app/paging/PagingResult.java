/*
 * Holds one loaded page: its items, position, total count and offset. The short constructor leaves
 * position and total count at 0. EMPTY is a shared instance with an empty list and offset 0, and
 * ResultCallback delivers a result together with an int type tag.
 */
package app.paging;

import java.util.Collections;
import java.util.List;

public class PagingResult<T> {

	public final List<T> items;
	public final int position;
	public final int totalCount;
	public final int offset;

	static {
		Collections.emptyList();
		EMPTY = new PagingResult<>(Collections.emptyList(), 0);
	}

	public PagingResult(List<T> items, int position, int totalCount, int offset) {
		this.items = items;
		this.position = position;
		this.totalCount = totalCount;
		this.offset = offset;
	}

	@Override
	public String toString() {
		return "Result " + position + ", " + items + ", " + totalCount + ", offset " + offset;
	}

	/**
	 * This form is for results that carry no positional information, only items and an offset.
	 */
	public PagingResult(List<T> items, int offset) {
		this.items = items;
		this.position = 0;
		this.totalCount = 0;
		this.offset = offset;
	}

	public static abstract class ResultCallback<T> {
		/**
		 * Receives a loaded result.
		 */
		public abstract void onResult(int type, PagingResult<T> result);
	}

	public final static PagingResult EMPTY;

}
