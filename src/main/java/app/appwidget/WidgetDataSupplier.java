package app.appwidget;

import n7.j_2;

import net.c306.ttsuper.appWidget.WidgetPrefs;
import net.c306.ttsuper.utility.PreferenceStore;

/**
 * Supplies the shared preferences that hold the widget data.
 */
public final class WidgetDataSupplier extends j_2 implements m7.a_2 {
    public final WidgetPrefs prefs;

    public WidgetDataSupplier(WidgetPrefs prefs) {
        super(0);
        this.prefs = prefs;
    }

    @Override
    public Object c() {
        WidgetPrefs prefs = this.prefs;
        return prefs.getPreferences(prefs.context, PreferenceStore.StorageType.WIDGET_DATA);
    }
}
