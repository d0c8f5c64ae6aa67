/*
 * Shows an alert with two buttons, built from parcelable arguments, and shares its outcome through
 * a view model scoped to the activity. onCreateDialog reads ConfirmationDialogArgs from the
 * fragment arguments and hands this fragment and those same args to both button listeners.
 * ConfirmationDialogArgs writes its fields to a Parcel, and its CREATOR reads them back in the
 * same order. ConfirmationResult pairs the answer with a request code, extras and a tag.
 * ConfirmationDialogController holds the latest result in LiveData until dismiss sets it to null.
 */
package net.c306.customcomponents.confirmation

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dialogs.CancelClickListener
import dialogs.ConfirmClickListener

/**
 * Yes/no dialog opened through navigation with its ConfirmationDialogArgs under
 * "confirmation_arguments". The answer is posted to the activity's ConfirmationDialogController,
 * where the calling screen picks out its own results by tag and request code.
 */
class ConfirmationDialog : DialogFragment() {

    /**
     * activityViewModels returns the one controller instance shared by every fragment of the
     * hosting activity. That instance is created the first time value is read.
     */
    @JvmField
    val viewModel: Lazy<ConfirmationDialogController> = activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The !! throws a NullPointerException when the key is missing, so every navigation to
        // this dialog must pass the args under this exact key.
        val args = requireArguments().getParcelable<ConfirmationDialogArgs>("confirmation_arguments")!!
        // The optional list (e.g. unused projects) is shown one item a line below the message.
        val message = if (args.listMessage.isNullOrEmpty()) args.message
            else args.message + "\n\n" + args.listMessage.joinToString("\n")
        // The title, message and both labels come straight from the args. Each listener gets this
        // fragment and the same args object.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.title)
            .setMessage(message)
            .setPositiveButton(args.positiveButtonLabel, ConfirmClickListener(this, args))
            .setNegativeButton(args.negativeButtonLabel, CancelClickListener(this, args))
            .create()
    }

    class ConfirmationDialogArgs(
        @JvmField val callerTag: String?,
        @JvmField val requestCode: Int,
        @JvmField val title: String,
        @JvmField val message: String,
        @JvmField val positiveButtonLabel: String,
        @JvmField val negativeButtonLabel: String,
        @JvmField val extras: Bundle? = null,
        @JvmField val listMessage: List<String>? = null
    ) : Parcelable {

        override fun describeContents() = 0

        /**
         * The reads in createFromParcel must be in exactly this order. A new field has to go in at
         * the same position on both sides, or every later field is read wrongly.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(callerTag)
            out.writeInt(requestCode)
            out.writeString(title)
            out.writeString(message)
            out.writeString(positiveButtonLabel)
            out.writeString(negativeButtonLabel)
            out.writeBundle(extras)
            out.writeStringList(listMessage)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ConfirmationDialogArgs> = ConfirmationDialogArgsCreator()
        }

        private class ConfirmationDialogArgsCreator : Parcelable.Creator<ConfirmationDialogArgs> {
            /**
             * The four !! assume that title, message and both labels were written non-null, which
             * their non-null constructor types ensure. A list written as null reads back as null
             * through createStringArrayList.
             */
            override fun createFromParcel(parcel: Parcel) = ConfirmationDialogArgs(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readBundle(ConfirmationDialogArgs::class.java.classLoader),
                parcel.createStringArrayList()
            )

            override fun newArray(size: Int): Array<ConfirmationDialogArgs?> = arrayOfNulls(size)
        }
    }

    class ConfirmationResult(
        @JvmField val confirmed: Boolean,
        @JvmField val requestCode: Int,
        @JvmField val extras: Bundle?,
        @JvmField val tag: String?
    )

    /**
     * Activity-scoped: the dialog posts here and the screens observe dialogResult.
     */
    class ConfirmationDialogController : ViewModel() {
        /**
         * A null value means no result is waiting. Observers are called with null too and have to
         * skip it.
         */
        @JvmField
        val dialogResult = MutableLiveData<ConfirmationResult?>()

        /**
         * Clears the handled result, so it is not delivered again.
         */
        fun dismiss() {
            // Setting value directly means dismiss has to be called on the main thread.
            dialogResult.value = null
        }
    }
}
