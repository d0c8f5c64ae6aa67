/*
 * Supplies a fragment's arguments bundle when invoked, as a no-argument function.
 * SaveProjectDialogFragment hands it to NavArgsLazy, so the bundle is read only when the
 * navigation arguments are first used. A fragment without arguments makes it throw
 * IllegalStateException.
 */
package net.c306.ttsuper.projects;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ArgumentsBundleGetter extends Lambda implements Function0 {
    public final Fragment $this_navArgs;

    @Override
    public Object invoke() {
        Bundle arguments = this.$this_navArgs.getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this.$this_navArgs + " has null arguments");
        } else {
            return arguments;
        }
    }

    public ArgumentsBundleGetter(Fragment fragment) {
        super(0);
        this.$this_navArgs = fragment;
    }
}
