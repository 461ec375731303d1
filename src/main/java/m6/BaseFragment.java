package m6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import dravalio.draw.project.App;
import dravalio.draw.project.ui.activity.AppHostActivity;

/**
 * Hands the fragment lifecycle to the short-named methods that the screens override:
 * D0 creates the view, Y0 sets it up, G0 tears it down, W0 and X0 follow start and stop, and
 * V0 saves the state.
 */
public abstract class BaseFragment extends Fragment {
    public View D0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void G0() {
    }

    public void V0(Bundle outState) {
    }

    public void W0() {
    }

    public void X0() {
    }

    public void Y0(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return D0(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Y0(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        G0();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        V0(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        W0();
    }

    @Override
    public void onStop() {
        super.onStop();
        X0();
    }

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
