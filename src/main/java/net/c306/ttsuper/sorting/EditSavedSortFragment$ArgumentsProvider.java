/*
 * When invoked, returns the captured fragment's arguments Bundle so navigation arguments can be
 * read lazily. If the fragment has no arguments it throws IllegalStateException naming the
 * fragment, so callers are never handed a null Bundle.
 */
package net.c306.ttsuper.sorting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditSavedSortFragment$ArgumentsProvider extends Lambda implements Function0 {
   public final Fragment $this_navArgs;

   public EditSavedSortFragment$ArgumentsProvider(Fragment fragment) {
      super(0);
      this.$this_navArgs = fragment;
   }

   @Override
   public Object invoke() {
      Bundle arguments = this.$this_navArgs.getArguments();
      if(arguments == null) {
         throw new IllegalStateException("Fragment " + this.$this_navArgs + " has null arguments");
      } else {
         return arguments;
      }
   }
}
