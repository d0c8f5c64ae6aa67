package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import net.c306.ttsuper.R
import observers.ActionClickListener

/**
 * Base of the small name-input dialogs. The positive button runs [onPositiveButtonClicked] and
 * leaves the dialog open; the subclass dismisses it once the input is accepted.
 */
abstract class BaseDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_name_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.button_positive)!!.setOnClickListener(ActionClickListener(this))
        view.findViewById<View>(R.id.button_negative)!!.setOnClickListener { dismiss() }
    }

    fun handleClick() {
        onPositiveButtonClicked()
    }

    abstract fun onPositiveButtonClicked()
}
