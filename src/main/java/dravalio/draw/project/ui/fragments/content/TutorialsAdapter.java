/*
 * Lays out one flat list for the tutorial grid: an optional premium row, the tutorials set by
 * setItems(), an optional rate/feedback row, and then the other apps. getItemCount,
 * getItemViewType and onBindViewHolder all work out the section from the position with the same
 * offsets, so a change to the order must be made in all three. Taps go to the Listener, and the
 * fragment is passed to ImageLoader so that loads stop once it is detached.
 */
package dravalio.draw.project.ui.fragments.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import i6.Repository;

import j6.AppItem;
import j6.Tutorial;

import q6.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dravalio.draw.weapons.wow.classic.R;

/**
 * The grid: the premium offer (type 0), the tutorial cells (type 2), the rate/feedback row
 * (type 1) and the other apps of the store (type 3). All but the cells span the whole row.
 */
final class TutorialsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Fragment fragment;
    private final boolean premiumOffer;
    private final boolean rateRow;
    private final Listener listener;
    private final List<AppItem> apps;
    private final List<Tutorial> tutorials = new ArrayList<>();

    interface Listener {
        void onTutorialClick(Tutorial tutorial);

        void onPremiumOffer();

        void rateApp();

        void sendFeedback();

        void openAppStore(AppItem appItem);
    }

    /**
     * The other apps are listed only with a store link to reach them.
     */
    TutorialsAdapter(Fragment fragment, boolean premiumOffer, boolean hasStoreLink, boolean rateRow, Listener listener) {
        this.fragment = fragment;
        this.premiumOffer = premiumOffer;
        this.rateRow = rateRow;
        this.listener = listener;
        // The apps list is fixed at construction; setItems changes only the tutorials.
        apps = hasStoreLink ? Repository.getInstance().getApps() : Collections.emptyList();
    }

    void setItems(List<Tutorial> items) {
        tutorials.clear();
        tutorials.addAll(items);
        // A full refresh is needed because the item count and every section after the tutorials
        // shift.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (premiumOffer ? 1 : 0) + tutorials.size() + (rateRow ? 1 : 0) + apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The decrement runs only when the premium row is shown, shifting later positions back by
        // one. With the premium row, 4 tutorials, the rate row and 2 apps: position 0 gives 0, 3
        // becomes 2 and gives 2, 5 becomes 4 and gives 1, and 6 becomes 5 and gives 3.
        if (premiumOffer && position-- == 0) {
            return 0;
        }
        if (position < tutorials.size()) {
            return 2;
        }
        // The rate row sits right after the last tutorial; without it, that spot is the first app.
        return (rateRow && position == tutorials.size()) ? 1 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 3 share the plain row layout, whose root is the TextView bound below.
        int layout = (viewType == 2) ? R.layout.item_tutorial : (viewType == 1) ? R.layout.item_rate : R.layout.item_row;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // The same shift as in getItemViewType, so index 0 is the first tutorial.
        int index = position - (premiumOffer ? 1 : 0);
        switch (holder.getItemViewType()) {
            case 0:
                ((TextView) view).setText(R.string.premium_offer);
                view.setOnClickListener(v -> listener.onPremiumOffer());
                break;
            case 1:
                view.findViewById(R.id.btnRate).setOnClickListener(v -> listener.rateApp());
                view.findViewById(R.id.btnFeedback).setOnClickListener(v -> listener.sendFeedback());
                break;
            case 2:
                Tutorial tutorial = tutorials.get(index);
                // true loads the thumbnail at half size.
                ImageLoader.getInstance().load(fragment, tutorial.getThumbnail(), true).into(view.findViewById(R.id.thumbnailView),
                        view.findViewById(R.id.progressView), view.findViewById(R.id.errorView));
                // a locked tutorial is marked with the lock
                view.findViewById(R.id.lockView).setVisibility(tutorial.isUnlocked() ? View.GONE : View.VISIBLE);
                view.setOnClickListener(v -> listener.onTutorialClick(tutorial));
                break;
            default:
                // Continuing the example, position 6 gives index 5, and 5 - 4 - 1 picks app 0.
                AppItem appItem = apps.get(index - tutorials.size() - (rateRow ? 1 : 0));
                ((TextView) view).setText(appItem.getTitle());
                view.setOnClickListener(v -> listener.openAppStore(appItem));
        }
    }
}
