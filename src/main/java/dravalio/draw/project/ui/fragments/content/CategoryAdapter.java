/*
 * Feeds the drawer list of categories from Repository, with a leading "all" row of id -1, and
 * remembers which category id is selected. A tap stores the id, rebinds all rows so only the
 * matching row shows selected, then tells the listener. The owner keeps the selection across
 * recreation by passing saveState()'s bundle back to the constructor.
 */
package dravalio.draw.project.ui.fragments.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import i6.Repository;

import j6.Category;

import java.util.ArrayList;
import java.util.List;

import dravalio.draw.weapons.wow.classic.R;

/**
 * The categories of the drawer, after a first row "all" (id -1); empty when the data has no
 * categories. A tap selects the row.
 */
final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Category> categories = new ArrayList<>();
    private final Listener listener;
    /**
     * -1 is the id of the "all" row, so the default selects it.
     */
    private int selectedCategoryId = -1;

    interface Listener {
        void onCategoryClick(Category category);
    }

    /**
     * state is a bundle of saveState(), or null to select "all".
     */
    CategoryAdapter(Context context, Bundle state, Listener listener) {
        this.listener = listener;
        // With no categories the "all" row is left out too, and the list stays empty.
        if (!Repository.getInstance().getCategories().isEmpty()) {
            categories.add(new Category(-1, context.getString(R.string.all_categories)));
            categories.addAll(Repository.getInstance().getCategories());
        }
        if (state != null) {
            // An id that matches no row leaves every row unselected.
            selectedCategoryId = state.getInt("selected_category_id", -1);
        }
    }

    int getSelectedCategoryId() {
        return selectedCategoryId;
    }

    Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("selected_category_id", selectedCategoryId);
        return state;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Category category = categories.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(category.getName());
        // Selection goes by id rather than position, so the extra "all" row at position 0 does not
        // shift it.
        textView.setSelected(category.getId() == selectedCategoryId);
        textView.setOnClickListener(view -> {
            // The id is set before the listener runs so that the listener can read
            // getSelectedCategoryId(), and the full rebind clears the row that was selected
            // before.
            selectedCategoryId = category.getId();
            notifyDataSetChanged();
            listener.onCategoryClick(category);
        });
    }
}
