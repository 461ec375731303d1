/*
 * Static helpers that the screens call: navigate() and navigateUp() go through the NavController
 * of the fragment's NavHostFragment, and the other methods start intents for a link, a share
 * chooser and a feedback email.
 */
package k6;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import dravalio.draw.weapons.wow.classic.R;

/**
 * Moves between the screens of the navigation graph and starts the intents that leave the app.
 */
public final class Navigator {
    private Navigator() {
    }

    /**
     * Navigates only while the current destination is destinationId, so a second tap during the
     * transition does nothing.
     */
    public static void navigate(Fragment fragment, int destinationId, int actionId, Bundle bundle) {
        NavController controller = NavHostFragment.findNavController(fragment);
        // A null destination, before the graph is set, also blocks the navigation.
        if (controller.getCurrentDestination() != null && controller.getCurrentDestination().getId() == destinationId) {
            controller.navigate(actionId, bundle);
        }
    }

    public static void navigateUp(Fragment fragment) {
        NavHostFragment.findNavController(fragment).navigateUp();
    }

    public static void openLink(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareApp(Context context) {
        // Shares the app link string as plain text through a chooser titled with the share string.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_link));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void openFeedback(Context context) {
        // ACTION_SENDTO with a mailto: URI is handled by mail apps, with the feedback address as
        // the recipient and the app name as the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }
}
