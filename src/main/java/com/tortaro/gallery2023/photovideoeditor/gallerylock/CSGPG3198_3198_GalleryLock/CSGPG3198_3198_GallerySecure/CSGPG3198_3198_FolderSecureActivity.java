/*
 * Shows the files of the hidden folder under Pictures in a three-column grid and lets the user
 * move chosen ones back out to Pictures. The static mediaItems list holds one MediaItem per file,
 * and gridItems holds the same objects with null rows spliced in. The adapter, the click handlers
 * and the selection methods all read these shared lists and each item's pending and selected
 * flags. A long press sets every item pending; after that, taps toggle selection and
 * updateSelectedCount drives the toolbars. Moving runs showMoveDialog, then moveSelectedToGallery,
 * onFilesMoved and deleteMovedFromVault, with selectedPaths carrying the chosen files between
 * these steps and the grid reloaded from disk at the end.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import gallerylist.GalleryAdapter;
import gallerylist.MediaItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ob.DeleteRequestHelper;
import ob.DeleteResultEvent;
import ob.EventBus;
import ob.FileCopier;
import ob.MediaScanEvent;
import ob.PermissionUtil;

public class CSGPG3198_3198_FolderSecureActivity extends AppCompatActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    /**
     * One MediaItem per file in the folder, in listFiles order; onCreate replaces it and
     * loadMediaGrid clears and refills it. gridItems references these same objects, so flags reset
     * through this list also change what the grid shows.
     */
    public static ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public RelativeLayout unhideButton, selectBarLayout, normalBarLayout;
    public GalleryAdapter adapter;
    /**
     * The adapter's list: the mediaItems objects plus null entries. Every loop and handler over it
     * checks instanceof MediaItem, which is false for null, so taps, selection and counts all skip
     * the null rows.
     */
    public static ArrayList<MediaItem> gridItems = new ArrayList<>();
    public TextView selectedCountText, titleText;
    public ImageView menuButton, selectAllButton, closeSelectButton, moreButton;
    /**
     * Count from the last updateSelectedCount; the overflow menu opens the move dialog only when
     * it is nonzero.
     */
    public int selectedCount = 0;
    public LinearLayout noDataLayout, photoTabLayout, videoTabLayout;
    /**
     * Static, so the select-all state outlives this activity instance; onCreate and
     * exitSelectionMode reset it.
     */
    public static boolean selectionMode;

    public static boolean isSelectMode() {
        return selectionMode;
    }

    /**
     * Returns its argument, so the call can also be used as a value.
     */
    public static boolean setSelectMode(boolean selectMode) {
        selectionMode = selectMode;
        return selectMode;
    }

    public ProgressDialog progressDialog;
    /**
     * Absolute paths of the items chosen for moving, rebuilt by the dialog's yes button.
     * moveSelectedToGallery drops a path when its copy fails, and deleteMovedFromVault and the
     * delete-request result then act on what is left, so only files that were copied are removed
     * from the vault.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Launches the system delete request; registerActivityLauncher assigns it at the end of
     * onCreate.
     */
    public ActivityResultLauncher<IntentSenderRequest> activityLauncher;
    /**
     * moveSelectedToGallery sets these to the Pictures folder's name and path, and they are passed
     * on in the MediaScanEvent.
     */
    public String sourcePath = "", sourceName = "";
    public MediaItem currentFolder;

    /**
     * Rebuilds both lists from the files under Pictures/hiddenFolderName and rebinds the grid.
     */
    public final void loadMediaGrid() {
        mediaItems.clear();
        gridItems.clear();
        // Unlike onCreate, this does not create a missing folder: the method returns with both
        // lists empty and leaves the current adapter and views untouched.
        File parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + FileCopier.hiddenFolderName) + "");
        if (!parentDir.exists()) {
            return;
        }

        File[] allImagePaths = parentDir.listFiles();
        // listFiles returns null on an I/O error or when the path is not a directory; the lists
        // then stay empty.
        if (allImagePaths == null) return;


        for (File path : allImagePaths) {
            try {
                MediaItem _media_item = new MediaItem();
                _media_item.imageUrl = path.getAbsolutePath();
                // Every entry the folder lists, subfolders included, becomes an unlocked item
                // keyed by its absolute path.
                _media_item.locked = false;
                mediaItems.add(_media_item);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // null entries become full-width rows at growing intervals
        int nextAdIndex = 3;
        // Worked example: nextAdIndex starts at 3, so a null goes in before item 3 and the step
        // moves to 12. The next nulls go before item 12 (step 21) and item 21 (step 30): one after
        // the first three items, then one after every nine. With five files the grid is m0, m1,
        // m2, null, m3, m4.
        for (int i = 0; i < mediaItems.size(); i++) {
            if (i % nextAdIndex == 0 && i != 0) {
                nextAdIndex = nextAdIndex + 9;
                gridItems.add(null);
            }
            gridItems.add(mediaItems.get(i));
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(CSGPG3198_3198_FolderSecureActivity.this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 fills all three columns and type 1 takes a single cell, so three
                // type 1 cells share a row.
                switch (getAdapter(CSGPG3198_3198_FolderSecureActivity.this).getItemViewType(position)) {
                    case 0:
                        return layoutManager.getSpanCount();
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter and its listeners are created only when there is at least one entry;
        // otherwise the empty view replaces the list and the adapter field keeps its earlier
        // value.
        if (!gridItems.isEmpty()) {
            adapter = new GalleryAdapter(this, gridItems);
            this.recyclerView.setAdapter(adapter);
            adapter.setClickListener(new GalleryAdapter.GalleryItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem media_item = gridItems.get(position);
                            // Pending marks selection mode, which a long press starts. A tap then
                            // flips the selected flag, redraws that one cell and recounts. The
                            // recount can end selection mode if the count drops to zero.
                            if (media_item.isPending()) {
                                if (media_item.isSelected()) {
                                    media_item.setSelected(false);
                                } else {
                                    media_item.setSelected(true);
                                }
                                getAdapter(CSGPG3198_3198_FolderSecureActivity.this).notifyItemChanged(position);
                                updateSelectedCount();
                            } else {

                                ArrayList<MediaItem> images = new ArrayList<>();
                                int new_position = 0;
                                for (int i = 0; i < gridItems.size(); i++) {
                                    if (gridItems.get(i) instanceof MediaItem) {
                                        images.add((MediaItem) gridItems.get(i));
                                        if (position == i) {
                                            new_position = images.size() - 1;
                                        }
                                    }
                                }
                                // Outside selection mode, a tap opens the file by its path through
                                // SecureVaultActivity.openItem.
                                CSGPG3198_3198_SecureVaultActivity.openItem(CSGPG3198_3198_FolderSecureActivity.this, media_item.getImageUrl());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adapter.setLongClickListener(new GalleryAdapter.GalleryItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, View v) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem media_item = gridItems.get(position);
                            // A long press marks every real item pending, so later taps select
                            // instead of opening. It then selects the pressed item. The full
                            // refresh redraws all cells, and the recount shows the selection bar
                            // with a count of at least 1.
                            for (int i = 0; i < gridItems.size(); i++) {
                                if (gridItems.get(i) != null && gridItems.get(i) instanceof MediaItem) {
                                    gridItems.get(i).setPending(true);
                                }
                            }
                            media_item.setPending(true);
                            media_item.setSelected(true);
                            getAdapter(CSGPG3198_3198_FolderSecureActivity.this).notifyDataSetChanged();
                            updateSelectedCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The empty view takes the list's place when the folder has no files.
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_folder_secure);
        // New list objects on each creation, since the static lists and the static selection flag
        // otherwise keep values from an earlier instance.
        mediaItems = new ArrayList<>();
        gridItems = new ArrayList<>();
        setSelectMode(false);
        AdManager.getInstance(this).showNativeBannerAd(CSGPG3198_3198_FolderSecureActivity.this, findViewById(R.id.csgpg3198_3198_native_containerbanner));
        photoTabLayout = findViewById(R.id.csgpg3198_3198_ll_photo);
        videoTabLayout = findViewById(R.id.csgpg3198_3198_ll_video);
        // Each tab switches to the photo or video vault only once the interstitial callback runs.
        // The transition animation is turned off and this activity is finished, so it is not left
        // on the back stack.
        photoTabLayout.setOnClickListener(v -> AdManager.getInstance(CSGPG3198_3198_FolderSecureActivity.this).showInterstitialIn(CSGPG3198_3198_FolderSecureActivity.this, () -> {
            startActivity(new Intent(CSGPG3198_3198_FolderSecureActivity.this, CSGPG3198_3198_SecureVaultActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }, AdManager.adVisibleFlag));
        videoTabLayout.setOnClickListener(v -> AdManager.getInstance(CSGPG3198_3198_FolderSecureActivity.this).showInterstitialIn(CSGPG3198_3198_FolderSecureActivity.this, () -> {
            startActivity(new Intent(CSGPG3198_3198_FolderSecureActivity.this, CSGPG3198_3198_VideoSecureActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }, AdManager.adVisibleFlag));
        recyclerView = findViewById(R.id.csgpg3198_3198_recyclerView);
        selectBarLayout = findViewById(R.id.csgpg3198_3198_lout_select);
        normalBarLayout = findViewById(R.id.csgpg3198_3198_lout_toolbar);
        selectedCountText = findViewById(R.id.csgpg3198_3198_txt_select);
        titleText = findViewById(R.id.csgpg3198_3198_title);
        closeSelectButton = findViewById(R.id.csgpg3198_3198_iv_close_select);
        noDataLayout = findViewById(R.id.csgpg3198_3198_lout_no_data);
        moreButton = findViewById(R.id.csgpg3198_3198_menu);

        // Looks up the same view as titleText and sets the screen title.
        TextView text = findViewById(R.id.csgpg3198_3198_title);
        text.setText("Albums Vault");
        // The done, menu and more buttons start hidden; updateSelectionBar shows the menu buttons
        // only while a count above zero is displayed.
        findViewById(R.id.csgpg3198_3198_iv_done_select).setVisibility(View.GONE);
        menuButton = findViewById(R.id.csgpg3198_3198_menu1);
        menuButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        selectAllButton = findViewById(R.id.csgpg3198_3198_itm_select);
        unhideButton = findViewById(R.id.csgpg3198_3198_btn_unhide);

        // Toggles on the static selection flag rather than on the items' pending flags. If there
        // is no adapter, or nothing ends up selected, updateSelectedCount counts zero and
        // exitSelectionMode restores the icon and the flag, so on an empty grid the press has no
        // lasting effect.
        selectAllButton.setOnClickListener(v -> {
            if (!isSelectMode()) {
                selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_filled);
                GalleryAdapter adapter = getAdapter(this);
                if (adapter != null) {
                    adapter.selectAll();
                }

                unhideButton.setVisibility(View.VISIBLE);
                setSelectMode(true);
                updateSelectedCount();

            } else {
                // Second press: clears the adapter's selection and hides the unhide button; the
                // recount that follows leaves selection mode when it finds no selected item.
                selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_box_outline);
                GalleryAdapter adapter = getAdapter(this);
                if (adapter != null) {
                    adapter.clearSelection();
                }
                unhideButton.setVisibility(View.GONE);
                setSelectMode(false);
                updateSelectedCount();
            }
        });


        // Opens the move dialog only once the grid has an adapter.
        unhideButton.setOnClickListener(v -> {
            if (getAdapter(this) != null) {
                showMoveDialogFor(this);
            }
        });

        // Both buttons route through onClick, which tells them apart by view id.
        closeSelectButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // This repeats loadMediaGrid inline. A missing folder is created, so a first run shows
        // the empty view and registers the launcher.
        mediaItems.clear();
        gridItems.clear();
        File parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + FileCopier.hiddenFolderName) + "");
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        File[] allImagePaths = parentDir.listFiles();
        // An unreadable folder ends onCreate here, before the grid and the delete launcher are set
        // up.
        if (allImagePaths == null) return;


        for (File path : allImagePaths) {
            try {
                MediaItem _media_item = new MediaItem();
                _media_item.imageUrl = path.getAbsolutePath();
                _media_item.locked = false;
                mediaItems.add(_media_item);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // null entries become full-width rows at growing intervals
        int nextAdIndex = 3;
        // Same spacing as loadMediaGrid: nulls before items 3, 12, 21 and so on.
        for (int i = 0; i < mediaItems.size(); i++) {
            if (i % nextAdIndex == 0 && i != 0) {
                nextAdIndex = nextAdIndex + 9;
                gridItems.add(null);
            }
            gridItems.add(mediaItems.get(i));
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(CSGPG3198_3198_FolderSecureActivity.this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (getAdapter(CSGPG3198_3198_FolderSecureActivity.this).getItemViewType(position)) {
                    case 0:
                        return layoutManager.getSpanCount();
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (!gridItems.isEmpty()) {
            adapter = new GalleryAdapter(this, gridItems);
            this.recyclerView.setAdapter(adapter);
            adapter.setClickListener(new GalleryAdapter.GalleryItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem media_item = gridItems.get(position);
                            if (media_item.isPending()) {
                                if (media_item.isSelected()) {
                                    media_item.setSelected(false);
                                } else {
                                    media_item.setSelected(true);
                                }
                                getAdapter(CSGPG3198_3198_FolderSecureActivity.this).notifyItemChanged(position);
                                updateSelectedCount();
                            } else {

                                ArrayList<MediaItem> images = new ArrayList<>();
                                int new_position = 0;
                                for (int i = 0; i < gridItems.size(); i++) {
                                    if (gridItems.get(i) instanceof MediaItem) {
                                        images.add((MediaItem) gridItems.get(i));
                                        if (position == i) {
                                            new_position = images.size() - 1;
                                        }
                                    }
                                }
                                CSGPG3198_3198_SecureVaultActivity.openItem(CSGPG3198_3198_FolderSecureActivity.this, media_item.getImageUrl());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adapter.setLongClickListener(new GalleryAdapter.GalleryItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, View v) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem media_item = gridItems.get(position);
                            for (int i = 0; i < gridItems.size(); i++) {
                                if (gridItems.get(i) != null && gridItems.get(i) instanceof MediaItem) {
                                    gridItems.get(i).setPending(true);
                                }
                            }
                            media_item.setPending(true);
                            media_item.setSelected(true);
                            getAdapter(CSGPG3198_3198_FolderSecureActivity.this).notifyDataSetChanged();
                            updateSelectedCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Unlike loadMediaGrid, only the empty view is shown here; the list's own visibility
            // is left as the layout sets it.
            noDataLayout.setVisibility(View.VISIBLE);
        }

        // AndroidX requires registerForActivityResult to be called before the activity is started,
        // and calling it from onCreate meets that; deleteMovedFromVault needs the launcher later.
        registerActivityLauncher();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returns the field directly; it stays null until a load finds at least one file, so the
     * select-all and unhide handlers check for null.
     */
    public static GalleryAdapter getAdapter(CSGPG3198_3198_FolderSecureActivity activity) {
        return activity.adapter;
    }

    /**
     * Static wrapper over the instance method, used by the unhide button and the overflow menu.
     */
    public static void showMoveDialogFor(CSGPG3198_3198_FolderSecureActivity activity) {
        activity.showMoveDialog();
    }

    public static RecyclerView getRecyclerView(CSGPG3198_3198_FolderSecureActivity activity) {
        return activity.recyclerView;
    }

    /**
     * Asks for confirmation, then copies the selected files to Pictures on an io thread and reloads
     * the grid from disk.
     */
    public final void showMoveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure move to gallery?");
        builder.setPositiveButton("yes",
                (dialog, which) -> {
                    // The selected paths are recorded before moveSelectedToGallery clears the
                    // flags; the rest leave selection mode. The moved files then leave the vault.
                    selectedPaths = new ArrayList<>();
                        for (int i = 0; i < gridItems.size(); i++) {
                            if (gridItems.get(i) != null && gridItems.get(i) instanceof MediaItem) {
                                MediaItem item = gridItems.get(i);

                                if (item.isSelected()) {
                                    selectedPaths.add(item.getImageUrl());
                                } else {
                                    item.setPending(false);
                                }

                            }
                        }
                    // The copy runs on an io thread behind a progress dialog; the files leave the
                    // vault and the grid is rebuilt back on the main thread once it is done.
                    progressDialog = FileCopier.moveInBackground(this, selectedPaths, this::moveSelectedToGallery, () -> {
                        // Runs after the copy step and deletes the originals that were copied,
                        // possibly through the system request. The reload on the next line follows
                        // straight away, before any request result can arrive.
                        deleteMovedFromVault();

                        // Rebuilds both lists from the secure folder.
                        reloadMediaGrid(this);
                    });
                });
        builder.setNegativeButton("No",
                (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    public static void reloadMediaGrid(CSGPG3198_3198_FolderSecureActivity activity) {
        activity.loadMediaGrid();
    }

    /**
     * Posts the destination paths for media scanning and leaves selection mode. imageItems arrives
     * empty from moveSelectedToGallery.
     */
    public void onFilesMoved(ArrayList<String> sPaths, ArrayList<String> imageItems) {
        // moveSelectedToGallery sets sourceName and sourcePath just before this call. sPaths lists
        // only the copies that succeeded, under their final names, including any renamed ones.
        EventBus.getInstance().post(new MediaScanEvent(sPaths, sourceName, sourcePath, imageItems));
        // Resets the toolbars and every item's flags before the delete step starts.
        exitSelectionMode();
        // The dialog may already be gone, so it is dismissed only while still showing;
        // removeItemsByPath uses the same check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        // The activity finishes only from the interstitial callback, not through
        // super.onBackPressed.
        AdManager.getInstance(CSGPG3198_3198_FolderSecureActivity.this).showInterstitialBack(CSGPG3198_3198_FolderSecureActivity.this, () -> CSGPG3198_3198_FolderSecureActivity.this.finish(), AdManager.adVisibleFlag);
    }

    /**
     * Copies each selected file from the vault straight into Pictures and clears its selected flag
     * as it goes; the originals are not touched here. Paths of the new copies collect in sPaths,
     * and a failed copy removes its source from selectedPaths.
     */
    public void moveSelectedToGallery() {
        final ArrayList<String> imageItems = new ArrayList<>();
        ArrayList<String> sPaths = new ArrayList<>();
        File galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "");
        // Pictures is created if missing so the copies have a target folder.
        if (!galleryDir.exists()) {
            galleryDir.mkdirs();
        }
        sourceName = galleryDir.getName();
        sourcePath = galleryDir.getPath();
        // A null or empty grid sends empty lists to onFilesMoved.
        if (gridItems != null && gridItems.size() != 0) {

            for (int i = 0; i < gridItems.size(); i++) {
                if (gridItems.get(i) != null && gridItems.get(i) instanceof MediaItem) {
                    MediaItem item = gridItems.get(i);
                    if (item.isSelected()) {
                        item.setSelected(false);
                        File sourceF = new File(item.getImageUrl());


                        // The copy keeps the file's own name, directly under Pictures.
                        File destinationF = new File(galleryDir.getPath() + "/" + sourceF.getName());
                        // On a name clash the copy gets a millisecond timestamp before the last
                        // dot. For example, photo.jpg becomes photo_<millis>.jpg.
                        if (destinationF.exists()) {
                            File newDestination = null;

                            // lastIndexOf finds the extension dot. With no dot the stamp goes at
                            // the end, so clip becomes clip_<millis>. A leading dot gives an empty
                            // stem, so .nomedia becomes _<millis>.nomedia.
                            int dot = sourceF.getName().lastIndexOf('.');
                            newDestination = new File(galleryDir.getPath() + "/" + (dot >= 0 ? sourceF.getName().substring(0, dot) : sourceF.getName()) + "_" + (System.currentTimeMillis()) + (dot >= 0 ? sourceF.getName().substring(dot) : ""));
                            try {
                                FileCopier.copyFile(this, sourceF, newDestination);
                                sPaths.add(newDestination.getPath());
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Removing the source from selectedPaths makes
                                // deleteMovedFromVault leave that file in the vault, because it
                                // was never copied.
                                selectedPaths.remove(sourceF.getPath());
                            }
                        } else {
                            try {
                                FileCopier.copyFile(this, sourceF, destinationF);
                                sPaths.add(destinationF.getPath());
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Same failure handling as the renamed case, for a free
                                // destination name.
                                selectedPaths.remove(sourceF.getPath());
                            }
                        }
                    }
                }
            }
        }
        // Called on an io thread from the move dialog, so onFilesMoved is queued on the main thread
        // ahead of the dialog's own completion.
        runOnUiThread(() -> onFilesMoved(sPaths, imageItems));
    }

    /**
     * Takes the moved files out of the vault: the app deletes its own copies, and on Android 11+
     * the system delete request asks for any it may not delete. Once they are gone the grid drops
     * them (removeItemsByPath, also run by the launcher on RESULT_OK).
     */
    public final void deleteMovedFromVault() {
        ArrayList<String> undeleted = new ArrayList<>();
        for (String path : selectedPaths) {
            // File.delete returns false instead of throwing when a file cannot be removed, so each
            // failure is simply collected.
            if (!new File(path).delete()) undeleted.add(path);
        }
        // A system request is built only when some deletes failed and PermissionUtil reports that
        // one is needed. Otherwise any file that failed to delete stays in the folder and
        // reappears on the reload.
        IntentSender sender = undeleted.isEmpty() || !PermissionUtil.needsDeleteRequest() ? null : DeleteRequestHelper.createDeleteRequest(undeleted, this);
        if (sender != null) {
            // The launcher's callback finishes the job: RESULT_OK goes to removeItemsByPath, while
            // a cancel only leaves selection mode.
            activityLauncher.launch(new IntentSenderRequest.Builder(sender).build());
        } else {
            removeItemsByPath(selectedPaths);
        }
    }

    /**
     * Reloads the grid from the vault folder, which no longer holds paths, then resets the
     * selection bar.
     */
    public void removeItemsByPath(ArrayList<String> paths) {
        // Rebuilds the lists and the adapter on the calling thread. Both callers, the move
        // dialog's completion and the launcher callback, run on the main thread, where
        // runOnUiThread below runs its block at once.
        loadMediaGrid();
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // paths reaches listeners only through this event.
            EventBus.getInstance().post(new DeleteResultEvent(1, paths));
            selectedCount = 0;
            // Shows the normal toolbar with a zero count.
            updateSelectionBar(true, false, selectedCount);
            if (getAdapter(this) != null) {
                getAdapter(this).notifyDataSetChanged();
            }
            // Chooses the list or the empty view from what the reload found.
            if (gridItems == null || gridItems.size() == 0) {
                getRecyclerView(this).setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                getRecyclerView(this).setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Resets the selection fully: the count, every item's pending and selected flags, the static
     * flag and the select-all icon, and the toolbars. It is called from the close button, from
     * updateSelectedCount at zero, after a move and after a cancelled delete request.
     */
    public void exitSelectionMode() {
        selectedCount = 0;
        clearSelection();
        setSelectMode(false);
        selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_box_outline);
        unhideButton.setVisibility(View.GONE);
        selectBarLayout.setVisibility(View.GONE);
        normalBarLayout.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        if (gridItems == null || gridItems.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public final void clearSelection() {
        // Walks mediaItems rather than gridItems; both hold the same objects, and mediaItems has
        // no null rows.
        for (int i = 0; i < mediaItems.size(); i++) {
            if (mediaItems.get(i) != null && mediaItems.get(i) instanceof MediaItem) {
                MediaItem item = mediaItems.get(i);
                item.setPending(false);
                item.setSelected(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        selectedCount = 0;
    }


    public final void registerActivityLauncher() {
        activityLauncher = registerForActivityResult(

                new ActivityResultContracts.StartIntentSenderForResult(),
                new ActivityResultCallback<ActivityResult>() {

                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only OK and CANCELED are handled; any other result code leaves the grid
                        // and the selection as they are.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            removeItemsByPath(selectedPaths);
                        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                            selectedCount = 0;
                            exitSelectionMode();
                        }
                    }
                }
        );
    }

    /**
     * normalBar shows the normal toolbar (menu buttons hidden) and selectBar the selection bar.
     */
    public void updateSelectionBar(boolean normalBar, boolean selectBar, int selectedCount) {
        if (normalBar) {
            normalBarLayout.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        } else {
            normalBarLayout.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        }
        if (selectBar) {
            selectBarLayout.setVisibility(View.VISIBLE);
        } else {
            selectBarLayout.setVisibility(View.GONE);
        }
        // For example, a count of 2 shows 2 Selected.
        selectedCountText.setText(selectedCount + " Selected");
    }

    /**
     * Counts the selected real items in gridItems and switches the toolbars. Zero shows the normal
     * bar and leaves selection mode, so deselecting the last item ends selection mode. Any other
     * count shows the selection bar with that count, for example 3 Selected.
     */
    public void updateSelectedCount() {
        int tempSelectedCount = 0;
        for (int i = 0; i < gridItems.size(); i++) {
            if (gridItems.get(i) != null && gridItems.get(i) instanceof MediaItem) {
                if (gridItems.get(i).isSelected()) {
                    tempSelectedCount++;
                }
            }
        }
        if (tempSelectedCount == 0) {
            updateSelectionBar(true, false, tempSelectedCount);
            exitSelectionMode();
        } else {
            updateSelectionBar(false, true, tempSelectedCount);
        }
        // Stored last, after exitSelectionMode has already set it to zero in the empty case.
        selectedCount = tempSelectedCount;

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; any other id does nothing.
        int id = view.getId();
        if (id == R.id.csgpg3198_3198_iv_close_select) {
            exitSelectionMode();

        } else if (id == R.id.csgpg3198_3198_menu1) {
            showOverflowMenu();


        }
    }

    /**
     * Anchors the vault menu to menuButton, which updateSelectionBar shows only while a count
     * above zero is displayed.
     */
    public final void showOverflowMenu() {
        PopupMenu popupMenu = new PopupMenu(this, menuButton);
        popupMenu.getMenuInflater().inflate(R.menu.csgpg3198_3198_secure_vault, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.csgpg3198_3198_menu_move_gallery) {
                    // Checks the stored count; with nothing selected, a toast appears instead of
                    // the dialog.
                    if (selectedCount != 0) {
                        showMoveDialogFor(CSGPG3198_3198_FolderSecureActivity.this);
                    } else {
                        Toast.makeText(CSGPG3198_3198_FolderSecureActivity.this, "Please select image", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true marks the click as handled; other menu items return false and
                    // get default handling.
                    return true;
                }
                return false;
            }
        });

        popupMenu.show();
    }
}
