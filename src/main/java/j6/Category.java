/*
 * Holds the id and name of one "categories" entry; CategoryAdapter adds the -1 row itself, with a
 * resource string as its name.
 */
package j6;

/**
 * A category of tutorials from the data file; id -1 stands for all categories.
 */
public final class Category {
    private final int id;
    private final String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
