/*
 * A shared Kotlin function object that takes no arguments and returns false from invoke; INSTANCE
 * lets callers reuse one object.
 */
package net.c306.ttsuper.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsHolderFragment$FalseSupplier extends Lambda implements Function0 {
   public static final SettingsHolderFragment$FalseSupplier INSTANCE = new SettingsHolderFragment$FalseSupplier();

   public SettingsHolderFragment$FalseSupplier() {
      super(0);
   }

   @Override
   public Object invoke() {
      return false;
   }
}
