package net.c306.ttsuper.subscriptions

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

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    // J46: the plans screen, opened from settings; with no Play Store there is nothing bought or on offer
    @Test
    fun withoutPlayBillingThePlansScreenShowsNoPremium() {
        val screen = SettingsScreen("Call mum")
        val fragment = open(screen)

        assertEquals(View.GONE, fragment.binding.cardView.visibility)
        assertEquals("Manage subscriptions", fragment.binding.manageText.text.toString())
        assertEquals(0, fragment.binding.skuList.adapter!!.itemCount)
        assertFalse(SubscriptionManager.getInstance(screen.activity).hasPremiumAccess())
        assertFalse(screen.activity.drawerViewModel.isPremium())
    }

    // J47: pull to refresh restores purchases; with none to find the app stays unpaid and the spinner stops
    @Test
    fun restoringPurchasesEndsUnpaid() {
        val screen = SettingsScreen("Call mum")
        val fragment = open(screen)

        (fragment.binding as SubscriptionListBindingImpl).mCallback1.onRefresh()
        screen.idle()

        assertTrue(screen.waitFor { !fragment.binding.refreshLayout.isRefreshing })
        assertEquals(false, fragment.getStatusViewModel().loading.value)
        assertEquals(View.GONE, fragment.binding.cardView.visibility)
        assertFalse(screen.activity.drawerViewModel.isPremium())
    }

    private fun open(screen: SettingsScreen): SubscriptionFragment {
        screen.pref<Preference>("pref_subscription").performClick()
        assertTrue(screen.waitFor { screen.current() is SubscriptionFragment })
        screen.idle()
        return screen.current() as SubscriptionFragment
    }
}
