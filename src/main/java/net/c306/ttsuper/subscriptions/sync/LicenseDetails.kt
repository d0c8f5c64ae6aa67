package net.c306.ttsuper.subscriptions.sync

import androidx.annotation.Keep

/**
 * API request and response model
 */
@Keep
internal data class LicenseDetails(
    val licenses: List<LicenseItem>
)
