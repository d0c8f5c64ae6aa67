package net.c306.ttsuper.subscriptions

import android.util.Log
import android.view.View
import androidx.preference.Preference
import app.billing.ui.SubscriptionListBindingImpl
import net.c306.ttsuper.settings.SettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    // J46: the plans screen, opened from settings; the billing client was asked and, with no Play
    // Store here, reported billing unavailable: nothing bought or on offer
    @Test
    fun withoutPlayBillingThePlansScreenShowsNoPremium() {
        ShadowLog.setLoggable("BillingClient", Log.VERBOSE)
        val screen = SettingsScreen("Call mum")
        val fragment = open(screen)

        assertEquals(1, billingUnavailableAnswers())
        assertFalse(screen.activity.billingManager.isConnected)
        assertEquals(View.GONE, fragment.binding.cardView.visibility)
        assertEquals("Manage subscriptions", fragment.binding.manageText.text.toString())
        assertEquals(0, fragment.binding.skuList.adapter!!.itemCount)
        assertFalse(SubscriptionManager.getInstance(screen.activity).hasPremiumAccess())
        assertFalse(screen.activity.drawerViewModel.isPremium())
    }

    // J47: pull to refresh restores purchases: the billing client is asked again, answers billing
    // unavailable, the app stays unpaid and the spinner stops
    @Test
    fun restoringPurchasesEndsUnpaid() {
        ShadowLog.setLoggable("BillingClient", Log.VERBOSE)
        val screen = SettingsScreen("Call mum")
        val fragment = open(screen)
        val asked = billingUnavailableAnswers()

        (fragment.binding as SubscriptionListBindingImpl).mCallback1.onRefresh()
        screen.idle()

        assertEquals(asked + 1, billingUnavailableAnswers())
        assertTrue(screen.waitFor { !fragment.binding.refreshLayout.isRefreshing })
        assertEquals(false, fragment.getStatusViewModel().loading.value)
        assertEquals(View.GONE, fragment.binding.cardView.visibility)
        assertFalse(screen.activity.drawerViewModel.isPremium())
    }

    // What the billing library says when it finds no Play Store billing service to connect to
    private fun billingUnavailableAnswers() =
        ShadowLog.getLogsForTag("BillingClient").count { it.msg == "Billing service unavailable on device." }

    private fun open(screen: SettingsScreen): SubscriptionFragment {
        screen.pref<Preference>("pref_subscription").performClick()
        assertTrue(screen.waitFor { screen.current() is SubscriptionFragment })
        screen.idle()
        return screen.current() as SubscriptionFragment
    }
}
