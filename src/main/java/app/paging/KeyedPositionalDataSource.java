/*
 * Pages Google Drive entries for an item-keyed paging list, where each key is a position in the
 * file list held by the concrete DriveFileListSource, since every load casts this to that type.
 * loadInitial blocks until a fetch job returns a FileList, turns each file into a DriveFileItem,
 * sorts the list, puts an Up entry first outside the root folder, and delivers a window of at most
 * 10 items. loadAfter and loadBefore only slice that same list around the key, so they rely on
 * loadInitial having filled it. Results are delivered only while the source is still valid.
 */
package app.paging;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import app.drive.picker.DriveFileListSource;
import app.drive.picker.DriveFilesFetchJob;
import app.drive.picker.FileTypeComparator;
import androidx.paging.ItemKeyedDataSource;
import com.google.api.client.util.DateTime;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import logging.AppLogger;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public abstract class KeyedPositionalDataSource<Key, Value> extends ItemKeyedDataSource<Key, Value> {

	@Override
	public final Key getKey(Value newItem) {
		// A null item gets a null key without calling getItemKey.
		if(newItem==null){
			return null;
		}else{
			return getItemKey(newItem);
		}
	}

	@Override
	public final void loadInitial(LoadInitialParams<Key> params, LoadInitialCallback<Value> callback) {
		Key requestedKey = params.requestedInitialKey;
		int pageSize = params.requestedLoadSize;
		boolean placeholdersEnabled = params.placeholdersEnabled;

		DriveFileListSource temp = (DriveFileListSource) this;
		FileList fileList = null;
		try {
			// runBlocking holds the calling thread until the fetch job finishes, and its result is
			// cast to FileList.
			fileList = (FileList) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new DriveFilesFetchJob(temp).run(continuation));

			for(File file : fileList.getFiles()){
				// New entries are appended to whatever the list already holds. A mime type of
				// "text/plain" becomes FILE and any other type becomes FOLDER.
				temp.files.add(new DriveFileItem(
						file.getName(),
						file.getId(),
						DriveFileListSource.Companion.formatSize(DriveFileListSource.Companion, file.getSize()),
						file.getModifiedTime(),
						Objects.equals(file.getMimeType(), "text/plain") ? DriveFileItem.ItemType.FILE : DriveFileItem.ItemType.FOLDER,
						file.getOwners()
				));
			}
			// Sorting happens before the Up entry is inserted, so Up stays at index 0.
			Collections.sort(temp.files,FileTypeComparator.INSTANCE);
			// Outside the root folder an entry leading one level up comes first
			if(!Objects.equals(temp.folderId,"root")){
				temp.files.add(0, new DriveFileItem("Up", "-1", "", new DateTime(false,new Date().getTime(), null), DriveFileItem.ItemType.UP, EmptyList.INSTANCE));
			}

			int firstLoadSize = Math.min(10, pageSize);
			Number requestedPosition = (Integer) requestedKey;
			// The key is cast to Integer, and a null key means position 0. For example, key 3 with
			// pageSize 20 over 30 entries gives subList(3, 13).
			int realFirstLoadPosition = temp.clamp((requestedPosition == null ? Integer.valueOf(0) : requestedPosition).intValue(),0,temp.files.size());
			int realFirstLoadEndIndex = temp.clamp(firstLoadSize*1 + realFirstLoadPosition, 0, temp.files.size());
			// Equal bounds give EmptyList. Otherwise the result is a subList view backed by
			// temp.files.
			List items = (realFirstLoadPosition == realFirstLoadEndIndex) ? EmptyList.INSTANCE : temp.files.subList(realFirstLoadPosition, realFirstLoadEndIndex);

			if(placeholdersEnabled){
				int totalCount = temp.files.size();
				if (!isInvalid()) {
					int trailingCount = totalCount - realFirstLoadPosition - items.size();
					if(placeholdersEnabled){
						// Passing the position and total count lets the list show placeholders for
						// entries that are not loaded yet.
						callback.onResult(items, realFirstLoadPosition, totalCount);
					}else{
						callback.onResult(items);
					}
				}
			}else{
				if (!isInvalid()) {
					callback.onResult(items);
				}
			}
		} catch (Exception e) {
			// Any failure in fetching, casting or converting is logged, and an empty result is
			// still delivered so the load completes.
			AppLogger.INSTANCE.info("Couldn't fetch files, " + e.getLocalizedMessage());
			AppLogger.INSTANCE.error(e);

			List notMyItems = EmptyList.INSTANCE;
			int position = 0;
			int totalCount = 0 - 0 - notMyItems.size();
			int leadingPad = 0;

			if(placeholdersEnabled){
				if (!isInvalid()) {
					if(placeholdersEnabled){
						callback.onResult(notMyItems, position, totalCount);
					}else{
						callback.onResult(notMyItems);
					}
				}
			}else{
				if (!isInvalid()) {
					callback.onResult(notMyItems);
				}
			}
		}
	}

	@Override
	public final void loadAfter(LoadParams<Key> params, LoadCallback<Value> callback) {
		int pageSize = params.requestedLoadSize;

		Key _currentEndItem = params.key;

		DriveFileListSource temp = (DriveFileListSource) this;

		// The key is a position; load at most 10 items after it
		int countToLoad = Math.min(10, pageSize);
		// The load starts one past the key. For example, key 9 with pageSize 20 gives subList(10,
		// 20), or fewer items when the list is shorter.
		int afterStartPosition = temp.clamp(((Number) _currentEndItem).intValue() + 1, 0, temp.files.size());
		int realAfterEndIndex = temp.clamp(countToLoad + afterStartPosition, 0, temp.files.size());

		List items = (afterStartPosition == realAfterEndIndex) ? EmptyList.INSTANCE : temp.files.subList(afterStartPosition, realAfterEndIndex);
		if (!isInvalid()) {
			callback.onResult(items);
		}
	}

	@Override
	public final void loadBefore(LoadParams<Key> params, LoadCallback<Value> callback) {
		int pageSize = params.requestedLoadSize;

		Key _currentBeginItem = params.key;

		DriveFileListSource temp = (DriveFileListSource) this;

		// The key is a position; load at most 10 items before it
		int countToLoad = Math.min(10, pageSize);
		// With a begin key of 15 and a pageSize of 20, this gives subList(5, 15), which is
		// positions 5 to 14. A key of 0 clamps both ends to 0 and loads nothing.
		int beforeEndPosition = temp.clamp(((Number) _currentBeginItem).intValue(), 0, temp.files.size());
		int beforeStartPosition = temp.clamp(beforeEndPosition - countToLoad, 0, temp.files.size());

		List items = (beforeStartPosition == beforeEndPosition) ? EmptyList.INSTANCE : temp.files.subList(beforeStartPosition, beforeEndPosition);
		if (!isInvalid()) {
			callback.onResult(items);
		}
	}

	/**
	 * The returned key is later cast to Number and used as a list index in loadAfter and
	 * loadBefore.
	 */
	public abstract Key getItemKey(Value item);

}
