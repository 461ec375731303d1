/*
 * Holds the package name and the title of one "apps" entry of the data file; the tutorial list
 * shows it by its title.
 */
package j6;

/**
 * Another app of the same maker, listed below the tutorials.
 */
public final class AppItem {
    private final String packageName;
    private final String title;

    public AppItem(String packageName, String title) {
        this.packageName = packageName;
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }
}
