/*
 * Shows the main screen: a drawer listing categories and a grid of tutorials loaded from the
 * repository through a single RxJava subscription, which is replaced each time the category
 * changes. Tapping a tutorial either opens the detail screen directly or first shows a rewarded ad
 * through the app's ad manager. The chosen tutorial is passed as a parcelable under
 * "state_key_images". The category adapter's state outlives the view through the app's state
 * store: it is saved in onDestroyView and read back in onViewCreated. Toolbar menu items lead to
 * sharing, the premium offer, rating, feedback, store pages, the privacy policy and a language
 * picker.
 */
package dravalio.draw.project.ui.fragments.content;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.rewarded.RewardItem;

import i6.AppSettings;
import i6.Repository;

import j6.AppItem;
import j6.Category;
import j6.Tutorial;

import k6.Navigator;

import m6.BaseFragment;

import io.reactivex.rxjava3.core.Single;

import q6.Analytics;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Locale;

import dravalio.draw.weapons.wow.classic.R;

/**
 * All fields are view-scoped: they are assigned in onViewCreated, and newDialog and the
 * subscription are released in onDestroyView.
 */
public final class ContentFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, CategoryAdapter.Listener, TutorialsAdapter.Listener {
    private NewDialog newDialog;
    private CategoryAdapter categoryAdapter;
    private RecyclerView tutorialsView;
    private TutorialsAdapter tutorialsAdapter;
    /**
     * Holds the latest tutorials query; loadTutorials replaces it, so at most one result is ever
     * delivered to the adapter.
     */
    private Disposable subscription;

    /**
     * Does nothing before the first load, when subscription is still null, or when it has already
     * been disposed.
     */
    private void disposeSubscription() {
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    /**
     * The initial load passes false, so the grid keeps its position; category switches pass true
     * and jump to the first item.
     */
    private void onTutorialsLoaded(boolean scrollToTop, List<Tutorial> tutorials) {
        tutorialsAdapter.setItems(tutorials);
        if (scrollToTop) {
            tutorialsView.scrollToPosition(0);
        }
    }

    /**
     * The chosen row index maps back into the same array shown in the dialog, e.g. which = 1 gives
     * "ru". The locale becomes the JVM default and the resources locale, then the host activity is
     * recreated so every screen is inflated again with the new strings.
     */
    private void onLocaleSelected(String[] localeCodes, DialogInterface dialog, int which) {
        Locale newLocale = new Locale(localeCodes[which]);
        Locale.setDefault(newLocale);

        // A copy of the current configuration is changed and then applied, keeping the existing
        // display metrics.
        Configuration newConfig = new Configuration(getResources().getConfiguration());
        newConfig.locale = newLocale;
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());

        getHostActivity().recreate();
    }

    /**
     * Reward callback for a locked tutorial: logs the open, sets the open counter to -1 and
     * records the unlock both in settings and on the object itself. The parcelled copy sent to the
     * detail screen therefore already reads as unlocked.
     */
    private void openDetailAfterAd(Tutorial tutorial, RewardItem rewardItem) {
        Analytics.logTutorialOpen(getApp().getTracker(), tutorial.getId());
        AppSettings.getInstance().setOpenCount(-1);
        AppSettings.getInstance().unlockTutorial(tutorial.getId());
        tutorial.setUnlocked(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_key_images", tutorial);
        Navigator.navigate(this, R.id.contentFragment, R.id.action_contentFragment_to_detailFragment, bundle);
    }

    /**
     * Handler for the toolbar navigation button; the clicked view is ignored and the drawer slides
     * in from the start edge.
     */
    private static void openDrawer(DrawerLayout drawerLayout, View view) {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Reward callback reached from the new-tutorial dialog; it is the same as openDetailAfterAd
     * except that it has no unlock step, since such a tutorial is already unlocked.
     */
    private void openDetailWithoutUnlock(Tutorial tutorial, RewardItem rewardItem) {
        Analytics.logTutorialOpen(getApp().getTracker(), tutorial.getId());
        AppSettings.getInstance().setOpenCount(-1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_key_images", tutorial);
        Navigator.navigate(this, R.id.contentFragment, R.id.action_contentFragment_to_detailFragment, bundle);
    }

    private void showAdThenOpen(Tutorial tutorial) {
        // The detail screen opens only if the ad manager invokes the reward callback.
        getApp().adManager.showRewardedAd((rewardItem) -> openDetailWithoutUnlock(tutorial, rewardItem));
    }

    private void loadTutorials(int categoryId, boolean scrollToTop) {
        // Disposing first keeps a slow result from an earlier category from overwriting the list
        // for the category just picked. Errors are only printed and leave the current list in
        // place.
        disposeSubscription();
        // a negative id loads the tutorials of all categories
        Single<List<Tutorial>> observable = (categoryId < 0)
                ? Repository.getInstance().loadAll()
                : Repository.getInstance().loadByCategory(categoryId);
        subscription = observable.subscribe((list) -> onTutorialsLoaded(scrollToTop, list), Throwable::printStackTrace);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog was built with this view's context, so it is dismissed and dropped here and
        // rebuilt on the next onViewCreated.
        newDialog.dismiss();
        newDialog = null;
        disposeSubscription();
        // saves the state of the category adapter, but only if the adapter is not empty
        if (categoryAdapter != null) {
            if (categoryAdapter.getItemCount() > 0) {
                // Saved under the same key that onViewCreated restores, keyed to this fragment.
                getApp().getStateStore().save(this, "state_category_adapter", categoryAdapter.saveState());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reads back what onDestroyView saved, so a returning view rebuilds the adapter from its
        // earlier state, including the category loaded below.
        Bundle categoryAdapterState = getApp().getStateStore().restore(this, "state_category_adapter");
        categoryAdapter = new CategoryAdapter(requireContext(), categoryAdapterState, this);
        DrawerLayout drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        // without categories the drawer stays locked closed; otherwise the navigation
        // button at the start of the toolbar opens it
        boolean hasCategories = categoryAdapter.getItemCount() > 0;
        if (!hasCategories) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // allows the toolbar to open the menu
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.inflateMenu(R.menu.content_toolbar);
        toolbar.setOnMenuItemClickListener(this);
        if (hasCategories) {
            toolbar.setNavigationIcon(R.drawable.ic_categories_24dp);
            toolbar.setNavigationOnClickListener(v -> openDrawer(drawerLayout, v));
        }
        // sets the menu adapter for the drawer layout
        RecyclerView categoriesView = (RecyclerView) findView(R.id.categoriesView);
        categoriesView.setLayoutManager(new LinearLayoutManager(requireContext()));
        categoriesView.setItemAnimator(null);
        categoriesView.setAdapter(categoryAdapter);
        // sets the adapter for tutorials view
        boolean hasStoreLink = !TextUtils.isEmpty(getString(R.string.store_link));
        // The premium tile appears only from the second launch on, after at least ten tutorials,
        // and only while premium is not owned. For example, launch 2 with 9 tutorials gives false.
        boolean premiumOffer = AppSettings.getInstance().getLaunchCount() >= 2
                && AppSettings.getInstance().getTutorialCount() >= 10
                && !AppSettings.getInstance().isPremium();
        tutorialsAdapter = new TutorialsAdapter(this, premiumOffer, hasStoreLink, true, this);
        // The column count comes from a resource, so it can differ per configuration; the span
        // lookup below reuses it.
        int columnCount = getResources().getInteger(R.integer.tutorials_columns);
        tutorialsView = (RecyclerView) findView(R.id.tutorialsView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), columnCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 columns, an item of type 0, 1 or 3 returns 3 and fills its own row, while
                // any other item returns 1 and shares the row.
                int viewType = tutorialsAdapter.getItemViewType(position);
                // view types 0, 1 and 3 span the whole row
                if (viewType == 0 || viewType == 1 || viewType == 3) {
                    return columnCount;
                }
                return 1;
            }
        });
        tutorialsView.setLayoutManager(gridLayoutManager);
        tutorialsView.setAdapter(tutorialsAdapter);
        // loads the first tutorials
        loadTutorials(categoryAdapter.getSelectedCategoryId(), false);
        // creates the dialog offering to open a new tutorial
        newDialog = new NewDialog(requireContext(), R.string.dialog_open_new_title, R.string.dialog_open_new_message, tutorial -> showAdThenOpen(tutorial));
    }

    @Override
    public void rateApp() {
        Analytics.logRateApp(getApp().getTracker());
        Navigator.openLink(requireContext(), getString(R.string.app_link));
    }

    @Override
    public void onTutorialClick(Tutorial tutorial) {
        // An unlocked tutorial counts an open in settings. If it is new and a rewarded ad is
        // ready, the dialog offers it; otherwise it opens directly with no ad. A locked tutorial
        // always goes through the rewarded ad and is unlocked in that ad's callback.
        if (tutorial.isUnlocked()) {
            AppSettings.getInstance().onTutorialOpened();
            if (tutorial.isNew() && getApp().adManager.isRewardedAdReady()) {
                newDialog.show(tutorial);
            } else {
                Analytics.logTutorialOpen(getApp().getTracker(), tutorial.getId());
                Bundle bundle = new Bundle();
                bundle.putParcelable("state_key_images", tutorial);
                Navigator.navigate(this, R.id.contentFragment, R.id.action_contentFragment_to_detailFragment, bundle);
            }
        } else {
            getApp().adManager.showRewardedAd(rewardItem -> openDetailAfterAd(tutorial, rewardItem));
        }
    }

    @Override
    public void sendFeedback() {
        Analytics.logFeedback(getApp().getTracker());
        Navigator.openFeedback(requireContext());
    }

    @Override
    public void onCategoryClick(Category category) {
        // Passes true so the grid scrolls to the top of the newly selected category's list.
        loadTutorials(category.getId(), true);
    }

    @Override
    public void onPremiumOffer() {
        Analytics.logPremiumOffer(getApp().getTracker());
    }

    @Override
    public void openAppStore(AppItem appItem) {
        Analytics.logAppOpen(getApp().getTracker(), appItem.getPackageName());
        // Formats with Locale.US so the URL does not depend on the language the user picked.
        Navigator.openLink(requireContext(), String.format(Locale.US, "https://play.google.com/store/apps/details?id=%s", appItem.getPackageName()));
    }

    /**
     * Returns true for each handled item and false for any other, so the toolbar can pass
     * unhandled clicks on.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // shares this app
        if (item.getItemId() == R.id.itemShare) {
            Analytics.logShare(getApp().getTracker());
            Navigator.shareApp(requireContext());
            return true;
        }
        // shows the premium offer
        if (item.getItemId() == R.id.itemPremium) {
            getApp().billingManager.showPremiumOffer();
            return true;
        }
        // rates the app
        if (item.getItemId() == R.id.itemRateApp) {
            rateApp();
            return true;
        }
        // sends the feedback
        if (item.getItemId() == R.id.itemFeedback) {
            sendFeedback();
            return true;
        }
        // opens the store page with more apps
        if (item.getItemId() == R.id.itemMoreApps) {
            Analytics.logMoreApps(getApp().getTracker());
            Navigator.openLink(requireContext(), getString(R.string.store_link));
            return true;
        }
        // opens the browser to view the privacy policy
        if (item.getItemId() == R.id.itemPrivacyPolicy) {
            Analytics.logPrivacyPolicy(getApp().getTracker());
            Navigator.openLink(requireContext(), "https://app.example/privacy-policy");
            return true;
        } else if (item.getItemId() == R.id.itemLocale) {
            String[] localeCodes = {"en", "ru", "af", "am", "ar", "az", "be", "bg", "bn", "ca", "cs", "da", "de", "el", "es", "et", "eu", "fa", "fi", "fil", "fr", "gl", "hi", "hr", "hu", "hy", "in", "is", "it", "iw", "ja", "ka", "kk", "km", "kn", "ko", "lo", "lt", "lv", "mk", "ml", "mn", "mr", "ms", "my", "ne", "nl", "no", "pa", "pl", "pt", "ro", "si", "sk", "sl", "sr", "sv", "sw", "ta", "te", "th", "tr", "uk", "vi", "zh", "zu"};
            // The dialog lists the raw locale codes, and its click index is passed unchanged to
            // onLocaleSelected.
            new AlertDialog.Builder(requireContext()).setItems(localeCodes, (dialog, which) -> onLocaleSelected(localeCodes, dialog, which)).create().show();
            return true;
        }
        return false;
    }
}
