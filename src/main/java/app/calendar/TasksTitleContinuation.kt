/*
 * Emits the given title string unchanged into the LiveData scope.
 */
package app.calendar

import androidx.lifecycle.LiveDataScope

suspend fun tasksTitleContinuation(it: String, continuation: LiveDataScope<String>) = continuation.emit(
    it
)
