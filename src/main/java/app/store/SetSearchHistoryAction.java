/*
 * Stores a search history list in AppPrefs as one newline-joined string under the key that
 * getSearchHistory reads.
 */
package app.store;

import android.content.SharedPreferences;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class SetSearchHistoryAction {
   public final AppPrefs owner;
   public final List<String> searchHistory;

   public SetSearchHistoryAction(AppPrefs owner, List<String> searchHistory) {
      this.owner = owner;
      this.searchHistory = searchHistory;
   }

   public final void run() {
      SharedPreferences preferences = this.owner.getPrefs();
      List<String> history = this.searchHistory;
      SharedPreferences.Editor editor = preferences.edit();
      // An empty list becomes "", which reads back as an empty list. Limit -1 joins every entry,
      // and an entry containing a newline reads back as two entries.
      String value = history.isEmpty() ? "" : CollectionsKt.joinToString(history, "\n", "", "", -1, "...", null);
      editor.putString("skfbw8r38f4_key_search_history_34oh4hf", value);
      editor.apply();
   }
}
