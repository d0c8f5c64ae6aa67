/*
 * Adapts a WidgetPrefs into a zero-argument Kotlin function. Each invoke call asks it for the
 * WIDGET_DATA preferences using the prefs' own context, so the lookup happens only when the
 * function is invoked.
 */
package app.appwidget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.c306.ttsuper.appWidget.WidgetPrefs;
import net.c306.ttsuper.utility.PreferenceStore;

/**
 * Supplies the shared preferences that hold the widget data.
 */
public final class WidgetDataSupplier extends Lambda implements Function0 {
    public final WidgetPrefs prefs;

    public WidgetDataSupplier(WidgetPrefs prefs) {
        super(0);
        this.prefs = prefs;
    }

    @Override
    public Object invoke() {
        WidgetPrefs prefs = this.prefs;
        return prefs.getPreferences(prefs.getContext(), PreferenceStore.StorageType.WIDGET_DATA);
    }
}
