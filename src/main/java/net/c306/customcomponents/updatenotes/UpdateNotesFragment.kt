/*
 * Inflates the update-notes layout and connects its toolbar and three view-model streams to
 * observer classes. The binding is created in onCreateView, and onViewCreated, which runs after
 * it, uses that binding. The visible, title and rawResId streams each drive their own observer.
 * Every observer gets the binding, and two of them also get this fragment.
 */
package net.c306.customcomponents.updatenotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import observers.ActionClickListener
import observers.ConfigObserver
import observers.StateObserver
import observers.UiUpdateObserver
import observers.UpdateNotesViewModel
import viewbinding.UpdateNotesBinding

/**
 * Shows the release notes: a toolbar with a back arrow over a web view that renders the raw HTML
 * resource named by the view model.
 */
class UpdateNotesFragment : Fragment() {

    val viewModel: UpdateNotesViewModel by viewModels()

    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: UpdateNotesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UpdateNotesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the AppCompat back-arrow drawable. Taps on it go to ActionClickListener, which is
        // given this fragment.
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this))
        // The observers are tied to viewLifecycleOwner, not the fragment. They detach when the
        // view is destroyed even though the fragment lives on, and they attach again to the new
        // binding when the view is recreated.
        viewModel.visible.observe(viewLifecycleOwner, ConfigObserver(binding))
        viewModel.title.observe(viewLifecycleOwner, UiUpdateObserver(binding, this))
        viewModel.rawResId.observe(viewLifecycleOwner, StateObserver(binding, this))
    }
}
