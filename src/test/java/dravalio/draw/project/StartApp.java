/*
 * Starts the app under Robolectric with native graphics, prints the text of every TextView in a
 * depth-first walk of the decor view, prints each toolbar menu title, then draws the decor view
 * into a bitmap and saves it as a PNG.
 */
package dravalio.draw.project;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import dravalio.draw.weapons.wow.classic.R;

/**
 * The README's start: prints the screen's texts and menu, writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        View root = driver.controller.get().getWindow().getDecorView();
        printTexts(root);
        Menu menu = driver.<Toolbar>find(R.id.toolbar).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode is what lets
        // draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so its target folder must
        // already exist or the stream constructor throws.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screenshot.png"));
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
