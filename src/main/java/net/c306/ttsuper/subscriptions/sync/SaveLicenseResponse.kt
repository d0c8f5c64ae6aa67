package net.c306.ttsuper.subscriptions.sync

import androidx.annotation.Keep

/**
 * API response model
 */
@Keep
internal data class SaveLicenseResponse(
    val message: String
)
