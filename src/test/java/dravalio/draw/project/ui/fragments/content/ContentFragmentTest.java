/*
 * Drives the grid screen through AppDriver and checks its layout, the category drawer and filter,
 * the premium offer row, the ways locked, new and unlocked tutorials open, the store and mail
 * links and the toolbar menu. Results are read from the screen, from AppSettings and Repository,
 * and from the lines the stub services log, so an assertion on a log line depends on the exact
 * text those stubs write.
 */
package dravalio.draw.project.ui.fragments.content;

import static dravalio.draw.project.AppDriver.idle;
import static dravalio.draw.project.AppDriver.logged;
import static dravalio.draw.project.AppDriver.nextIntent;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dravalio.draw.project.AppDriver;

import i6.AppSettings;
import i6.Repository;

import j6.Tutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import dravalio.draw.weapons.wow.classic.R;

/**
 * The grid holds tutorials 1 to 5 at positions 0 to 4 (3 and 5 locked, 2 and 5 new), then the
 * rate/feedback row and two other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {
    /**
     * Counts adapter items, not views on screen, so rows cut by a filter drop out while rows
     * scrolled away still count: 8 for five tutorials, the rate row and two apps.
     */
    private static int rows(AppDriver driver) {
        return driver.<RecyclerView>find(R.id.tutorialsView).getAdapter().getItemCount();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void startShowsTheTutorialsTheRowsAndTheCategories() {
        AppDriver driver = new AppDriver();
        GridLayoutManager layout = (GridLayoutManager) driver.<RecyclerView>find(R.id.tutorialsView).getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        assertEquals(8, rows(driver));
        // With three spans a tutorial cell at position 4 takes one span, while the rate/feedback
        // row at position 5 fills a whole line.
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(4));
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(5));
        // Position 1 holds an unlocked tutorial and position 2 a locked one, so only the second
        // shows its lock view.
        assertEquals(View.GONE, driver.row(R.id.tutorialsView, 1).findViewById(R.id.lockView).getVisibility());
        assertEquals(View.VISIBLE, driver.row(R.id.tutorialsView, 2).findViewById(R.id.lockView).getVisibility());
        assertNotNull(driver.row(R.id.tutorialsView, 5).findViewById(R.id.btnRate));
        assertEquals("Coloring Book", text(driver.row(R.id.tutorialsView, 7)));
        assertEquals("Bows", text(driver.row(R.id.categoriesView, 3)));
    }

    @Test
    public void withoutCategoriesTheDrawerStaysClosed() {
        // Cleared before AppDriver builds the screen; with no categories the drawer is expected to
        // lock closed and the toolbar to lack its navigation icon.
        Repository.getInstance().getCategories().clear();
        AppDriver driver = new AppDriver();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, driver.<DrawerLayout>find(R.id.drawerLayout).getDrawerLockMode(GravityCompat.START));
        assertNull(driver.<Toolbar>find(R.id.toolbar).getNavigationIcon());
    }

    @Test
    public void premiumOfferAfterTwoLaunchesAndTenTutorialsNeverWhenPaid() {
        AppSettings settings = AppSettings.getInstance();
        settings.onAppLaunched();
        // Nine opens leave the grid at 8 items; the tenth brings the count to ten and adds one row
        // (9), and that row is the one tapped at position 0.
        for (int i = 0; i < 9; i++) {
            settings.onTutorialOpened();
        }
        assertEquals(8, rows(new AppDriver()));
        settings.onTutorialOpened();
        AppDriver driver = new AppDriver();
        assertEquals(9, rows(driver));
        driver.tapRow(R.id.tutorialsView, 0);
        assertTrue(logged("Tracker", "premium_offer"));
        // The billing stub's queryPurchases sets premium from this answer when the next AppDriver
        // starts the host, which is expected to drop the offer row again.
        AppDriver.app().billingManager.answerPaid(true);
        assertEquals(8, rows(new AppDriver()));
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void categoryChoiceFiltersTheGridAndStaysSelected() {
        AppDriver driver = new AppDriver();
        Toolbar toolbar = driver.find(R.id.toolbar);
        // the navigation button is the toolbar's last view; the drawer's slide ends on drawing
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        // One second of main-looper time lets the drawer's opening animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout drawer = driver.find(R.id.drawerLayout);
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Category position 2 cuts the grid to 5 items; opening a tutorial and coming back must
        // keep both the filter and that row's selected state.
        driver.tapRow(R.id.categoriesView, 2);
        assertEquals(5, rows(driver));
        driver.tapRow(R.id.tutorialsView, 1);
        driver.tap(R.id.btnBack);
        assertTrue(driver.row(R.id.categoriesView, 2).isSelected());
        assertEquals(5, rows(driver));
        driver.tapRow(R.id.categoriesView, 0);
        assertEquals(8, rows(driver));
        RecyclerView list = driver.find(R.id.tutorialsView);
        // Scrolling needs the short h320dp screen; tapping category 0 again must return the grid
        // to its top, and the layout pass run by hand applies that pending scroll before the first
        // visible position is read.
        list.scrollBy(0, 200);
        driver.tapRow(R.id.categoriesView, 0);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(0, ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void unlockedTutorialOpensAndIsCounted() {
        AppDriver driver = new AppDriver();
        driver.tapRow(R.id.tutorialsView, 0);
        // From a fresh start, opening tutorial 1 takes both counters to 1 and logs a tutorial_open
        // event that carries its id.
        assertEquals(R.id.detailFragment, driver.destination());
        assertEquals(1, AppSettings.getInstance().getDetailOpenCount());
        assertEquals(1, AppSettings.getInstance().getTutorialCount());
        assertTrue(logged("Tracker", "tutorial_open Bundle[{tutorial_id=1}]"));
    }

    @Test
    public void lockedTutorialOpensAfterTheRewardAndStaysUnlocked() {
        AppDriver driver = new AppDriver();
        // Tutorial 3 is locked; the stub ad manager still holds the ad its initialize loaded, so
        // it shows it and rewards at once, and the detail screen opens in the same tap.
        driver.tapRow(R.id.tutorialsView, 2);
        assertTrue(logged("AdManager", "ad shown"));
        assertEquals(R.id.detailFragment, driver.destination());
        // The rewarded open leaves the detail open count at -1, the value
        // openCountIsOneValueUnderTwoNames sets by hand.
        assertEquals(-1, AppSettings.getInstance().getDetailOpenCount());
        driver.tap(R.id.btnBack);
        assertEquals(View.GONE, driver.row(R.id.tutorialsView, 2).findViewById(R.id.lockView).getVisibility());
        // no ad is left: the tap only loads one
        driver.tapRow(R.id.tutorialsView, 4);
        assertEquals(R.id.contentFragment, driver.destination());
        driver.tapRow(R.id.tutorialsView, 4);
        assertEquals(R.id.detailFragment, driver.destination());
        // as after a restart
        AppSettings.init(AppDriver.app());
        Repository.init(AppDriver.app());
        List<Tutorial> tutorials = Repository.getInstance().loadAll().blockingGet();
        assertTrue(tutorials.get(2).isUnlocked() && tutorials.get(4).isUnlocked());
    }

    @Test
    public void newTutorialIsOfferedWithTheAd() {
        AppDriver driver = new AppDriver();
        driver.tapRow(R.id.tutorialsView, 1);
        // Tutorial 2 is new, so the tap shows a dialog; its negative button keeps the grid, and
        // idle runs the work the click posts.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(R.id.contentFragment, driver.destination());
        driver.tapRow(R.id.tutorialsView, 1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(logged("AdManager", "ad shown"));
        assertEquals(R.id.detailFragment, driver.destination());
        // Watching the ad for a new tutorial opens it without recording it as unlocked.
        assertFalse(AppSettings.getInstance().isTutorialUnlocked(2));
    }

    @Test
    public void gridRowsOpenTheStoreAndTheMail() {
        AppDriver driver = new AppDriver();
        driver.row(R.id.tutorialsView, 5).findViewById(R.id.btnRate).performClick();
        assertEquals("https://app.example/app", nextIntent().getDataString());
        driver.row(R.id.tutorialsView, 5).findViewById(R.id.btnFeedback).performClick();
        assertEquals("mailto:feedback@app.example", nextIntent().getDataString());
        driver.tapRow(R.id.tutorialsView, 6);
        assertEquals("https://play.google.com/store/apps/details?id=app.example.paint", nextIntent().getDataString());
    }

    @Test
    public void toolbarMenu() {
        AppDriver driver = new AppDriver();
        driver.tapMenu(R.id.itemShare);
        // The share action starts a chooser, so the shared text sits in the intent wrapped under
        // EXTRA_INTENT.
        Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.example/app", share.getStringExtra(Intent.EXTRA_TEXT));
        // Premium is set first so the test can show the offer overriding it: the billing stub's
        // showPremiumOffer writes its unpaid answer back.
        AppSettings.getInstance().setPremium(true);
        driver.tapMenu(R.id.itemPremium);
        assertFalse(AppSettings.getInstance().isPremium());
        driver.tapMenu(R.id.itemRateApp);
        assertEquals("https://app.example/app", nextIntent().getDataString());
        driver.tapMenu(R.id.itemFeedback);
        assertEquals(Intent.ACTION_SENDTO, nextIntent().getAction());
        driver.tapMenu(R.id.itemMoreApps);
        assertEquals("https://app.example/apps", nextIntent().getDataString());
        driver.tapMenu(R.id.itemPrivacyPolicy);
        assertEquals("https://app.example/privacy-policy", nextIntent().getDataString());
        // The locale list puts ru at index 1; choosing it changes the default locale, and after
        // idle the screen is still the grid.
        driver.tapMenu(R.id.itemLocale);
        assertEquals("ru", dialog().getListView().getAdapter().getItem(1));
        dialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals(R.id.contentFragment, driver.destination());
    }

    @Test
    public void openCountIsOneValueUnderTwoNames() {
        // Trace: the first open sets both counters to 1; setOpenCount(-1) rewrites the value
        // getDetailOpenCount reads, so the second open brings it to 0 while the tutorial count,
        // kept apart, reaches 2.
        AppSettings settings = AppSettings.getInstance();
        settings.onTutorialOpened();
        settings.setOpenCount(-1);
        settings.onTutorialOpened();
        assertEquals(0, settings.getDetailOpenCount());
        assertEquals(2, settings.getTutorialCount());
    }
}
