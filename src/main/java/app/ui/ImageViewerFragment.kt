/*
 * Shows a tutorial viewer whose companion helpers refresh its page counter, mode icon and
 * navigation controls from a zero-based page index and a page total. onViewCreated wires the close
 * and product clicks, starts loading the tutorial named by the package_name and tutorial_id
 * arguments, and may show a one-time dialog. Only on a fresh start with no saved state does it
 * increment a stored open count that gates an interstitial ad. toggleDrawingMode flips drawing
 * mode, ties photo zoom to it and shows a separate dialog while its shown-flag is unset.
 */
package app.ui

import H.j_2
import V3.b_2
import a.a_2
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads.InterstitialController
import app.bridge.BaseScreenFragment
import app.click.ClickAction
import app.dialog.DialogAction
import app.helper.ViewerHelper
import com.ironsource.mediationsdk.IronSource
import f.d_2
import kotlinx.coroutines.launch

class ImageViewerFragment : BaseScreenFragment() {
    companion object {
        /**
         * resId is the zero-based page index and prevPage is printed as the total, so index 0 with
         * prevPage 5 reads 1/5.
         */
        fun updateCounter(t: ImageViewerFragment, resId: Int, prevPage: Int) {
            val counter = t.pageCounter!!
            val configuration = com.bumptech.glide.d_2.w(counter)
            val u = resId + 1
            counter.text = String.format(a_2.u(configuration).a.get(0), "%d/%d", u, prevPage)
        }

        /**
         * true selects icon 2131230915, false selects 2131230914.
         */
        fun updateIcon(f: ImageViewerFragment, drawingToolState: Boolean) {
            f.iconView!!.setImageResource(
                if (drawingToolState) 2131230915 else 2131230914
            )
        }

        /**
         * b shows or hides every control and r7 is passed to b0 unchanged; views that are already
         * null are skipped.
         */
        fun updateNavVisibility(
            f: ImageViewerFragment,
            b: Boolean,
            resId: Int,
            position: Int,
            r7: Boolean
        ) {
            f.pageCounter?.let { com.bumptech.glide.d_2.b0(it, b, r7) }
            f.prevButton?.let { com.bumptech.glide.d_2.b0(it, b, r7) }
            f.iconView?.let { com.bumptech.glide.d_2.b0(it, b, r7) }
            f.shareButton?.let { com.bumptech.glide.d_2.b0(it, b, r7) }
            f.closeView?.let { com.bumptech.glide.d_2.b0(it, b, r7) }
            f.hintView?.let { com.bumptech.glide.d_2.b0(it, b, r7) }
            // The previous arrow hides on the first page and the next arrow on the last, with
            // position as the page count; for 5 pages and resId 4 the next arrow hides and
            // finishHint becomes visible.
            f.prevArrow?.let { com.bumptech.glide.d_2.b0(it, b && resId != 0, r7) }
            f.nextArrow?.let {
                com.bumptech.glide.d_2.b0(
                    it,
                    b && resId != position - 1,
                    r7
                )
            }
            f.finishHint?.visibility = if (b && resId == position - 1) View.VISIBLE else View.GONE
        }
    }

    val helper = ViewerHelper(this, 6)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val activity = currentActivity() ?: return
        // Clearing hintView after hiding it makes updateNavVisibility skip it from then on, so it
        // never reappears.
        hintView?.visibility = View.GONE
        hintView = null
        // Passes the negation of the current drawingMode, the same call toggleDrawingMode starts
        // with.
        applyDrawingMode(!drawingMode)
        val closeView = closeView
        val clickListener = ClickAction(this, 2)
        closeView?.setOnClickListener(clickListener)
        productsView!!.setClickListener(ProductClick(activity, 0))
        // requireArguments throws when no arguments are set and a missing package_name throws,
        // while a missing tutorial_id reads as 0.
        val string = requireArguments().getString("package_name")!!
        val int = requireArguments().getInt("tutorial_id")
        // Runs in the view's lifecycle scope, so loading is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            loadTutorial(this@ImageViewerFragment, activity, string, int, bundle)
        }
        val prefs = activity.prefs().prefs
        // The flag is only read here, so the dialog appears on every view creation until the flag
        // is stored as true.
        if (!prefs.getBoolean("visibility_dialog_shown", false)) {
            val color = com.bumptech.glide.c_2.i0(activity)
            val activity2 = ScreenAction(activity, 0)
            val drawable = b_2.q(activity, 2131230941)!!
            drawable.setTint(color)
            // The tinted icon and two resource texts are stored on the d_2 params before the
            // dialog is built and shown.
            val builder = j_2(activity)
            val params = builder.b as d_2
            params.c = drawable
            params.d = params.a.getText(2131951872)
            params.f = params.a.getText(2131951713)
            builder.j(DialogAction(activity2, 1))
            builder.b().show()
        }
        // Skipped when restoring saved state, so recreating the view after a configuration change
        // does not count as another open.
        if (bundle == null) {
            // From the second opened tutorial on, an interstitial is shown or loaded
            val prefs2 = activity.prefs()
            // The count is stored and then read back: the first open stores 1 and passes no
            // further, the second stores 2 and reaches the check below.
            prefs2.saveInterstitialCount(prefs2.prefs.getInt("interstitial_count", 0) + 1)
            val int = activity.prefs().prefs.getInt("interstitial_count", 0)
            if (int >= 2) {
                val ironSourceAdsDataController = activity.ads()
                val screenAction = ScreenAction(activity, 1)
                if (ironSourceAdsDataController.isReady && ironSourceAdsDataController.enabled) {
                    ironSourceAdsDataController.callback = screenAction
                    // Throws if the ads controller is of another type.
                    val kind =
                        ironSourceAdsDataController as InterstitialController
                    // An ad already loaded is shown; otherwise isLoading, set before the load
                    // request, blocks a second request from later opens while it stays true.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial()
                    } else if (!kind.isLoading) {
                        kind.isLoading = true
                        IronSource.loadInterstitial()
                    }
                }
            }
        }
    }

    /**
     * Does nothing without an activity; throws if drawingTool or photoView is null.
     */
    fun toggleDrawingMode() {
        val activity = currentActivity() ?: return
        val drawingToolState = drawingTool!!
        applyDrawingMode(!drawingMode)
        // Zoom is always the opposite of drawingMode after the flip.
        photoView!!.isZoomable = !drawingMode
        // The tool is toggled exactly when its active flag equals drawingMode after the flip.
        if (drawingMode && drawingToolState.active || !drawingMode && !drawingToolState.active) {
            drawingToolState.toggle()
        }
        val enabled = drawingMode
        if (!enabled) {
            return
        }
        // The dialog appears only when drawing mode is now on and drawing_from_screen_dialog_shown
        // is still false; its action wraps ScreenAction kind 2 in DialogAction kind 2.
        val prefs = activity.prefs().prefs
        if (prefs.getBoolean("drawing_from_screen_dialog_shown", false)) {
            return
        }
        val bitmap = com.bumptech.glide.c_2.i0(activity)
        val action = ScreenAction(activity, 2)
        val drawable2 = b_2.q(activity, 2131230935)!!
        drawable2.setTint(bitmap)
        val builder = j_2(activity)
        val params = builder.b as d_2
        params.c = drawable2
        params.d = params.a.getText(2131951699)
        params.f = params.a.getText(2131951692)
        builder.j(DialogAction(action, 2))
        builder.b().show()
    }
}
