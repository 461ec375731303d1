/*
 * Opens tutorial 1 from the grid and checks the detail screen: step navigation with its arrows and
 * label, the revert toggle, hiding controls by tapping the image, the one-time visibility hint,
 * the keep-screen-on flag and the state kept across recreation, the ad preload rule and the image
 * loader's error path. The host activity's ties to consent, ads and billing are checked through
 * the lines the stub services log, so expected counts and texts follow those stubs' exact
 * behaviour.
 */
package dravalio.draw.project.ui.fragments.detail;

import static dravalio.draw.project.AppDriver.app;
import static dravalio.draw.project.AppDriver.idle;
import static dravalio.draw.project.AppDriver.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import dravalio.draw.project.App;
import dravalio.draw.project.AppDriver;
import dravalio.draw.project.ads.AdManager;

import i6.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import q6.ImageLoader;

import java.time.Duration;
import java.util.Locale;

import dravalio.draw.weapons.wow.classic.R;

/**
 * The detail screen with tutorial 1 (three steps of 96 pixels) opened from the grid, and the host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailFragmentTest {
    /**
     * Tutorial 1 sits at grid position 0 and is unlocked, so one tap lands on its first step.
     */
    private static AppDriver open() {
        AppDriver driver = new AppDriver();
        driver.tapRow(R.id.tutorialsView, 0);
        return driver;
    }

    private static String label(AppDriver driver) {
        return driver.<TextView>find(R.id.txtSteps).getText().toString();
    }

    // the alpha of a view once its fade has ended
    private static float alpha(AppDriver driver, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return driver.find(id).getAlpha();
    }

    /**
     * Reads the width of the bitmap now shown, which tells a 96-pixel step from the 48-pixel
     * finished picture.
     */
    private static int imageWidth(AppDriver driver) {
        return ((BitmapDrawable) driver.<ImageView>find(R.id.imageView).getDrawable()).getBitmap().getWidth();
    }

    private static boolean keepsScreenOn(AppDriver driver) {
        return (driver.controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Counts the AdManager stub's load lines, since its preloadAd logs once per call.
     */
    private static long adsLoaded() {
        return ShadowLog.getLogsForTag("AdManager").stream().filter(item -> item.msg.equals("ad loaded")).count();
    }

    @Test
    public void stepsMoveToTheEndsRevertAndGoBack() {
        AppDriver driver = open();
        assertEquals("1/3", label(driver));
        assertEquals(96, imageWidth(driver));
        // At the first step the previous arrow is faded out and tapping it leaves the label alone;
        // three next taps stop at 3/3 rather than wrap.
        assertEquals(0f, alpha(driver, R.id.btnPrevImage), 0);
        driver.tap(R.id.btnPrevImage);
        assertEquals("1/3", label(driver));
        driver.tap(R.id.btnNextImage);
        driver.tap(R.id.btnNextImage);
        driver.tap(R.id.btnNextImage);
        assertEquals("3/3", label(driver));
        assertEquals(0f, alpha(driver, R.id.btnNextImage), 0);
        // The ad panel shows only on the last step: stepping back to 2/3 hides it and brings the
        // next arrow back.
        assertEquals(View.VISIBLE, driver.find(R.id.adAppLayout).getVisibility());
        driver.tap(R.id.btnPrevImage);
        assertEquals("2/3", label(driver));
        assertEquals(1f, alpha(driver, R.id.btnNextImage), 0);
        assertEquals(View.GONE, driver.find(R.id.adAppLayout).getVisibility());
        // Each tap on the image toggles the controls, seen as the back button fading out and back
        // in.
        driver.tap(R.id.imageView);
        assertEquals(0f, alpha(driver, R.id.btnBack), 0);
        driver.tap(R.id.imageView);
        assertEquals(1f, alpha(driver, R.id.btnBack), 0);
        // the finished picture is the thumbnail, loaded at half size
        driver.tap(R.id.btnRevert);
        assertEquals(48, imageWidth(driver));
        driver.tap(R.id.btnRevert);
        assertEquals(96, imageWidth(driver));
        driver.tap(R.id.btnBack);
        assertEquals(R.id.contentFragment, driver.destination());
    }

    @Test
    public void twoStepsShowTheOtherArrowAtEachEnd() {
        AppDriver driver = open();
        // Dropping the third step from the tutorial in the screen's arguments makes step 2 the
        // last, so each end shows only the arrow leading away from it.
        driver.screen().requireArguments().<j6.Tutorial>getParcelable("state_key_images").getSteps().remove(2);
        driver.tap(R.id.btnNextImage);
        assertEquals(1f, alpha(driver, R.id.btnPrevImage), 0);
        driver.tap(R.id.btnPrevImage);
        assertEquals(1f, alpha(driver, R.id.btnNextImage), 0);
        assertEquals(View.GONE, driver.find(R.id.adAppLayout).getVisibility());
    }

    @Test
    public void visibilityHintUntilOkIsPressed() {
        AppDriver driver = open();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // Cancelling does not count as seen, so the next open shows a new dialog; after OK, the
        // latest dialog stays the same one, meaning no hint is shown.
        hint.cancel();
        driver.tap(R.id.btnBack);
        driver.tapRow(R.id.tutorialsView, 0);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(hint, again);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.tap(R.id.btnBack);
        driver.tapRow(R.id.tutorialsView, 0);
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void screenStaysOnAndTheStepSurvivesRecreation() {
        AppDriver driver = open();
        assertTrue(keepsScreenOn(driver));
        driver.tap(R.id.btnNextImage);
        driver.tap(R.id.imageView);
        // Recreation must keep both the step (2/3) and the hidden controls; leaving the screen
        // clears the flag again.
        driver.controller.recreate();
        idle();
        assertEquals("2/3", label(driver));
        assertEquals(0f, alpha(driver, R.id.btnBack), 0);
        driver.tap(R.id.btnBack);
        assertFalse(keepsScreenOn(driver));
    }

    @Test
    public void secondOpenedTutorialPreloadsAnAdOnFirstCreationOnly() {
        AppDriver driver = new AppDriver();
        AdManager ads = app().adManager;
        // Showing the ad spends the one its initialize loaded, so the first open finds none ready
        // and loads none; the second open preloads one.
        ads.showRewardedAd(reward -> { });
        driver.tapRow(R.id.tutorialsView, 0);
        assertFalse(ads.isRewardedAdReady());
        driver.tap(R.id.btnBack);
        driver.tapRow(R.id.tutorialsView, 0);
        assertTrue(ads.isRewardedAdReady());
        long loaded = adsLoaded();
        driver.controller.recreate();
        idle();
        // one by the host's initialize, none by the detail screen
        assertEquals(loaded + 1, adsLoaded());
    }

    @Test
    public void hostTiesConsentAdsAndBillingToItsLife() {
        TelephonyManager telephony = app().getSystemService(TelephonyManager.class);
        // With a network country of us no consent is needed; with none set, the test expects the
        // default locale, France, to require it.
        shadowOf(telephony).setNetworkCountryIso("us");
        assertFalse(App.needsConsent(app()));
        shadowOf(telephony).setNetworkCountryIso("");
        Locale.setDefault(Locale.FRANCE);
        assertTrue(App.needsConsent(app()));
        shadowOf(telephony).setNetworkCountryIso("de");
        AppDriver driver = new AppDriver();
        assertTrue(logged("AdManager", "initialize consentNeeded=true"));
        assertTrue(logged("AdManager", "attach AppHostActivity"));
        assertTrue(logged("AdManager", "resume"));
        assertTrue(logged("BillingManager", "purchases paid=false"));
        assertFalse(AppSettings.getInstance().isPremium());
        // Recreating the host is expected to pause and destroy ads and release billing, then come
        // back on the grid.
        driver.controller.recreate();
        idle();
        assertTrue(logged("AdManager", "pause"));
        assertTrue(logged("AdManager", "destroy"));
        assertTrue(logged("BillingManager", "release"));
        assertEquals(R.id.contentFragment, driver.destination());
    }

    @Test
    public void imageLoaderShowsProgressThenTheErrorForAMissingImage() {
        AppDriver driver = open();
        ImageView image = driver.find(R.id.imageView);
        ImageView error = driver.find(R.id.imgError);
        View progress = driver.find(R.id.loadingView);
        // No asset has this path: the progress view shows at once, and only after idle runs the
        // main looper does the loader swap it for the error view and leave the image empty.
        ImageLoader.getInstance().load(driver.screen(), "images/missing.png", false).into(image, driver.find(R.id.loadingView), error);
        assertEquals(View.VISIBLE, progress.getVisibility());
        idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(image.getDrawable());
    }
}
