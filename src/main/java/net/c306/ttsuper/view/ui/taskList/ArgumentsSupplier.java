/*
 * Lazily supplies a fragment's arguments Bundle, failing with an IllegalStateException that names
 * the fragment when none is set rather than handing back null.
 */
package net.c306.ttsuper.view.ui.taskList;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsSupplier extends Lambda implements Function0 {
    public final Fragment fragment;

    public ArgumentsSupplier(Fragment $fragment) {
        super(0);
        this.fragment = $fragment;
    }

    @Override
    public Object invoke() {
        Bundle arguments = this.fragment.n;
        // Callers get a non-null Bundle or an exception, never null.
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        } else {
            return arguments;
        }
    }
}
