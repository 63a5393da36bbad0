/*
 * Binds a string array of language labels to RecyclerView rows, each with a check box. Check state
 * lives in PickLanguageActivity's static map and counter, not in the rows. Recycled rows are
 * therefore reset from the map on every bind, and each tick updates both the map and the counter.
 */
package com.lantavel.template.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lantavel.template.R;
import com.lantavel.template.activities.PickLanguageActivity;

/**
 * One row a language with a tick box; the ticks are read from and written to
 * PickLanguageActivity.checkedLanguagesArray, keyed by the two-letter code that ends each entry.
 */
public class LanguageListRecyclerAdapter extends RecyclerView.Adapter<LanguageListRecyclerAdapter.ViewHolder> {
    private final Context context;
    private final String[] languages;

    public LanguageListRecyclerAdapter(Context context, String[] languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.language_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String language = languages[position];
        // "English (en)" gives "en", as PickLanguageActivity cuts it.
        final String code = language.substring(language.length() - 3, language.length() - 1);
        holder.name.setText(language);
        // The old listener is removed first; otherwise setChecked on a recycled row would fire it
        // and change the map and counter for the language that row showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        // A code missing from the map, or mapped to null, counts as unticked.
        holder.checkBox.setChecked(Boolean.TRUE.equals(PickLanguageActivity.checkedLanguagesArray.get(code)));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PickLanguageActivity.checkedLanguagesArray.put(code, isChecked);
                // The counter moves by one per change, so it equals the number of ticks only if it
                // matched the map when the screen started.
                PickLanguageActivity.numberOfSelectedLanguages += isChecked ? 1 : -1;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere in the row toggles the box, which runs the listener set above.
                holder.checkBox.toggle();
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.language_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.language_checkbox);
        }
    }
}
