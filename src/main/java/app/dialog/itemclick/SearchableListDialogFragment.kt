/*
 * onCreateDialog copies the preference's current values into selectedValues and lists the entries,
 * with selected rows highlighted and checked. OK and Cancel are added only when the preference
 * allows several choices. With a single choice there are no buttons, and onDismiss compares
 * selectedValues with the stored values and writes them back only if they differ.
 */
package app.dialog.itemclick

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.k0_2
import net.c306.customcomponents.preference.SearchableListPreference
import net.c306.ttsuper.R

/**
 * List dialog of a SearchableListPreference. Row clicks go to ItemClickListener, which keeps
 * selectedValues; the positive button stores them in the preference. The opener sets preference
 * before showing the dialog.
 */
class SearchableListDialogFragment : DialogFragment() {
    lateinit var preference: SearchableListPreference
    /**
     * Recomputed from preference.entryValues on every read, so it is null whenever that is null.
     */
    val entries: List<SearchableListPreference.Entry>? get() = preference.entryValues?.toList()
    /**
     * A LinkedHashSet, so duplicates collapse and values keep the order they were added in, which
     * is also the order passed on to setValues.
     */
    val selectedValues: MutableSet<String> = LinkedHashSet()
    var selectedIndex: Int = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Adds without clearing, so values already in the set stay. If preference.entries is null,
        // nothing is added.
        preference.entries?.let { selectedValues.addAll(it) }
        // Null entries become an empty list, so the dialog still opens, with no rows.
        val items = entries ?: emptyList()
        val adapter = object : ArrayAdapter<SearchableListPreference.Entry>(requireContext(), R.layout.item_searchable_list, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Reuses convertView when the ListView offers one. Every property below is
                // therefore set on each call, so a recycled row cannot keep the previous row's
                // text, state or icon.
                val view = convertView ?: layoutInflater.inflate(R.layout.item_searchable_list, parent, false)
                val entry = items[position]
                // The row's tag holds its Entry, so code that gets the view back can recover the
                // entry without the adapter.
                view.tag = entry
                val selected = selectedValues.contains(entry.value)
                (k0_2.b(view).l as TextView).run {
                    text = entry.title
                    isEnabled = !entry.disabled
                    // Example: if selectedValues holds an entry's value, its row gets the
                    // activated colour and an end check icon. Otherwise it gets the selector
                    // drawable and resource 0, which leaves no end icon.
                    background = if (selected) ContextCompat.getDrawable(context, R.color.bg_searchable_list_item_activated)
                    else ContextCompat.getDrawable(context, R.drawable.sl_bg_item_searchable_pref_customcomponents)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        if (selected) R.drawable.ic_list_preference_item_checked_customcomponents else 0, 0)
                }
                return view
            }
        }
        val listView = ListView(requireContext())
        listView.adapter = adapter
        listView.onItemClickListener = ItemClickListener(this)
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(preference.title)
            .setMessage(preference.message)
            .setView(listView)
        if (preference.multiSelect) {
            // Passes a new LinkedHashSet, so later changes to selectedValues do not reach the
            // stored set.
            builder.setPositiveButton(android.R.string.ok) { _, _ -> preference.setValues(LinkedHashSet(selectedValues)) }
            builder.setNegativeButton(android.R.string.cancel, null)
        }
        return builder.create()
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        // A single-select click closes the dialog; its choice is stored here.
        if (!preference.multiSelect && selectedValues != preference.entries?.toSet()) {
            preference.setValues(LinkedHashSet(selectedValues))
        }
        super.onDismiss(dialog)
    }
}
