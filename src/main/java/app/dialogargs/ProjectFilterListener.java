/*
 * Reacts to the project list filter finishing by updating the chooser's empty view and the
 * fragment's proposed new project name. Each completion first clears fragment.callerTag. With zero
 * matches it then picks one of three messages: no projects with creation disabled, a create offer
 * built from the last query, or no projects. With matches it only hides the empty view. The name
 * stored in callerTag is the same one the create offer shows.
 */
package app.dialogargs;

import android.widget.Filter;
import android.widget.TextView;

import app.projects.TagList;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.ui.selectorDialogs.ProjectChooserDialogFragment;

import strings.ListJoiner;

import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectFilterListener implements Filter.FilterListener {
    public final ProjectChooserDialogFragment fragment;
    public final ProjectChooserDialogFragment.SearchTextWatcher adapter;

    public ProjectFilterListener(ProjectChooserDialogFragment projectChooserDialogFragment, ProjectChooserDialogFragment.SearchTextWatcher searchTextWatcher) {
        this.fragment = projectChooserDialogFragment;
        this.adapter = searchTextWatcher;
    }

    public final void onFilterComplete(int count) {
        String emptyText;
        ProjectChooserDialogFragment fragment2 = this.fragment;
        ProjectChooserDialogFragment.SearchTextWatcher adapter2 = this.adapter;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        Intrinsics.checkNotNullParameter(adapter2, "this$1");
        TextView textView = fragment2.emptyView;
        if (textView != null) {
            // 8 is View.GONE and 0 is View.VISIBLE, so the empty view shows only when the filter
            // returns nothing. If the fragment has no empty view, nothing below runs, including
            // the reset of callerTag.
            textView.setVisibility(count > 0 ? 8 : 0);
            String projectName = null;
            fragment2.callerTag = null;
            if (count == 0) {
                // Disabled creation wins over any query: with no matches it always shows the
                // no-create message and leaves callerTag null.
                if (!fragment2.allowCreateProjects) {
                    emptyText = fragment2.getString(R.string.dialog_project_list_empty_view_no_projects_no_create);
                } else if (!StringsKt.isBlank(adapter2.lastQuery)) {
                    // Offer to create a project named after the query, with a "+" prefix
                    String query = StringsKt.trim(adapter2.lastQuery).toString();
                    TagList companion = TagList.Companion;
                    MatchResult match = TagList.WORD_PATTERN.find(query, 0);
                    if (match != null) {
                        MatchResult regexMatchResult = match;
                        // A blank first group gets "+" prepended: a match "work" with an empty
                        // group 1 becomes "+work". A non-blank group keeps the matched text
                        // unchanged.
                        boolean prefixMissing = StringsKt.isBlank((CharSequence) regexMatchResult.getGroupValues().get(1));
                        String value = regexMatchResult.getValue();
                        projectName = prefixMissing ? ListJoiner.concat("+", value) : value;
                    }
                    // With no pattern match, the whole trimmed query gets the prefix, for example
                    // "  new list " becomes "+new list".
                    if (projectName == null) {
                        projectName = ListJoiner.concat("+", query);
                    }
                    fragment2.callerTag = projectName;
                    emptyText = fragment2.getString(R.string.dialog_project_list_empty_view, projectName);
                } else {
                    emptyText = fragment2.getString(R.string.dialog_project_list_empty_view_no_projects);
                }
                textView.setText(emptyText);
            }
        }
    }
}
