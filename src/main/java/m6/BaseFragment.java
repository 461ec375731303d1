/*
 * Base class for the screens, with shortcuts to their views, the host activity and App. These
 * throw IllegalStateException before the view exists or while the fragment is detached, and the
 * cast needs an AppHostActivity host.
 */
package m6;

import android.view.View;

import androidx.fragment.app.Fragment;

import dravalio.draw.project.App;
import dravalio.draw.project.ui.activity.AppHostActivity;

/**
 * The screens' base: finds their views and reaches the host activity and the application.
 */
public abstract class BaseFragment extends Fragment {
    public View findView(int id) {
        return requireView().findViewById(id);
    }

    public AppHostActivity getHostActivity() {
        return (AppHostActivity) requireActivity();
    }

    public App getApp() {
        return getHostActivity().getApp();
    }
}
