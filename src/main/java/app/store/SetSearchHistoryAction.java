package app.store;

import android.content.SharedPreferences;

import app.support.o_2;

import functional.p_2;

import java.util.List;

@i7.e_2(c = "net.c306.ttsuper.utility.AppPrefs$setSearchHistory$2", f = "AppPrefs.kt", l = {}, m = "invokeSuspend")
public final class SetSearchHistoryAction extends i7.h_2 implements p_2 {
   public final AppPrefs owner;
   public final List<String> searchHistory;

   public SetSearchHistoryAction(AppPrefs owner, List<String> searchHistory, g7.d_2<? super SetSearchHistoryAction> completion) {
      super(2, (g7.d_2) completion);
      this.owner = owner;
      this.searchHistory = searchHistory;
   }

   @Override
   public final Object j(Object result) {
      o_2.C(result);
      SharedPreferences preferences = this.owner.getPrefs();
      List<String> history = this.searchHistory;
      SharedPreferences.Editor editor = preferences.edit();
      // An empty list is stored as an empty string rather than joined. Otherwise entries are
      // joined with a newline, so an entry containing a newline would not survive as one entry.
      String value = history.isEmpty() ? "" : e7.j_2.S(history, "\n", null, null, 0, null, null, 62);
      editor.putString("skfbw8r38f4_key_search_history_34oh4hf", value);
      editor.apply();
      return d7.j_2.a;
   }

   // Makes a fresh action with the same owner and list for a new completion.
   @Override
   public final g7.d_2<d7.j_2> a(Object value, g7.d_2<?> completion) {
      return (g7.d_2<d7.j_2>) (g7.d_2) new SetSearchHistoryAction(this.owner, this.searchHistory, (g7.d_2) completion);
   }

   @Override
   public Object k(Object scope, Object completion) {
      // Runs the save at once on the calling thread and returns the unit value.
      SetSearchHistoryAction action = new SetSearchHistoryAction(this.owner, this.searchHistory, (g7.d_2) completion);
      d7.j_2 unit = d7.j_2.a;
      action.j(unit);
      return unit;
   }
}
