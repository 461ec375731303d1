/*
 * Parses the bundled JSON file once in init(): the categories and other apps become lists right
 * away, while the tutorials stay as a JSON array. loadByCategory() turns that array into Tutorial
 * objects each time it runs, so unlocks saved in AppSettings since the last load show up. Screens
 * take the lists from getInstance() and subscribe to the Single returned by the load methods.
 */
package i6;

import android.content.Context;

import io.reactivex.rxjava3.core.Single;

import j6.AppItem;
import j6.Category;
import j6.Tutorial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the categories, tutorials and other apps of the data file "tutorials.json" in the assets.
 */
public final class Repository {
    private static Repository instance;
    private final List<Category> categories = new ArrayList<>();
    private final List<AppItem> apps = new ArrayList<>();
    /**
     * Kept raw so that each load rebuilds the tutorials with fresh unlock flags.
     */
    private final JSONArray tutorials;

    private Repository(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("categories");
        for (int i = 0; i < array.length(); i++) {
            // Every entry needs an int "id" and a string "name", or the constructor throws
            // JSONException.
            categories.add(new Category(array.getJSONObject(i).getInt("id"), array.getJSONObject(i).getString("name")));
        }
        array = data.getJSONArray("apps");
        for (int i = 0; i < array.length(); i++) {
            apps.add(new AppItem(array.getJSONObject(i).getString("package"), array.getJSONObject(i).getString("title")));
        }
        tutorials = data.getJSONArray("tutorials");
    }

    /**
     * Called once by the application, after AppSettings.init.
     */
    public static void init(Context context) {
        try (Scanner scanner = new Scanner(context.getAssets().open("tutorials.json"), "UTF-8")) {
            // The "\\A" delimiter matches only the start of input, so next() returns the whole
            // file as one token.
            instance = new Repository(new JSONObject(scanner.useDelimiter("\\A").next()));
        } catch (IOException | JSONException e) {
            // Either failure ends startup, since App calls init() in onCreate.
            throw new IllegalStateException("The data file cannot be read", e);
        }
    }

    public static Repository getInstance() {
        return instance;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<AppItem> getApps() {
        return apps;
    }

    public Single<List<Tutorial>> loadAll() {
        return loadByCategory(-1);
    }

    /**
     * A negative id loads the tutorials of all categories. A tutorial is unlocked when the data
     * file says so or when it was unlocked by a reward.
     */
    public Single<List<Tutorial>> loadByCategory(int categoryId) {
        // fromCallable defers the work until subscription and runs it again for each subscriber; a
        // JSONException reaches the subscriber as an error.
        return Single.fromCallable(() -> {
            List<Tutorial> list = new ArrayList<>();
            for (int i = 0; i < tutorials.length(); i++) {
                JSONObject item = tutorials.getJSONObject(i);
                int id = item.getInt("id");
                List<String> steps = new ArrayList<>();
                for (int step = 1; step <= item.getInt("steps"); step++) {
                    // A tutorial with id 12 and 3 steps gets images/12/1.png through
                    // images/12/3.png, and its thumbnail is images/12/thumbnail.png.
                    steps.add("images/" + id + "/" + step + ".png");
                }
                Tutorial tutorial = new Tutorial(id, item.getInt("category"), item.getBoolean("new"),
                        item.getBoolean("unlocked") || AppSettings.getInstance().isTutorialUnlocked(id),
                        "images/" + id + "/thumbnail.png", steps);
                // Every entry is built before filtering, so a malformed entry of another category
                // still fails the load.
                if (categoryId < 0 || tutorial.getCategory() == categoryId) {
                    list.add(tutorial);
                }
            }
            return list;
        });
    }
}
