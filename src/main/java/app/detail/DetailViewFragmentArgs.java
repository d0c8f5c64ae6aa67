/*
 * Holds the three navigation arguments of the detail screen (task id, search filter, sort order
 * string) as an immutable value, and rebuilds them from a Bundle. fromBundle checks the keys
 * "task_id", "taskFilter" and "sortOrderStorageString" in that order and throws
 * IllegalArgumentException at the first one that is missing or holds null. An instance built from
 * a bundle therefore always has a non-null filter and sort string. equals, hashCode and toString
 * all use the three fields.
 */
package app.detail;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

import androidx.navigation.NavArgs;
import net.c306.ttsuper.search.SearchState;

public final class DetailViewFragmentArgs implements NavArgs {

	public final int taskId;

	public final SearchState taskFilter;

	public final String sortOrderStorageString;

	public DetailViewFragmentArgs( int taskId, SearchState taskFilter, String sortOrderStorageString) {
		super();

		this.taskId = taskId;
		this.taskFilter = taskFilter;
		this.sortOrderStorageString = sortOrderStorageString;

	}

	public static final DetailViewFragmentArgs fromBundle(Bundle bundle) {
		// The bundle needs this class loader to unparcel the task filter
		bundle.setClassLoader(DetailViewFragmentArgs.class.getClassLoader());
		// Zero is only a placeholder, because a missing key throws instead of falling back to a
		// default.
		int taskId = 0;
		if (bundle.containsKey("task_id")) {
			taskId = bundle.getInt("task_id");
		} else {
			throw new IllegalArgumentException("Required argument \"task_id\" is missing and does not have an android:defaultValue");
		}
		SearchState taskFilter = null;
		if (bundle.containsKey("taskFilter")) {
			// This test depends only on the SearchState class, not on the bundle contents, so it
			// throws UnsupportedOperationException only when SearchState implements neither
			// Parcelable nor Serializable.
			if (!Parcelable.class.isAssignableFrom(SearchState.class) && !Serializable.class.isAssignableFrom(SearchState.class)) {
				throw new UnsupportedOperationException(SearchState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			} else {
				// Bundle.get returns an untyped Object, so the cast relies on the caller having
				// stored a SearchState under this key.
				taskFilter = (SearchState) bundle.get("taskFilter");
				if (taskFilter == null) {
					throw new IllegalArgumentException("Argument \"taskFilter\" is marked as non-null but was passed a null value.");
				} else {
					String sortOrderStorageString = null;
					if (bundle.containsKey("sortOrderStorageString")) {
						sortOrderStorageString = bundle.getString("sortOrderStorageString");
						if (sortOrderStorageString == null) {
							throw new IllegalArgumentException("Argument \"sortOrderStorageString\" is marked as non-null but was passed a null value.");
						}
					} else {
						throw new IllegalArgumentException("Required argument \"sortOrderStorageString\" is missing and does not have an android:defaultValue");
					}
					// Reached only when all three keys are present and both object arguments are
					// non-null.
					return new DetailViewFragmentArgs(taskId, taskFilter, sortOrderStorageString);
				}
			}
		} else {
			throw new IllegalArgumentException("Required argument \"taskFilter\" is missing and does not have an android:defaultValue");
		}
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof DetailViewFragmentArgs)) {
			return false;
		} else {
			DetailViewFragmentArgs that = (DetailViewFragmentArgs) other;
			// The int id is compared first, the cheapest check, before the two object fields.
			if (this.taskId != that.taskId) {
				return false;
			} else if (!Objects.equals(this.taskFilter, that.taskFilter)) {
				return false;
			} else {
				return Objects.equals(this.sortOrderStorageString, that.sortOrderStorageString);
			}
		}
	}

	@Override
	public int hashCode() {
		int result = Integer.hashCode(this.taskId);
		// Folds the fields together with multiplier 31, e.g. taskId 5 gives 5, then 5*31 plus the
		// filter hash, then that result times 31 plus the sort string hash.
		result = result * 31 + this.taskFilter.hashCode();
		result = result * 31 + this.sortOrderStorageString.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "DetailViewFragmentArgs(" + "taskId=" + this.taskId + ", taskFilter=" + this.taskFilter + ", " + "sortOrderStorageString=" + this.sortOrderStorageString + ")";
	}
}
