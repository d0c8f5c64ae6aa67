/*
 * When invoked, returns the hosting activity's ViewModelStore, so the SortOrderViewModel that
 * EditSavedSortFragment takes from it is shared at activity scope.
 */
package net.c306.ttsuper.sorting;


import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditSavedSortFragment$ViewModelStoreProvider extends Lambda implements Function0 {
   public final Fragment $this_viewModels;

   public EditSavedSortFragment$ViewModelStoreProvider(Fragment fragment) {
      super(0);
      this.$this_viewModels = fragment;
   }

   @Override
   public Object invoke() {
      return this.$this_viewModels.requireActivity().getViewModelStore();
   }
}
