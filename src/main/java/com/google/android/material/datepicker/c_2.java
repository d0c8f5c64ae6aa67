/*
 * Binds the six named children of a task row in one pass and returns them with the row itself as
 * root. The static a() looks up each id under the given view in a fixed order and builds the
 * binding only when all six are found. At the first missing one it stops and throws a
 * NullPointerException naming that id's resource.
 */
package com.google.android.material.datepicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.customViews.EllipsizingTextView;

/**
 * View binding of the task rows R.layout.item_task_list and R.layout.item_task_list_compact (both
 * have the same ids), kept under the short name its callers use.
 */
public final class c_2 implements ViewBinding {
    /** Root row (tag = task, click/long-click, activated). */
    public final LinearLayout a;
    /** Task description. */
    public final EllipsizingTextView b;
    /** Date and recurrence row. */
    public final LinearLayout c;
    /** Date text. */
    public final TextView e_4;
    /** Priority letter. */
    public final TextView f;
    /** Priority colour strip. */
    public final View g;
    /** Recurrence text. */
    public final TextView h;

    /**
     * Private, so a() is the only way to build one, and each child field is non-null once it
     * returns.
     */
    private c_2(LinearLayout a, EllipsizingTextView b, LinearLayout c, TextView e_4, TextView f, View g, TextView h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.e_4 = e_4;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    @Override
    public LinearLayout getRoot() {
        return this.a;
    }

    public static c_2 a(View rootView) {
        // id always holds the last id tried, so when a lookup fails the error below names that
        // view.
        int id = R.id.display_text;
        EllipsizingTextView description = (EllipsizingTextView) ViewBindings.findChildViewById(rootView, id);
        if (description != null) {
            id = R.id.ll_dates;
            LinearLayout dates = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dates != null) {
                id = R.id.task_dates;
                TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (date != null) {
                    id = R.id.task_priority;
                    TextView priority = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (priority != null) {
                        id = R.id.task_priority_colour;
                        View priorityColour = ViewBindings.findChildViewById(rootView, id);
                        if (priorityColour != null) {
                            id = R.id.task_recurrance;
                            TextView recurrence = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (recurrence != null) {
                                // The root is cast, not looked up, so a root that is not a
                                // LinearLayout throws ClassCastException here.
                                return new c_2((LinearLayout) rootView, description, dates, date, priority, priorityColour, recurrence);
                            }
                        }
                    }
                }
            }
        }
        // Example: if task_priority is missing, id still holds R.id.task_priority and the message
        // ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
