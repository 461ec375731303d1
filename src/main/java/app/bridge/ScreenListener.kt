/*
 * Routes several unrelated callbacks through one class, with kind choosing how target is cast and
 * which branch runs. As a list click handler, kind 4 treats target as a ReaderFragment and opens
 * store pages, while any other kind treats it as a SettingsFragment and dispatches on the
 * setting's icon id. As the input-method content callback named in its log message, it wraps
 * committed content into a ClipData payload and hands it to target as a View. Each branch casts
 * target unchecked, so a kind that does not match its target throws ClassCastException.
 */
package app.bridge

import a.a_2
import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.F
import app.list.ItemClickListener
import app.list.LinkItem
import app.list.ListItem
import app.list.NewsItem
import app.list.SettingItem
import app.ui.ReaderFragment
import app.ui.SettingsFragment
import com.ironsource.mediationsdk.sdk.InitializationListener

// kind selects which of the bundled callbacks this instance acts as
class ScreenListener(val target: Any?, val kind: Int) :
    s1.b_2,
    InitializationListener,
    ItemClickListener,
    l.q1_2 {

    /**
     * Returns target itself, typed as ScreenPage for kind 0 and as ScreenState for every other
     * kind.
     */
    override fun a(argument: F): Any {
        return when (kind) {
            0 -> target as ScreenPage
            else -> target as ScreenState
        }
    }

    override fun onItemClick(view: View, item: ListItem, position: Int) {
        when (kind) {
            4 -> {
                val activity = (target as ReaderFragment).currentActivity()
                if (activity != null) {
                    // LinkItem and NewsItem both open the store page of their product's package,
                    // and any other item type throws; nothing happens when the fragment has no
                    // activity.
                    when (item) {
                        is LinkItem -> activity.openStorePage(item.product.packageName)
                        is NewsItem -> activity.openStorePage(item.product.packageName)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            else -> {
                val activity = (target as SettingsFragment).currentActivity()
                if (activity != null) {
                    // Any row that is not a SettingItem throws before its icon is checked.
                    if (item !is SettingItem) {
                        throw NoWhenBranchMatchedException()
                    }
                    // The keys are the iconRes values SettingsLoader assigns, so changing an icon
                    // there means changing its branch here; an unmatched icon does nothing. The
                    // toast text equals the note on the SettingsLoader row with the same icon.
                    when (item.iconRes) {
                        2131230923 -> activity.navigateTo(a_2.K(ReaderFragment()))
                        2131230943 -> {
                            val uri = Uri.parse("https://developer.example/")
                            activity.openLink(uri)
                        }
                        2131230931 -> {
                            val packageName = activity.packageName
                            activity.openStorePage(packageName)
                        }
                        2131230938 -> activity.shareApp()
                        2131230917 -> Toast.makeText(activity, "5.4", Toast.LENGTH_SHORT).show()
                        2131230930 -> {
                            val uri = Uri.parse("https://developer.example/privacy-policy/")
                            activity.openLink(uri)
                        }
                    }
                }
            }
        }
    }

    override fun c(
        inputContentInfoCompat: B2.c_2,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        var extras = opts
        // Below API 25 this block is skipped, and extras pass through unchanged.
        if (Build.VERSION.SDK_INT >= 25) {
            val isLinkUri = (flags and 1) != 0
            if (isLinkUri) {
                // Read access to the IME content has to be requested before it is passed on
                try {
                    (inputContentInfoCompat.b as P.g).c()
                } catch (exception: Exception) {
                    Log.w(
                        "InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed",
                        exception
                    )
                    // Returning false means nothing is inserted when read access cannot be
                    // obtained.
                    return false
                }
                val inputContentUri = (inputContentInfoCompat.b as P.g).g() as Parcelable?
                val bundle = if (extras == null) Bundle() else Bundle(extras)
                bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentUri)
                extras = bundle
            }
        }
        val recordabc = inputContentInfoCompat.b as P.g
        val build = ClipData.Item(recordabc.b())
        val description =
            ClipData(recordabc.getDescription(), build)
        // Both branches build the same payload with source value 2; API 31 and above use B2.c_2,
        // older releases fill the K.d_2 fields directly.
        val builder: K.c_2 = if (Build.VERSION.SDK_INT >= 31) {
            B2.c_2(description, 2)
        } else {
            K.d_2().also {
                it.b = description
                it.c = 2
            }
        }
        builder.b(recordabc.d())
        builder.setExtras(extras)
        val build2 = builder.build()
        // Returns true only when the call on target yields null.
        val updated = K.Y_2.n(target as View, build2) == null
        return updated
    }

    /**
     * Only logs; no state changes when the SDK reports it is ready.
     */
    override fun onInitializationComplete() {
        Log.d("qwe", "iron source sdk is initialized")
    }
}
