/*
 * Supplies a fragment's argument bundle through a no-argument producer, and fails at once instead
 * of ever returning null.
 */
package net.c306.ttsuper.view.ui.info;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import functional.Producer;

import runtime.FunctionBase;

public  final class FeedbackArgumentsSupplier extends FunctionBase implements Producer {
    public final Fragment fragment;

    public FeedbackArgumentsSupplier(Fragment fragment) {
        // Passing zero to super records an arity of zero, which matches invoke taking no
        // arguments.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // Returns the value read from n when it is non-null; otherwise throws
        // IllegalStateException with a message that names the fragment.
        Bundle arguments = this.fragment.n;
        if (arguments != null) {
            return arguments;
        } else {
            StringBuilder sb = new StringBuilder("Fragment ");
            sb.append( this.fragment);
            sb.append(" has null arguments");
            throw new IllegalStateException(sb.toString());
        }
    }
}
