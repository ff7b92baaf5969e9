/*
 * Lists the apps held in AdManager.moreAppArrayList, showing each app's name, and opens a Play
 * Store address built from its package name when a row is tapped. An empty list shows the no-data
 * text instead of the list. Back simply finishes, and a result for request code 1001 that comes
 * back as RESULT_OK is passed on to the caller before this screen closes.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdManager;
import app.ads.MoreAppItem;

import app.binding.MoreAppsBinding;

public class CSGPG3198_3198_Init_MoreAppsActivity extends androidx.appcompat.app.AppCompatActivity {
    public MoreAppsBinding binding;



    /**
     * Lists the apps parsed from the config (AdManager.moreAppArrayList); with none, shows the
     * empty text instead.
     */
    public final void setupContent() {
        if (AdManager.moreAppArrayList.isEmpty()) {
            binding.tvNoData.setVisibility(View.VISIBLE);
            binding.rvAppList.setVisibility(View.GONE);
            return;
        }
        binding.tvNoData.setVisibility(View.GONE);
        // The adapter keeps no copy of its own; item count and row contents are read from the
        // static AdManager list each time RecyclerView asks.
        binding.rvAppList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvAppList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // row; inflating with parent and false takes the parent's layout params without
                // attaching the view.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.csgpg3198_3198_init_item_moreapp, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                MoreAppItem item = AdManager.moreAppArrayList.get(position);
                ((TextView) holder.itemView.findViewById(R.id.csgpg3198_3198_tvAppName)).setText(item.getAppName());
                // The click lambda captures the item bound at this position, so a recycled row
                // gets a fresh listener for its new app on every bind.
                holder.itemView.setOnClickListener(v -> AdManager.getInstance(CSGPG3198_3198_Init_MoreAppsActivity.this)
                        .openUrl(CSGPG3198_3198_Init_MoreAppsActivity.this, AdManager.buildPlayStoreUrl(item.getPackageName())));
            }

            @Override
            public int getItemCount() {
                return AdManager.moreAppArrayList.size();
            }
        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MoreAppsBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        setupContent();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 returning RESULT_OK passes the result back and closes the screen;
        // a cancel or any other code leaves it open.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }
}
