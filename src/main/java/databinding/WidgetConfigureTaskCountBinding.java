/*
 * Binds the widget configuration layout to typed fields. inflate creates the layout and hands its
 * root to bind, which looks up each required view by id and builds the binding through the
 * constructor; bind can also be called alone on a root inflated elsewhere. Lookups run in a fixed
 * order, and the first missing view ends the search with a NullPointerException naming that view's
 * id. A binding is therefore only created when all eighteen child views exist. getRoot returns the
 * LinearLayout the binding was built from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.c306.ttsuper.R;

/** View binding of R.layout.widget_configure_task_count. */
public final class WidgetConfigureTaskCountBinding implements ViewBinding {
    /**
     * The inflated root, kept private and reachable only through getRoot.
     */
    private final LinearLayout rootView;
    public final Button addWidgetButton;
    public final Button projectSelectorButton;
    public final TextInputEditText widgetLabelEditText;
    public final TextView iconStyleLabel;
    public final TextView systemThemeLabel;
    public final LinearLayout customFilterLayout;
    public final LinearLayout savedFilterLayout;
    public final ImageButton darkRadio;
    public final ImageButton darkWithLabelRadio;
    public final ImageButton lightRadio;
    public final ImageButton lightWithLabelRadio;
    public final ImageButton systemThemeRadio;
    public final ImageButton withLabelSystemThemeRadio;
    public final Spinner prioritySpinner;
    public final Spinner priorityMatchTypeSpinner;
    public final Spinner savedFilterSpinner;
    public final Spinner taskStateSpinner;
    public final Toolbar toolbar;
    /**
     * Not a constructor parameter: the constructor sets it to the same Button as
     * projectSelectorButton, so both names refer to one view.
     */
    public final Button buttonProject;

    /**
     * Takes the root plus eighteen child views, in the order bind passes them; buttonProject is
     * the one field without an argument of its own.
     */
    public WidgetConfigureTaskCountBinding(LinearLayout rootView, Button addWidgetButton, Button projectSelectorButton, TextInputEditText widgetLabelEditText, TextView iconStyleLabel, TextView systemThemeLabel, LinearLayout customFilterLayout, LinearLayout savedFilterLayout, ImageButton darkRadio, ImageButton darkWithLabelRadio, ImageButton lightRadio, ImageButton lightWithLabelRadio, ImageButton systemThemeRadio, ImageButton withLabelSystemThemeRadio, Spinner prioritySpinner, Spinner priorityMatchTypeSpinner, Spinner savedFilterSpinner, Spinner taskStateSpinner, Toolbar toolbar) {
        this.rootView = rootView;
        this.addWidgetButton = addWidgetButton;
        this.projectSelectorButton = projectSelectorButton;
        this.widgetLabelEditText = widgetLabelEditText;
        this.iconStyleLabel = iconStyleLabel;
        this.systemThemeLabel = systemThemeLabel;
        this.customFilterLayout = customFilterLayout;
        this.savedFilterLayout = savedFilterLayout;
        this.darkRadio = darkRadio;
        this.darkWithLabelRadio = darkWithLabelRadio;
        this.lightRadio = lightRadio;
        this.lightWithLabelRadio = lightWithLabelRadio;
        this.systemThemeRadio = systemThemeRadio;
        this.withLabelSystemThemeRadio = withLabelSystemThemeRadio;
        this.prioritySpinner = prioritySpinner;
        this.priorityMatchTypeSpinner = priorityMatchTypeSpinner;
        this.savedFilterSpinner = savedFilterSpinner;
        this.taskStateSpinner = taskStateSpinner;
        this.toolbar = toolbar;
        this.buttonProject = projectSelectorButton;
    }

    /**
     * Returns the LinearLayout given to the constructor, which bind obtains by casting the root it
     * was passed.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent: with a null parent the root's layout_ attributes get no
     * LayoutParams from a parent and the root is not attached, so the caller must add it to a
     * hierarchy itself.
     */
    public static WidgetConfigureTaskCountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WidgetConfigureTaskCountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies the root's LayoutParams;
        // attaching is left to the addView below, which lets bind receive the inflated root rather
        // than the parent that inflate would return when attaching.
        View root = inflater.inflate(R.layout.widget_configure_task_count, parent, false);
        // With attachToParent true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WidgetConfigureTaskCountBinding bind(View rootView) {
        // id always holds the last id looked up, so when the chain stops at a null result it names
        // the view that was missing.
        int id;
        id = R.id.button_add_widget_task_count;
        // Each lookup runs only inside the previous null check; each cast throws
        // ClassCastException if the view found under that id has another type.
        Button addWidgetButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (addWidgetButton != null) {
            id = R.id.button_project_selector_task_count_widget;
            Button projectSelectorButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (projectSelectorButton != null) {
                id = R.id.edittext_widget_label_task_count_widget;
                TextInputEditText widgetLabelEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                if (widgetLabelEditText != null) {
                    id = R.id.label_icon_style;
                    TextView iconStyleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (iconStyleLabel != null) {
                        id = R.id.label_system_theme;
                        TextView systemThemeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (systemThemeLabel != null) {
                            id = R.id.ll_task_count_widget_custom_filter;
                            LinearLayout customFilterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (customFilterLayout != null) {
                                id = R.id.ll_task_count_widget_saved_filter;
                                LinearLayout savedFilterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (savedFilterLayout != null) {
                                    id = R.id.radio_layout_dark;
                                    ImageButton darkRadio = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                    if (darkRadio != null) {
                                        id = R.id.radio_layout_dark_with_label;
                                        ImageButton darkWithLabelRadio = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                        if (darkWithLabelRadio != null) {
                                            id = R.id.radio_layout_light;
                                            ImageButton lightRadio = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                            if (lightRadio != null) {
                                                id = R.id.radio_layout_light_with_label;
                                                ImageButton lightWithLabelRadio = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                                if (lightWithLabelRadio != null) {
                                                    id = R.id.radio_layout_system_theme;
                                                    ImageButton systemThemeRadio = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                                    if (systemThemeRadio != null) {
                                                        id = R.id.radio_layout_with_label_system_theme;
                                                        ImageButton withLabelSystemThemeRadio = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                                        if (withLabelSystemThemeRadio != null) {
                                                            id = R.id.spinner_select_priority;
                                                            // The four spinners are fetched after the six image
                                                            // buttons; only their presence and type are checked
                                                            // here, not their adapters or selections.
                                                            Spinner prioritySpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                                            if (prioritySpinner != null) {
                                                                id = R.id.spinner_select_priority_match_type;
                                                                Spinner priorityMatchTypeSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                                                if (priorityMatchTypeSpinner != null) {
                                                                    id = R.id.spinner_select_saved_filter;
                                                                    Spinner savedFilterSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                                                    if (savedFilterSpinner != null) {
                                                                        id = R.id.spinner_select_task_state;
                                                                        Spinner taskStateSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                                                        if (taskStateSpinner != null) {
                                                                            // The toolbar is the last check, and its cast is to
                                                                            // the AppCompat Toolbar, so a platform
                                                                            // android.widget.Toolbar under this id would fail
                                                                            // the cast.
                                                                            id = R.id.toolbar;
                                                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                                                            if (toolbar != null) {
                                                                                // Reached only after all eighteen lookups succeed;
                                                                                // the root itself is cast to LinearLayout, so a root
                                                                                // of another type fails here with
                                                                                // ClassCastException, not with the missing-view
                                                                                // error.
                                                                                return new WidgetConfigureTaskCountBinding((LinearLayout) rootView, addWidgetButton, projectSelectorButton, widgetLabelEditText, iconStyleLabel, systemThemeLabel, customFilterLayout, savedFilterLayout, darkRadio, darkWithLabelRadio, lightRadio, lightWithLabelRadio, systemThemeRadio, withLabelSystemThemeRadio, prioritySpinner, priorityMatchTypeSpinner, savedFilterSpinner, taskStateSpinner, toolbar);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the add button and the project selector are found but the label edit
        // text is not, id stays at R.id.edittext_widget_label_task_count_widget. getResourceName
        // then returns a name ending in id/edittext_widget_label_task_count_widget, and that text
        // follows the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is thrown, never returned as null, so inflate and bind either yield a
        // complete binding or fail.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
