/*
 * Keeps the position within one tutorial's steps, whether the navigation is visible, and whether
 * the finished picture is shown, and reports changes to the Listener. next(), previous() and
 * revert() call onStepChanged with the new image, while toggleNavigation() calls
 * onStepStatusUpdated. The owner saves saveState() and passes it back to the constructor to
 * restore the position.
 */
package dravalio.draw.project.ui.fragments.detail;

import android.os.Bundle;

import j6.Tutorial;

/**
 * The step shown of one tutorial, whether the navigation is visible, and whether the finished
 * picture (the tutorial's thumbnail) is shown in place of the step.
 */
final class StepManager {
    private final Tutorial tutorial;
    private final Listener listener;
    /**
     * A 0-based index into the tutorial's steps.
     */
    private int position;
    private boolean navigationVisible = true;
    private boolean thumbnail;

    interface Listener {
        void onStepChanged(Object model, boolean thumbnail, boolean hasGuide, int position, int imageCount);

        void onStepStatusUpdated(boolean hasGuide, int position, int imageCount);
    }

    /**
     * state is null on first creation, else the bundle of saveState().
     */
    StepManager(Tutorial tutorial, Bundle state, Listener listener) {
        this.tutorial = tutorial;
        this.listener = listener;
        if (state != null) {
            // The thumbnail flag is not saved, so a restored manager shows the step itself.
            position = state.getInt("position");
            navigationVisible = state.getBoolean("navigation_visible");
        }
    }

    Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("position", position);
        state.putBoolean("navigation_visible", navigationVisible);
        return state;
    }

    void next() {
        moveTo(position + 1);
    }

    void previous() {
        moveTo(position - 1);
    }

    /**
     * Moves to the step unless it lies beyond an end; a move leaves the finished picture.
     */
    private void moveTo(int step) {
        // With 5 steps, next() at position 4 asks for 5 and nothing happens, not even a callback.
        if (step >= 0 && step < getCount()) {
            position = step;
            thumbnail = false;
            onStepChanged();
        }
    }

    /**
     * Switches between the current step and the finished picture.
     */
    void revert() {
        thumbnail = !thumbnail;
        onStepChanged();
    }

    void toggleNavigation() {
        navigationVisible = !navigationVisible;
        listener.onStepStatusUpdated(navigationVisible, position, getCount());
    }

    Object getImage() {
        // With the flag off, the tutorial needs at least one step, since get(position) reads the
        // steps list.
        return thumbnail ? tutorial.getThumbnail() : tutorial.getSteps().get(position);
    }

    boolean isThumbnail() {
        return thumbnail;
    }

    int getPosition() {
        return position;
    }

    int getCount() {
        // Read from the steps list on every call, the same list that getImage uses.
        return tutorial.getSteps().size();
    }

    boolean isNavigationVisible() {
        return navigationVisible;
    }

    private void onStepChanged() {
        listener.onStepChanged(getImage(), thumbnail, navigationVisible, position, getCount());
    }
}
