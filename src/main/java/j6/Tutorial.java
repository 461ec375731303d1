/*
 * Holds one tutorial built by Repository, and is Parcelable so that it can travel in a Bundle
 * between screens. writeToParcel and CREATOR must keep the same field order: id, category, the new
 * flag, the unlocked flag, the thumbnail path, then the step paths. Only unlocked can change after
 * construction.
 */
package j6;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One drawing tutorial: its finished picture (the thumbnail) and the asset paths of its steps.
 */
public final class Tutorial implements Parcelable {
    public static final Creator<Tutorial> CREATOR = new Creator<Tutorial>() {
        @Override
        public Tutorial createFromParcel(Parcel in) {
            // The two flags were written as 1 or 0; steps start as an empty list that
            // readStringList then fills.
            Tutorial tutorial = new Tutorial(in.readInt(), in.readInt(), in.readInt() == 1, in.readInt() == 1, in.readString(), new ArrayList<>());
            in.readStringList(tutorial.steps);
            return tutorial;
        }

        @Override
        public Tutorial[] newArray(int size) {
            return new Tutorial[size];
        }
    };

    private final int id;
    private final int category;
    private final boolean isNew;
    /**
     * Not final, so setUnlocked can mark this object unlocked without rebuilding it; the lasting
     * flag is kept by AppSettings.
     */
    private boolean unlocked;
    private final String thumbnail;
    private final List<String> steps;

    public Tutorial(int id, int category, boolean isNew, boolean unlocked, String thumbnail, List<String> steps) {
        this.id = id;
        this.category = category;
        this.isNew = isNew;
        this.unlocked = unlocked;
        this.thumbnail = thumbnail;
        this.steps = steps;
    }

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<String> getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(category);
        out.writeInt(isNew ? 1 : 0);
        out.writeInt(unlocked ? 1 : 0);
        out.writeString(thumbnail);
        out.writeStringList(steps);
    }
}
