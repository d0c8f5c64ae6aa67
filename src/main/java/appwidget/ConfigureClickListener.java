package appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import net.c306.ttsuper.R;
import net.c306.ttsuper.appWidget.TaskCountWidget;
import net.c306.ttsuper.appWidget.TaskCountWidgetConfigureActivity;
import net.c306.ttsuper.appWidget.WidgetPrefs;
import net.c306.ttsuper.view.ui.selectorDialogs.ProjectChooserDialogFragment;

/**
 * One listener type serves the buttons of the count widget configure screen. action picks the
 * behaviour: 0 opens the project chooser, 1 cancels, 2 saves the widget and 3 applies the
 * pressed icon style.
 */
public final class ConfigureClickListener implements View.OnClickListener {
    public final TaskCountWidgetConfigureActivity activity;
    public final int action;

    public ConfigureClickListener(TaskCountWidgetConfigureActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // The chooser reports back through the activity's selection view model, tagged
                // with the activity's class name.
                Fragment fragment = new ProjectChooserDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("chooser_caller_tag", activity.className);
                bundle.putBoolean("chooser_allow_create_projects", false);
                bundle.putStringArrayList("chooser_projects_list", activity.projectFilter);
                fragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction()
                        .add(fragment, "project_chooser")
                        .addToBackStack("project_chooser")
                        .commit();
                return;
            }
            case 1: {
                // RESULT_CANCELED tells the host to drop the widget.
                Intent intent = new Intent();
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.getWidgetId());
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
                return;
            }
            case 2: {
                // A title typed by the user is kept; a blank one falls back to the default title.
                if (activity.getTitleChanged()) {
                    String typed = String.valueOf(activity.binding.widgetLabelEditText.getText());
                    activity.setWidgetTitle(StringsKt.isBlank(typed) ? activity.getDefaultTitleString() : typed);
                }
                // A stored filter (any position past the "custom" entry) is saved as JSON. It then
                // takes precedence over the custom criteria when the widget reads its settings.
                String filterJson = "";
                if (activity.binding.savedFilterSpinner.getSelectedItemPosition() > TaskCountWidgetConfigureActivity.DEFAULT_POSITION
                        && !StringsKt.isBlank(activity.getSavedFilter().getName())) {
                    filterJson = activity.getSavedFilter().toJson();
                }
                List<Pair<WidgetPrefs.PrefType, Object>> prefs = CollectionsKt.listOf(
                        new Pair<>(WidgetPrefs.PrefType.TITLE, activity.getWidgetTitle()),
                        new Pair<>(WidgetPrefs.PrefType.ICON_STYLE, activity.getIconStyle().name()),
                        new Pair<>(WidgetPrefs.PrefType.IS_PENDING, activity.getTaskState().getValue()),
                        new Pair<>(WidgetPrefs.PrefType.PRIORITY, activity.getPriorityText()),
                        new Pair<>(WidgetPrefs.PrefType.PRIORITY_MATCH_TYPE, activity.getPriorityMatchType().name()),
                        new Pair<>(WidgetPrefs.PrefType.PROJECTS, activity.projectFilter),
                        new Pair<>(WidgetPrefs.PrefType.SAVED_FILTER_JSON, filterJson));
                // The prefs are written before the redraw, so the redraw reads the new values.
                activity.getPrefs().putPrefs(activity.getWidgetId(), prefs);
                TaskCountWidget.updateAppWidget(activity.getApplicationContext(),
                        AppWidgetManager.getInstance(activity.getApplicationContext()), activity.getWidgetId());
                Intent intent = new Intent();
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.getWidgetId());
                // RESULT_OK tells the host to keep the configured widget.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            default: {
                WidgetPrefs.IconStyle iconStyle;
                int id = view.getId();
                if (id == R.id.radio_layout_dark) {
                    iconStyle = WidgetPrefs.IconStyle.DARK;
                } else if (id == R.id.radio_layout_dark_with_label) {
                    iconStyle = WidgetPrefs.IconStyle.DARK_WITH_LABEL;
                } else if (id == R.id.radio_layout_light_with_label) {
                    iconStyle = WidgetPrefs.IconStyle.LIGHT_WITH_LABEL;
                } else if (id == R.id.radio_layout_system_theme) {
                    iconStyle = WidgetPrefs.IconStyle.SYSTEM;
                } else if (id == R.id.radio_layout_with_label_system_theme) {
                    iconStyle = WidgetPrefs.IconStyle.SYSTEM_WITH_LABEL;
                } else {
                    iconStyle = WidgetPrefs.IconStyle.LIGHT;
                }
                activity.setIconStyle(iconStyle);
                // Same label as in onCreate: the section label, " - ", then the style's name.
                String appliedIconStyleTitle = activity.applyIconStyle(iconStyle);
                activity.binding.iconStyleLabel.setText(
                        activity.getString(R.string.label_icon_style_widget_configure) + " - " + appliedIconStyleTitle);
            }
        }
    }
}
