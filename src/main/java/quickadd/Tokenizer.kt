/*
 * Splits autocomplete input into space-separated words. The two finders scan outward from the
 * cursor to the nearest space, and terminateToken appends one space after a picked completion,
 * keeping any spans it carries.
 */
package quickadd

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.widget.MultiAutoCompleteTextView

/**
 * Splits the quick add text at spaces, so each word is completed on its own.
 */
class Tokenizer : MultiAutoCompleteTextView.Tokenizer {
    override fun findTokenStart(text: CharSequence, cursor: Int): Int {
        var i = cursor
        // Example: in "buy mi" with the cursor at 6, the scan stops at 4, so the token is "mi".
        while (i > 0 && text[i - 1] != ' ') i--
        return i
    }

    override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
        var i = cursor
        while (i < text.length) {
            if (text[i] == ' ') return i
            i++
        }
        return text.length
    }

    override fun terminateToken(text: CharSequence): CharSequence {
        // A completion that already ends in a space is returned unchanged, so no double space
        // appears.
        if (text.isNotEmpty() && text[text.length - 1] == ' ') return text
        return if (text is Spanned) {
            val sp = SpannableString("$text ")
            TextUtils.copySpansFrom(text, 0, text.length, Object::class.java, sp, 0)
            sp
        } else {
            "$text "
        }
    }
}
