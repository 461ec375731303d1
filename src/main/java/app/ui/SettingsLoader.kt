/*
 * Builds the settings list and hands it, along with the toolbar, to the settings recycler, doing
 * nothing when the screen has no activity. The six SettingItem rows form three groups split by
 * Divider, and only the first is selectable. Each iconRes doubles as the key that ScreenListener's
 * settings click branch dispatches on, so icons here and branches there must change together.
 */
package app.ui

import app.list.Divider
import app.list.SettingItem
import java.util.ArrayList

class SettingsLoader(private val screen: SettingsFragment) {

    suspend fun load() {
        screen.currentActivity() ?: return
        val items = ArrayList<Any>()
        items.add(
            SettingItem(
                iconRes = 2131230923,
                titleRes = 2131951759,
                isSelectable = true
            )
        )
        items.add(
            SettingItem(
                iconRes = 2131230943,
                titleRes = 2131951876
            )
        )
        items.add(Divider)
        items.add(
            SettingItem(
                iconRes = 2131230938,
                titleRes = 2131951863
            )
        )
        items.add(
            SettingItem(
                iconRes = 2131230931,
                titleRes = 2131951850
            )
        )
        items.add(Divider)
        // The note matches the text that ScreenListener toasts when this row is clicked.
        items.add(
            SettingItem(
                iconRes = 2131230917,
                titleRes = 2131951653,
                note = "5.4"
            )
        )
        items.add(
            SettingItem(
                iconRes = 2131230930,
                titleRes = 2131951848
            )
        )

        screen.settingsRecycler.setItems(items, screen.toolbar, false)
    }
}
