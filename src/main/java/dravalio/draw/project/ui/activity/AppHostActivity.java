package dravalio.draw.project.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import l6.ResourceStore;

import dravalio.draw.project.App;
import dravalio.draw.weapons.wow.classic.R;

/**
 * Hosts the app's fragments, owns the resource store and ties the app-wide ad and billing managers
 * to this activity's lifecycle.
 */
public final class AppHostActivity extends AppCompatActivity {
    private ResourceStore resourceStore;

    /**
     * Prevents the screen from turning off in this activity.
     */
    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Allows the screen to turn off in this activity.
     */
    public void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Gets the global application object.
     *
     * @return The application object.
     */
    public App getApp() {
        return (App) getApplication();
    }

    /**
     * Gets the resource store created by this activity.
     *
     * @return The resource store.
     */
    public ResourceStore getResourceStore() {
        return resourceStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_host);
        // Created here, so getResourceStore() returns null until onCreate has run; fragments read
        // it from their own view setup.
        resourceStore = new ResourceStore(getResources());
        // Consent is decided before the ad manager is initialized, and initialization comes before
        // attaching this activity.
        boolean consentNeeded = App.needsConsent(this);
        getApp().adManager.initialize(this, consentNeeded);
        getApp().adManager.attach(this);
        getApp().billingManager.connect(this);
        getApp().billingManager.queryPurchases(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The managers live on the application object, so each activity instance releases what it
        // connected; recreate() (used by the locale picker) runs this and then onCreate again.
        getApp().adManager.destroy();
        getApp().billingManager.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getApp().adManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getApp().adManager.resume();
    }
}
