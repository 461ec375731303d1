/*
 * Drives AppHostActivity under Robolectric for tests: the controller runs the activity through
 * setup, and every tap runs the paused main looper so that navigation, posted image loads and
 * other queued work finish before the test checks the result. Static helpers reach the App, the
 * next started intent and the log.
 */
package dravalio.draw.project;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import dravalio.draw.project.ui.activity.AppHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import dravalio.draw.weapons.wow.classic.R;

/**
 * Starts the app as the launcher does and taps through it as a user would.
 */
public final class AppDriver {
    public final ActivityController<AppHostActivity> controller = Robolectric.buildActivity(AppHostActivity.class).setup();

    public AppDriver() {
        idle();
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs every task queued on the main looper, including ImageLoader's posted decodes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextIntent() {
        // Removes the intent it returns, so a second call gives the next one, or null.
        return shadowOf(app()).getNextStartedActivity();
    }

    public static boolean logged(String tag, String message) {
        // Matches by prefix, so message can be the fixed start of a longer line.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(message));
    }

    public int destination() {
        return navHost().getNavController().getCurrentDestination().getId();
    }

    public Fragment screen() {
        return navHost().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private NavHostFragment navHost() {
        return (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.navHost);
    }

    public <T extends View> T find(int id) {
        return controller.get().findViewById(id);
    }

    public void tap(int id) {
        find(id).performClick();
        idle();
    }

    /**
     * The row at position of a list, scrolled into view.
     */
    public View row(int listId, int position) {
        RecyclerView list = find(listId);
        list.scrollToPosition(position);
        // Laying out by hand binds the scrolled-to rows now; without it the view holder is null.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public void tapRow(int listId, int position) {
        row(listId, position).performClick();
        idle();
    }

    public void tapMenu(int itemId) {
        ((Toolbar) find(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }
}
