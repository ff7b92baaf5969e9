/*
 * Shows the videos hidden in the vault folder under the public Pictures directory as a
 * three-column grid, and lets the user copy selected ones back to Pictures and then remove them
 * from the vault. onCreate and loadMediaGrid each scan the folder into the static mediaItems list,
 * build gridItems from it with null entries spaced between groups, and attach a VideoSecureAdapter
 * whose click and long-click listeners set per-item pending and selected flags.
 * updateSelectedCount and exitSelectionMode keep the two top bars in step with those flags. A move
 * runs from showMoveDialog through FileCopier.moveInBackground, with moveSelectedToGallery as the
 * work and deleteMovedFromVault plus a reload as the completion. Deletion may go through the
 * activity-result launcher registered in onCreate, whose callback finishes with removeItemsByPath
 * or exitSelectionMode.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import gallerylist.MediaItem;
import gallerylist.VideoSecureAdapter;

import ob.DeleteRequestHelper;
import ob.DeleteResultEvent;
import ob.EventBus;
import ob.FileCopier;
import ob.MediaScanEvent;
import ob.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Vault screen for videos. It lists the files in the public Pictures/hiddenFolderName directory as a
 * three-column grid, lets the user select items, and copies the selected ones into the public
 * Pictures directory.
 */
public class CSGPG3198_3198_VideoSecureActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    /**
     * Static, so one value is shared by every instance and outlives recreation of the activity;
     * the select-all button toggles it, onCreate and exitSelectionMode reset it.
     */
    public static boolean selectMode;
    public RelativeLayout selectBarLayout, normalBarLayout;
    public TextView selectedText, titleText;
    public ImageView closeSelectButton;
    public LinearLayout noDataLayout;
    /**
     * Number of selected items as last counted by updateSelectedCount. The overflow menu's move
     * entry refuses to act while it is 0. clearSelection, exitSelectionMode and removeItemsByPath
     * reset it to 0.
     */
    public int selectedCount = 0;
    /**
     * Paths chosen for a move. The dialog's yes handler fills it, and moveSelectedToGallery drops
     * any path whose copy failed. deleteMovedFromVault and the launcher callback then use what is
     * left as the set to delete and remove from the grid.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Name and path of the Pictures directory. moveSelectedToGallery sets both, and onFilesMoved
     * sends them in its MediaScanEvent.
     */
    public String sourceName = "";
    public String sourcePath = "";
    public VideoSecureAdapter adapter;

    /**
     * One MediaItem per file in the vault folder, in listFiles order, cleared and refilled on each
     * load. The selection helpers walk this list. gridItems holds the same objects, so a flag set
     * through a grid position is seen here too.
     */
    public static ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * mediaItems with null entries interleaved. The adapter and the click listeners index this
     * list, so a grid position is not an index into mediaItems: with a null at position 3,
     * position 4 is mediaItems item 3.
     */
    public static ArrayList<MediaItem> gridItems = new ArrayList<>();
    public ImageView menuButton;
    public MediaItem currentFolder;
    public ImageView selectAllButton;
    public RelativeLayout unhideButton;
    /**
     * Registered in onCreate by registerActivityLauncher. deleteMovedFromVault launches the system
     * delete request through it.
     */
    public androidx.activity.result.ActivityResultLauncher<IntentSenderRequest> activityLauncher;
    public LinearLayout photoTabLayout;
    public LinearLayout folderTabLayout;


    /**
     * Static helpers that reach into the given instance. The anonymous listeners in this class
     * pass the outer activity to them.
     */
    public static VideoSecureAdapter getAdapter(CSGPG3198_3198_VideoSecureActivity activity) {
        return activity.adapter;
    }

    public static void showMoveDialogFor(CSGPG3198_3198_VideoSecureActivity activity) {
        activity.showMoveDialog();
    }

    public static boolean isSelectMode() {
        return selectMode;
    }


    /**
     * Returns the value it was given, so a caller can set the flag and use it in one expression.
     */
    public static boolean setSelectMode(boolean nextSelMode) {
        selectMode = nextSelMode;
        return nextSelMode;
    }

    public static RecyclerView getRecyclerView(CSGPG3198_3198_VideoSecureActivity activity) {
        return activity.recyclerView;
    }

    public static void reloadMediaGrid(CSGPG3198_3198_VideoSecureActivity activity) {
        activity.loadMediaGrid();
    }
    /**
     * Reloads the grid from the vault folder, which no longer holds removedPath, then refreshes the
     * empty view.
     */
    public void removeItemsByPath(ArrayList<String> removedPath) {
        // Runs on the calling thread before the UI work below is queued. It clears and refills
        // mediaItems from disk, so the visibility check below sees only files still in the vault.
        loadMediaGrid();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Publishes the removed paths on the EventBus once the progress dialog is gone, so
                // subscribers learn which files left the vault.
                EventBus.getInstance().post(new DeleteResultEvent(1, removedPath));

                selectedCount = 0;
                // Normal bar shown, selection bar hidden, and the selection text set to zero.
                updateSelectionBar(true, false, 0);
                if (getAdapter(CSGPG3198_3198_VideoSecureActivity.this) != null) {
                    getAdapter(CSGPG3198_3198_VideoSecureActivity.this).notifyDataSetChanged();
                }
                // With nothing left in the vault, the grid is hidden and the empty view shown
                // instead.
                if (mediaItems != null && mediaItems.size() != 0) {
                    getRecyclerView(CSGPG3198_3198_VideoSecureActivity.this).setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {

                    getRecyclerView(CSGPG3198_3198_VideoSecureActivity.this).setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Rebuilds both lists from the vault folder. It installs a new layout manager and, when there
     * are items, a new adapter with its listeners. It returns early when the folder is missing or
     * cannot be listed, leaving both lists empty and the current adapter and views as they were.
     * Unlike onCreate, it does not create the folder.
     */
    public final void loadMediaGrid() {

        mediaItems.clear();
        gridItems.clear();
        // Resolves the hiddenFolderName subfolder of the public Pictures directory, the same
        // folder onCreate reads.
        File dir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + FileCopier.hiddenFolderName)));
        if (!dir.exists()) {

            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, so there is nothing to
        // show.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A failure while building one item is logged and only that file is skipped.
            // durationOf catches its own errors and returns "", so a file that is not a video
            // still gets an item.
            try {
                MediaItem mediaItem = new MediaItem();
                mediaItem.imageUrl = file.getAbsolutePath();
                mediaItem.locked = false;
                mediaItem.setDuration(durationOf(mediaItem.imageUrl));
                mediaItems.add(mediaItem);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A null entry marks a full-width row between groups of items
        int nextAdIndex = 3;
        // With 25 items, nulls go before items 3, 12 and 21. nextAdIndex grows 3, 12, 21, 30, so the first
        // separator follows 3 items and each later one follows 9.
        for (int i = 0; i < mediaItems.size(); i++) {
            // The i != 0 test keeps a separator off the front of the grid. A separator is added
            // only when i is an exact multiple of the current nextAdIndex.
            if (i % nextAdIndex == 0 && i != 0) {
                gridItems.add(null);
                nextAdIndex = nextAdIndex + 9;
            }
            gridItems.add(mediaItems.get(i));
        }

        // Three columns. Each grid item takes a width chosen by the span lookup below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span size comes from the adapter's view type at that position. Type 1 takes one
                // of the 3 columns, type 0 takes getSpanCount(), and any other type yields -1.
                int itemType = getAdapter(CSGPG3198_3198_VideoSecureActivity.this).getItemViewType(position);
                // The adapter is read on every lookup, so it must be set by the time the grid lays
                // out items.
                switch (itemType) {
                    case 0: {
                        return gridLayoutManager.getSpanCount();
                    }
                    case 1: {
                        return 1;
                    }
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // A new adapter is built on every reload and handed the shared gridItems list, so the
        // adapter field follows the latest load.
        if (!mediaItems.isEmpty()) {
            adapter = new VideoSecureAdapter(this, gridItems);
            recyclerView.setAdapter(adapter);
            adapter.setClickListener(new VideoSecureAdapter.VideoItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    try {
                        // A null separator fails the instanceof test, so taps on it do nothing.
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem item = (MediaItem) gridItems.get(position);
                            // A pending item means the grid is in selection mode. A tap then
                            // toggles that item and recounts, and the recount leaves selection
                            // mode when the count drops to 0.
                            if (item.isPending()) {
                                if (item.isSelected()) {
                                    item.setSelected(false);
                                } else {
                                    item.setSelected(true);
                                }
                                getAdapter(CSGPG3198_3198_VideoSecureActivity.this).notifyItemChanged(position);
                                updateSelectedCount();
                            } else {

                                // Collects only the media items and records a 1-based index for
                                // the tapped one. In [a, b, c, null, d], tapping position 4 gives
                                // d with index 4.
                                ArrayList<MediaItem> newList = new ArrayList<MediaItem>();
                                int index = 0;
                                for (int i = 0; i < gridItems.size(); i++) {
                                    if (gridItems.get(i) instanceof MediaItem) {
                                        newList.add((MediaItem) gridItems.get(i));
                                        if (position == i) {
                                            index = newList.size();
                                        }

                                    }
                                }
                                // Outside selection mode, a tap opens the file at this item's path
                                // through SecureVaultActivity.openItem.
                                CSGPG3198_3198_SecureVaultActivity.openItem(CSGPG3198_3198_VideoSecureActivity.this, item.getImageUrl());

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adapter.setLongClickListener(new VideoSecureAdapter.VideoItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, View view) {

                    try {
                        // A long press on a media item enters selection mode: every item is marked
                        // pending and the pressed one selected. A full refresh follows because
                        // every cell changes.
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem item = (MediaItem) gridItems.get(position);
                            for (int i = 0; i < gridItems.size(); i++) {
                                // Null separators have no flags to set and are passed over.
                                if (gridItems.get(i) == null) {

                                } else {
                                    if (gridItems.get(i) instanceof MediaItem) {
                                        ((MediaItem) gridItems.get(i)).setPending(true);
                                    }
                                }

                            }
                            item.setPending(true);
                            item.setSelected(true);
                            getAdapter(CSGPG3198_3198_VideoSecureActivity.this).notifyDataSetChanged();
                            updateSelectedCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close button leaves selection mode, and the menu button opens the overflow menu.
        // Other ids are ignored.
        if (id == R.id.csgpg3198_3198_iv_close_select) {

            exitSelectionMode();

        } else if (id == R.id.csgpg3198_3198_menu1) {
            showOverflowMenu();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_video_secure);
        // The flag is static, so it is reset here in case a previous instance left it set.
        setSelectMode(false);

        AdManager.getInstance(this).showNativeBannerAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_containerbanner));

        recyclerView = findViewById(R.id.csgpg3198_3198_recyclerView);
        selectBarLayout = findViewById(R.id.csgpg3198_3198_lout_select);
        normalBarLayout = findViewById(R.id.csgpg3198_3198_dx);
        selectedText = findViewById(R.id.csgpg3198_3198_txt_select);
        titleText = findViewById(R.id.csgpg3198_3198_txt_title);
        closeSelectButton = findViewById(R.id.csgpg3198_3198_iv_close_select);
        noDataLayout = findViewById(R.id.csgpg3198_3198_lout_no_data);
        // Hides the generic menu view and the done icon and sets the title, reusing a shared
        // layout for videos.
        findViewById(R.id.csgpg3198_3198_menu).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.csgpg3198_3198_title)).setText("Videos Vault");
        ((ImageView) findViewById(R.id.csgpg3198_3198_iv_done_select)).setVisibility(View.GONE);
        selectAllButton = findViewById(R.id.csgpg3198_3198_itm_select);
        unhideButton = findViewById(R.id.csgpg3198_3198_btn_unhide);
        photoTabLayout = findViewById(R.id.csgpg3198_3198_ll_photo);
        folderTabLayout = findViewById(R.id.csgpg3198_3198_ll_folder);

        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unhide button only acts once an adapter exists, which needs at least one
                // vault file when the grid was last built.
                if (getAdapter(CSGPG3198_3198_VideoSecureActivity.this) != null) {
                    showMoveDialogFor(CSGPG3198_3198_VideoSecureActivity.this);
                }

            }
        });
        menuButton = findViewById(R.id.csgpg3198_3198_menu1);

        closeSelectButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all toggle, with selectMode recording which state it is in. After either
                // branch updateSelectedCount runs; a count of 0, such as an empty vault with no
                // adapter, calls exitSelectionMode at once, which restores the outline icon and
                // clears the flag.
                if (isSelectMode() == false) {
                    selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_filled);
                    if (getAdapter(CSGPG3198_3198_VideoSecureActivity.this) != null) {
                        getAdapter(CSGPG3198_3198_VideoSecureActivity.this).selectAll();
                    }
                    unhideButton.setVisibility(View.VISIBLE);
                    setSelectMode(true);
                    updateSelectedCount();
                } else {
                    selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_box_outline);
                    if (getAdapter(CSGPG3198_3198_VideoSecureActivity.this) != null) {
                        getAdapter(CSGPG3198_3198_VideoSecureActivity.this).clearSelection();
                    }
                    unhideButton.setVisibility(View.GONE);
                    setSelectMode(false);
                    updateSelectedCount();
                }
            }
        });
        photoTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tab switch waits for the interstitial callback. onComplete starts the photo
                // vault screen with no transition animation and finishes this one, so the tabs do
                // not pile up on the back stack.
                AdManager.getInstance(CSGPG3198_3198_VideoSecureActivity.this).showInterstitialIn(CSGPG3198_3198_VideoSecureActivity.this,
                        new AdCallback() {
                            @Override
                            public void onComplete() {

                                startActivity(new Intent(CSGPG3198_3198_VideoSecureActivity.this, CSGPG3198_3198_SecureVaultActivity.class));
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        }, AdManager.adVisibleFlag);
            }
        });
        // Same flow as the photo tab, but it goes to the folder vault screen.
        folderTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CSGPG3198_3198_VideoSecureActivity.this).showInterstitialIn(CSGPG3198_3198_VideoSecureActivity.this,
                        new AdCallback() {
                            @Override
                            public void onComplete() {

                                startActivity(new Intent(CSGPG3198_3198_VideoSecureActivity.this, CSGPG3198_3198_FolderSecureActivity.class));
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        }, AdManager.adVisibleFlag);
            }
        });

        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Same load as loadMediaGrid. A missing directory is created, so a first run shows the
        // empty view and registers the launcher.
        mediaItems.clear();
        gridItems.clear();
        File dir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + FileCopier.hiddenFolderName)));
        if (!dir.exists()) {

            // If mkdirs fails and listing still returns null, onCreate returns at the next check,
            // so neither an adapter nor activityLauncher is set up.
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                MediaItem mediaItem = new MediaItem();
                mediaItem.imageUrl = file.getAbsolutePath();
                mediaItem.locked = false;
                mediaItem.setDuration(durationOf(mediaItem.imageUrl));
                mediaItems.add(mediaItem);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A null entry marks a full-width row between groups of items
        int nextAdIndex = 3;
        // Same spacing as loadMediaGrid: separators go before the items at indexes 3, 12, 21 and
        // so on.
        for (int i = 0; i < mediaItems.size(); i++) {
            if (i % nextAdIndex == 0 && i != 0) {
                gridItems.add(null);
                nextAdIndex = nextAdIndex + 9;
            }
            gridItems.add(mediaItems.get(i));
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = getAdapter(CSGPG3198_3198_VideoSecureActivity.this).getItemViewType(position);
                switch (itemType) {
                    case 0: {
                        return gridLayoutManager.getSpanCount();
                    }
                    case 1: {
                        return 1;
                    }
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        if (!mediaItems.isEmpty()) {
            adapter = new VideoSecureAdapter(this, gridItems);
            recyclerView.setAdapter(adapter);
            adapter.setClickListener(new VideoSecureAdapter.VideoItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem item = (MediaItem) gridItems.get(position);
                            if (item.isPending()) {
                                if (item.isSelected()) {
                                    item.setSelected(false);
                                } else {
                                    item.setSelected(true);
                                }
                                getAdapter(CSGPG3198_3198_VideoSecureActivity.this).notifyItemChanged(position);
                                updateSelectedCount();
                            } else {

                                ArrayList<MediaItem> newList = new ArrayList<MediaItem>();
                                int index = 0;
                                for (int i = 0; i < gridItems.size(); i++) {
                                    if (gridItems.get(i) instanceof MediaItem) {
                                        newList.add((MediaItem) gridItems.get(i));
                                        if (position == i) {
                                            index = newList.size();
                                        }

                                    }
                                }
                                CSGPG3198_3198_SecureVaultActivity.openItem(CSGPG3198_3198_VideoSecureActivity.this, item.getImageUrl());

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adapter.setLongClickListener(new VideoSecureAdapter.VideoItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, View view) {

                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem item = (MediaItem) gridItems.get(position);
                            for (int i = 0; i < gridItems.size(); i++) {
                                if (gridItems.get(i) == null) {

                                } else {
                                    if (gridItems.get(i) instanceof MediaItem) {
                                        ((MediaItem) gridItems.get(i)).setPending(true);
                                    }
                                }

                            }
                            item.setPending(true);
                            item.setSelected(true);
                            getAdapter(CSGPG3198_3198_VideoSecureActivity.this).notifyDataSetChanged();
                            updateSelectedCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // No files: the empty view is shown and no adapter or listeners are attached.
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, which is why it is done here in onCreate.
        registerActivityLauncher();
    }


    /**
     * Runs after a move. It reports the copied paths and clears selection.
     */
    public void onFilesMoved(ArrayList<String> copiedPath, ArrayList<String> removedPath) {
        // Reports the copied paths together with the Pictures directory name and path, and the
        // removed paths as built by moveSelectedToGallery.
        EventBus.getInstance().post(new MediaScanEvent(copiedPath, sourceName, sourcePath, removedPath));
        // exitSelectionMode clears the item flags and bars but leaves selectedPaths alone, so
        // deleteMovedFromVault can still use it afterwards.
        exitSelectionMode();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Copies each selected vault item into the public Pictures directory, clearing its selected
     * flag along the way. It gathers the destination paths and hands them to onFilesMoved on the
     * main thread.
     */
    public void moveSelectedToGallery() {
        final ArrayList<String> removedPath = new ArrayList<>();
        final ArrayList<String> copiedPath = new ArrayList<>();

        // Destination folder, created if missing before any copy is tried.
        File folder = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Saved in fields so onFilesMoved can put them in its MediaScanEvent.
        sourceName = folder.getName();
        sourcePath = folder.getPath();

        if (mediaItems != null && mediaItems.size() != 0) {
            for (int i = 0; i < mediaItems.size(); i++) {
                if (mediaItems.get(i) == null) {

                } else {
                    if (mediaItems.get(i) instanceof MediaItem) {
                        MediaItem item = mediaItems.get(i);
                        // Only selected items are copied. Their flag is cleared first, so a failed
                        // copy does not leave the item selected.
                        if (item.isSelected()) {
                            item.setSelected(false);
                            File file = new File(item.getImageUrl());
                            // The copy keeps the vault file's name unless a file with that name
                            // already exists in Pictures.
                            File final_file = new File(folder.getPath() + "/" + file.getName());
                            // On a name clash a timestamp goes before the last dot: "clip.mp4"
                            // becomes "clip_<millis>.mp4".
                            if (final_file.exists()) {
                                // Name already taken in the gallery folder: append a timestamp
                                int dot = file.getName().lastIndexOf('.');
                                // With no dot, the whole name is kept and the extension is empty,
                                // so "clip" becomes "clip_<millis>".
                                String firstName = dot >= 0 ? file.getName().substring(0, dot) : file.getName();
                                String secondName = dot >= 0 ? file.getName().substring(dot) : "";
                                File final_file2 = new File(folder.getPath() + "/" + firstName + "_" + System.currentTimeMillis() + secondName);
                                try {
                                    // If the copy fails, its path is taken out of selectedPaths,
                                    // so deleteMovedFromVault leaves that original in the vault.
                                    FileCopier.copyFile(this, file, final_file2);
                                    copiedPath.add(final_file2.getPath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    selectedPaths.remove(file.getPath());
                                }
                            } else {
                                try {
                                    FileCopier.copyFile(this, file, final_file);
                                    copiedPath.add(final_file.getPath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    selectedPaths.remove(file.getPath());
                                }
                            }
                        }

                    }

                }

            }
        }
        // Called on an io thread from the move dialog, so onFilesMoved is queued on the main thread
        // ahead of the dialog's own completion.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFilesMoved(copiedPath, removedPath);

            }
        });
    }

    /**
     * Each bar's visibility is set on its own flag. The "<count> Selected" text is updated even
     * when the selection bar ends up hidden.
     */
    public void updateSelectionBar(boolean showNormal, boolean showSelect, int count) {

        if (showNormal) {
            normalBarLayout.setVisibility(View.VISIBLE);
        } else {
            normalBarLayout.setVisibility(View.GONE);
        }
        if (showSelect) {
            selectBarLayout.setVisibility(View.VISIBLE);
        } else {
            selectBarLayout.setVisibility(View.GONE);
        }
        selectedText.setText(count + " Selected");


    }

    /**
     * Asks for confirmation before moving the selected items to the gallery; the copy runs on an io
     * thread.
     */
    public final void showMoveDialog() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setMessage("Are you sure move to gallery?");

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The selected paths are recorded before the move clears the flags; the rest leave
                // selection mode. The moved files then leave the vault.
                selectedPaths = new ArrayList<>();

                    for (int i = 0; i < mediaItems.size(); i++) {
                        if (mediaItems.get(i) == null) {

                        } else {
                            if (mediaItems.get(i) instanceof MediaItem) {
                                MediaItem item = mediaItems.get(i);
                                if (item.isSelected()) {
                                    selectedPaths.add(item.getImageUrl());
                                } else {
                                    // Unselected items lose their pending flag here. Selected ones
                                    // keep it until exitSelectionMode runs after the copy.
                                    item.setPending(false);
                                }
                            }

                        }

                    }
                // The copy runs on an io thread behind a progress dialog; the files leave the vault
                // and the grid is reloaded back on the main thread once it is done.
                progressDialog = FileCopier.moveInBackground(CSGPG3198_3198_VideoSecureActivity.this, selectedPaths, CSGPG3198_3198_VideoSecureActivity.this::moveSelectedToGallery, () -> {
                    // The delete runs before the reload so the reloaded grid does not list files
                    // already removed. When the system delete request is needed, the launcher
                    // callback reloads again after it answers.
                    deleteMovedFromVault();

                    reloadMediaGrid(CSGPG3198_3198_VideoSecureActivity.this);
                });
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining only closes the dialog. Selection and flags stay as they were.
                dialog.dismiss();

            }
        });
        builder.create().show();


    }
    /**
     * Leaves selection mode: it clears every item's flags, resets the static flag and select-all
     * icon, hides the unhide button and selection bar, shows the normal bar, and picks grid or
     * empty view from the size of mediaItems.
     */
    public void exitSelectionMode() {

        selectedCount = 0;
        clearSelection();
        setSelectMode(false);
        selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_box_outline);
        unhideButton.setVisibility(View.GONE);
        selectBarLayout.setVisibility(View.GONE);
        normalBarLayout.setVisibility(View.VISIBLE);
        if (mediaItems != null && mediaItems.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {

            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the pending and selected flags on every item in mediaItems, then refreshes the whole
     * grid if an adapter exists.
     */
    public final void clearSelection() {
        for (int i = 0; i < mediaItems.size(); i++) {
            if (mediaItems.get(i) == null) {

            } else {
                if (mediaItems.get(i) instanceof MediaItem) {
                    MediaItem item = mediaItems.get(i);
                    item.setPending(false);
                    item.setSelected(false);
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        selectedCount = 0;

    }

    /**
     * Takes the moved files out of the vault: the app deletes its own copies, and on Android 11+
     * the system delete request asks for any it may not delete. Once they are gone the grid drops
     * them (removeItemsByPath, also run by the launcher on RESULT_OK).
     */
    public final void deleteMovedFromVault() {
        ArrayList<String> undeleted = new ArrayList<>();
        for (String path : selectedPaths) {
            // File.delete returns false when the app cannot remove the file. Only those paths are
            // kept for the system request.
            if (!new File(path).delete()) undeleted.add(path);
        }
        // A sender is built only when some delete failed and PermissionUtil reports a delete
        // request is needed. In every other case, including failures with no request needed, the
        // code goes straight to removeItemsByPath. For example, with 3 paths of which 1 fails and
        // a request needed, the launcher is used; with 0 failures it is not.
        IntentSender sender = undeleted.isEmpty() || !PermissionUtil.needsDeleteRequest() ? null : DeleteRequestHelper.createDeleteRequest(undeleted, this);
        if (sender != null) {
            // The user's answer comes back in the callback set up by registerActivityLauncher.
            activityLauncher.launch(new IntentSenderRequest.Builder(sender).build());
        } else {
            removeItemsByPath(selectedPaths);
        }
    }

    /**
     * The video's length as the Videos tab shows it, "mm:ss" (or "hh:mm:ss"); empty for a file
     * with no duration, such as a photo.
     */
    public static String durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration key yields milliseconds as a string. A null value makes parseLong
            // throw, which the catch turns into "".
            long ms = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long hours = TimeUnit.MILLISECONDS.toHours(ms);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(ms) % 60;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(ms) % 60;
            // For example, 3725000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 % 60 =
            // 5, so "01:02:05". 65000 ms has no hours and gives "01:05". Locale.US keeps the
            // digits ASCII.
            return hours != 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                // The retriever is released on every path. An error from release itself is ignored
                // so it cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public final void registerActivityLauncher() {
        activityLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(),

                new androidx.activity.result.ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // RESULT_OK means the system removed the files, so the grid is reloaded
                        // without them. Cancelling only leaves selection mode: the copies stay in
                        // Pictures and the originals stay in the vault. Other result codes do
                        // nothing.
                        if (result.getResultCode() == RESULT_OK) {
                            removeItemsByPath(selectedPaths);

                        } else if (result.getResultCode() == RESULT_CANCELED) {
                            selectedCount = 0;
                            exitSelectionMode();
                        }
                    }
                }
        );
    }

    /**
     * Counts the selected items in mediaItems. A count of 0 shows the normal bar and leaves
     * selection mode entirely, clearing every pending flag. Any other count shows the selection
     * bar with that number. Deselecting the last item by tap therefore exits selection mode.
     */
    public void updateSelectedCount() {
        int count = 0;
        for (int i = 0; i < mediaItems.size(); i++) {
            if (mediaItems.get(i) == null) {

            } else {

                if (mediaItems.get(i) instanceof MediaItem) {
                    MediaItem item = mediaItems.get(i);

                    if (item.isSelected()) {
                        count++;
                    } else {

                    }


                }

            }

        }
        if (count == 0) {

            updateSelectionBar(true, false, count);
            exitSelectionMode();

        } else {

            updateSelectionBar(false, true, count);
        }
        // Stored after exitSelectionMode, which has already set it to 0 when the count is 0, so
        // both paths agree.
        selectedCount = count;


    }

    /**
     * Overflow menu for the vault. Its move entry opens the move dialog only when selectedCount is
     * non-zero and otherwise shows a toast.
     */
    public final void showOverflowMenu() {
        PopupMenu popup = new PopupMenu(this, menuButton);
        popup.getMenuInflater().inflate(R.menu.csgpg3198_3198_secure_vault, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.csgpg3198_3198_menu_move_gallery) {
                    if (selectedCount != 0) {
                        showMoveDialogFor(CSGPG3198_3198_VideoSecureActivity.this);
                    } else {
                        Toast.makeText(CSGPG3198_3198_VideoSecureActivity.this, "Please select image", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the move item as handled. Any other menu id returns
                    // false and is left to default handling.
                    return true;
                }
                return false;


            }
        });
        popup.show();
    }






}
