/*
 * Builds the section list once in onCreate from the class-name array, skipping its own class, and
 * shows each section as a text tile in a column grid. Tiles are labelled from each activity's
 * manifest label at bind time. A tap hands the section's intent to ActivityStarter, so the
 * interstitial rules apply to section starts.
 */
package com.mivorio.dev623844.app683623;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app's sections, the entries of getActivityClassNames() other than this screen, a tile
 * each. A tap on a tile starts that section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    // The span count ColumnGridLayoutManager starts from on a screen of the reference width.
    private static final int DEFAULT_COLUMNS = 2;

    @Override
    protected void applyLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupActivity must run before findViewById, because applyLayout sets the content view
        // that holds the recycler.
        setupActivity();

        List<ComponentName> sections = new ArrayList<>();
        for (String name : getActivityClassNames()) {
            // Names are relative to the package, so comparing the full name with
            // getClass().getName() drops the running screen and the dashboard lists only the
            // others.
            String className = getPackageName() + "." + name;
            if (!className.equals(getClass().getName())) {
                sections.add(new ComponentName(this, className));
            }
        }
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        // DEFAULT_COLUMNS is the column count for the reference width. DashboardTest shows that a
        // screen 640 dp wide, with a reference width of 360, gets 4 columns.
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, DEFAULT_COLUMNS));
        recycler.setAdapter(new SectionAdapter(sections));
    }

    final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ComponentName> sections;

        SectionAdapter(List<ComponentName> sections) {
            this.sections = sections;
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // simple_list_item_1 is a single TextView, which is why onBindViewHolder casts
            // itemView to TextView.
            View tile = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // The class body is empty because RecyclerView.ViewHolder is abstract and must be
            // subclassed.
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A new explicit intent is made on each bind and captured by the click listener, so a
            // rebound tile starts the section that is now at its position.
            final Intent intent = new Intent().setComponent(sections.get(position));
            // Each tile is titled with its activity's label from the manifest.
            ((TextView) holder.itemView).setText(intent.resolveActivityInfo(getPackageManager(), 0)
                    .loadLabel(getPackageManager()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is passed rather than the view's context so that
                    // ActivityStarter sees a MivorioActivity and checks isInterstitialAllowed.
                    ActivityStarter.start(MivorioRecyclerActivity.this, intent);
                }
            });
        }
    }
}
