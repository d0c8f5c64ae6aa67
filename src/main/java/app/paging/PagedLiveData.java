package app.paging;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import executors.AppExecutors;

import java.util.concurrent.Executor;

public final class PagedLiveData {

	// Bits of mask mark the arguments that are left at their defaults
	@SuppressLint("RestrictedApi")
	public static LiveData create(DataSource.Factory pagedListDataSourceFactory,
								  int pageIndexSize,
								  Object initialKey,
								  TaskPagedList.BoundaryCallback boundaryCallback,
								  Executor fetchExecutor,
								  final int mask) {
		// Bit 0x2 discards the passed initial key, so loading starts with no key.
		if ((mask & 0x2) != 0) {
			initialKey = null;
		}

		// Bit 0x8 replaces the passed executor with the app default; otherwise the passed one is
		// kept.
		fetchExecutor = (mask & 0x8) != 0 ? AppExecutors.defaultFetchExecutor : fetchExecutor;

		int pageSize = pageIndexSize;

		// This is computed before the check below. A pageSize of 20 gives 60, and a pageSize below
		// 1 throws.
		int maxSize = pageSize * 3;
		if (pageSize < 1) {
			throw new IllegalArgumentException("Page size must be a positive number");
		}

		LiveData<TaskPagedList<Object>> liveData = new PagedListLiveData(fetchExecutor, initialKey, pagedListDataSourceFactory, new TaskPagedList.Config(
				pageSize,
				pageSize,
				true,
				maxSize,
				Integer.MAX_VALUE
		), AppExecutors.mainThreadExecutor, fetchExecutor, null).liveData;

		return liveData;
	}

}
