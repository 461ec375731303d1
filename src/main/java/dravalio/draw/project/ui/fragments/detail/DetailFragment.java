package dravalio.draw.project.ui.fragments.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import i6.AppSettings;

import j6.Tutorial;

import k6.Navigator;
import k6.ViewUtils;

import m6.BaseFragment;

import q6.ImageLoader;

import java.util.Objects;

import dravalio.draw.weapons.wow.classic.R;

/**
 * Step-by-step viewer for one tutorial, received as the "state_key_images" argument.
 */
public final class DetailFragment extends BaseFragment implements View.OnClickListener, StepManager.Listener {
    private StepManager stepManager;
    private ImageView imageView;
    private ProgressBar loadingView;
    private ImageView errorView;
    private TextView stepsText;
    private ImageView backButton;
    private ImageView revertButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private ViewGroup adLayout;

    /**
     * Prev is hidden on the first step and next on the last; with one image both are hidden and
     * the ad layout shows at position 0.
     */
    private void updateNavigation(boolean enabled, int position, int imageCount, boolean animate) {
        ViewUtils.fade(stepsText, enabled, animate);
        ViewUtils.fade(backButton, enabled, animate);
        ViewUtils.fade(revertButton, enabled, animate);
        ViewUtils.fade(prevButton, enabled && position != 0, animate);
        ViewUtils.fade(nextButton, enabled && position != imageCount - 1, animate);
        // the ad layout is shown only on the last step
        if (enabled && position == imageCount - 1) {
            ViewUtils.setVisibility(adLayout, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(adLayout, View.GONE);
        }
    }

    private static void acknowledgeVisibilityWarning(DialogInterface dialogInterface, int id) {
        AppSettings.getInstance().setVisibilityHintShown(true);
    }

    private void loadImage(Object model, boolean thumbnail) {
        // loads the image into this view
        ImageLoader.getInstance().load(this, model, thumbnail).into(imageView, loadingView, errorView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // saves the state of the step manager
        outState.putBundle("step_status_manager", stepManager.saveState());
    }

    @Override
    public void onStart() {
        super.onStart();
        // keeps the screen on while the fragment is shown
        getHostActivity().keepScreenOn();
    }

    @Override
    public void onStop() {
        super.onStop();
        // lets the screen turn off again
        getHostActivity().allowScreenOff();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imageView = (ImageView) findView(R.id.imageView);
        loadingView = (ProgressBar) findView(R.id.loadingView);
        errorView = (ImageView) findView(R.id.imgError);
        stepsText = (TextView) findView(R.id.txtSteps);
        backButton = (ImageView) findView(R.id.btnBack);
        revertButton = (ImageView) findView(R.id.btnRevert);
        prevButton = (ImageView) findView(R.id.btnPrevImage);
        nextButton = (ImageView) findView(R.id.btnNextImage);
        adLayout = (ViewGroup) findView(R.id.adAppLayout);
        // extracts the tutorial and initializes the step manager, restoring its saved state
        Tutorial tutorial = Objects.requireNonNull(requireArguments().getParcelable("state_key_images"));
        // No saved state on first creation, only after recreation.
        Bundle stepManagerState = (savedInstanceState != null) ? savedInstanceState.getBundle("step_status_manager") : null;
        stepManager = new StepManager(tutorial, stepManagerState, this);
        // shows the revert button only when the resource store allows it
        ViewUtils.setVisibility(revertButton, (getHostActivity().getResourceStore().isRevertAvailable())
                ? View.VISIBLE
                : View.INVISIBLE);
        // sets the listener
        backButton.setOnClickListener(this);
        revertButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // updates the navigation to indicate the number of items and position
        updateNavigation(stepManager.isNavigationVisible(), stepManager.getPosition(), stepManager.getCount(), false);
        // shows number of steps to user
        StepLabel.update(stepsText, stepManager.getPosition() + 1, stepManager.getCount());
        // loads the first item
        loadImage(stepManager.getImage(), stepManager.isThumbnail());
        // shows the visibility hint once
        if (!AppSettings.getInstance().isVisibilityHintShown()) {
            // The flag is set only when OK is pressed; dismissing the dialog any other way shows
            // it again next time.
            new AlertDialog.Builder(requireContext()).setTitle(R.string.d_visibility_title).setMessage(R.string.d_visibility_message).setIcon(R.drawable.ic_visibility_off_24dp).setPositiveButton(android.R.string.ok, DetailFragment::acknowledgeVisibilityWarning).create().show();
        }
        // preloads an ad on first creation once the counter reaches two
        if (savedInstanceState == null) {
            if (AppSettings.getInstance().getDetailOpenCount() >= 2) {
                getApp().adManager.preloadAd();
            }
        }
    }

    @Override
    public void onStepChanged(Object model, boolean thumbnail, boolean hasGuide, int position, int imageCount) {
        // shows the step count and load the image
        StepLabel.update(stepsText, position + 1, imageCount);
        loadImage(model, thumbnail);
        // show or hide arrow based on the item position
        if (hasGuide) {
            // The arrow at the reached end is hidden, the other shown; a middle step shows both and
            // hides the ad layout.
            if (position == 0) {
                ViewUtils.fade(prevButton, false, true);
                ViewUtils.fade(nextButton, imageCount > 1, true);
                ViewUtils.setVisibility(adLayout, imageCount > 1 ? View.GONE : View.VISIBLE);
            } else if (position == imageCount - 1) {
                ViewUtils.fade(prevButton, true, true);
                ViewUtils.fade(nextButton, false, true);
                // the ad layout is shown only on the last step
                ViewUtils.setVisibility(adLayout, View.VISIBLE);
            } else {
                ViewUtils.fade(prevButton, true, true);
                ViewUtils.fade(nextButton, true, true);
                ViewUtils.setVisibility(adLayout, View.GONE);
            }
        } else {
            ViewUtils.setVisibility(adLayout, View.GONE);
        }
    }

    @Override
    public void onStepStatusUpdated(boolean hasGuide, int position, int imageCount) {
        // shows the navigation again
        updateNavigation(hasGuide, position, imageCount, true);
    }

    @Override
    public void onClick(View view) {
        // called when the "Back" button is clicked
        if (view.getId() == R.id.btnBack) {
            Navigator.navigateUp(this);
        }
        // called when the "Revert" button is clicked
        else if (view.getId() == R.id.btnRevert) {
            stepManager.revert();
        }
        // called when the "Previous" button is clicked
        else if (view.getId() == R.id.btnPrevImage) {
            stepManager.previous();
        }
        // called when the "Next" button is clicked
        else if (view.getId() == R.id.btnNextImage) {
            stepManager.next();
        }
        // called when the image is tapped
        else if (view.getId() == R.id.imageView) {
            stepManager.toggleNavigation();
        }
    }
}
