/*
 * Lists the device's photos from the media store, newest first, grouped into month sections, in a
 * three-column grid with full-row headers and empty ad slots. loadPhotoList fills the static
 * photoItems (an Album header, then that month's MediaItems) and flatItems; refreshGrid and
 * syncGrid copy photoItems into gridItems with null slots, and the adapter and its click handlers
 * work on gridItems. Selection lives in the MediaItem flags, so share, delete and the vault move
 * all walk photoItems to find it. Deletions made here or reported over the event bus go through
 * removeFromGrid or a second removal pass, and each resume rebuilds everything from the media
 * store.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit.CSGPG3198_3198_EditActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_GalleryFolderMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_SettingAppActivity;

import app.ads.AdCallback;
import app.ads.AdManager;

import androidx.activity.result.IntentSenderRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ob.Album;
import ob.DeleteRequestHelper;
import ob.DeleteResultEvent;
import ob.EventBus;
import ob.FileCopier;
import ob.FolderChangedEvent;
import gallerylist.MediaItem;
import ob.PermissionUtil;

import re.FileDeleter;

import ub.NavigationPopEvent;

/**
 * The Photos tab, twin of the Videos tab. Shows device photos grouped by month of modification,
 * with a header above each month. It supports selecting, sharing, deleting and copying photos
 * into the vault folder; a tap opens the photo in the editor. Deletions reported by other screens
 * are applied through the event bus.
 */
public class CSGPG3198_3198_GalleryPhotoMainActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * gridItems holds the same MediaItem objects as photoItems. A selection toggled through a grid
     * position is therefore seen by share, delete and move, which all walk photoItems.
     */
    public static List<Object> photoItems = new ArrayList<>();
    public static List<Object> gridItems = new ArrayList<>();

    /**
     * Every device photo in one flat list, newest first; the vault reads it to offer photos.
     */
    public static List<Object> flatItems = new ArrayList<>();

    /**
     * Filled by deleteSelected on the system-request path. The deleteLauncher callback reads this
     * field on RESULT_OK, so it must still hold the paths the request was built from.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Set by updateSelectionUi from the item flags and reset to 0 by every exit path. The
     * selection menu uses it to refuse share, delete and hide when nothing is selected.
     */
    public int selectedCount = 0;

    public static List<Album> dateHeaders = new ArrayList<>();
    public static List<Album> dateHeadersCopy = new ArrayList<>();
    public static Map<String, ArrayList<MediaItem>> sortedFolders = new TreeMap<>();
    public static ArrayList<MediaItem> allPhotos = new ArrayList<>();
    public static int counter = 0;

    static public boolean loaded;
    public static LinkedHashMap<String, String> pathNames = new LinkedHashMap<>();
    public LinearLayout noDataLayout;
    public RecyclerView recyclerView;
    public static LinkedHashMap<String, ArrayList<MediaItem>> savedPhotosByFolder;
    public static LinkedHashMap<String, ArrayList<MediaItem>> photosByFolder;
    public CSGPG3198_3198_PhotoAlbumAdapter adapter;

    public FileCopier fileCopier;

    /**
     * Static, so it outlives the activity. Only the select-all button and exitSelectMode change
     * it, and the button reads it to choose between selecting all and clearing all.
     */
    public static boolean selectMode = false;

    public ImageView selectAllButton, menuButton, closeSelectButton, selectionMenuButton;
    public RelativeLayout normalBar, selectionBar, unhideButton;
    public TextView selectedCountText, titleText;
    public ProgressDialog progressDialog;
    /**
     * Set by registerDeleteLauncher in onCreate. A launcher has to be registered before the
     * activity is started, so it can't be created later, when the user deletes.
     */
    public androidx.activity.result.ActivityResultLauncher<IntentSenderRequest> deleteLauncher;
    public String pendingFilePath = "";
    public String pendingFileName = "";

    public static boolean isSelectMode() {
        return selectMode;
    }

    public static boolean setSelectMode(boolean enabled) {
        selectMode = enabled;
        return selectMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_video_main);
        // The static maps and lists are replaced on each creation, so a new instance starts empty
        // instead of showing the data of an earlier one.
        photosByFolder = new LinkedHashMap<>();
        savedPhotosByFolder = new LinkedHashMap<>();
        sortedFolders = new TreeMap<>();
        allPhotos = new ArrayList<>();
        photoItems = new ArrayList<>();
        dateHeaders = new ArrayList<>();
        dateHeadersCopy = new ArrayList<>();
        loaded = false;
        fileCopier = new FileCopier(this);
        noDataLayout = findViewById(R.id.csgpg3198_3198_lout_no_data);
        selectionBar = findViewById(R.id.csgpg3198_3198_lout_select);
        normalBar = findViewById(R.id.csgpg3198_3198_dx);
        selectedCountText = findViewById(R.id.csgpg3198_3198_txt_select);
        titleText = findViewById(R.id.csgpg3198_3198_txt_title);
        closeSelectButton = findViewById(R.id.csgpg3198_3198_iv_close_select);
        menuButton = findViewById(R.id.csgpg3198_3198_menu);
        selectionMenuButton = findViewById(R.id.csgpg3198_3198_menu1);
        recyclerView = findViewById(R.id.csgpg3198_3198_recyclerView);
        selectAllButton = findViewById(R.id.csgpg3198_3198_itm_select);
        unhideButton = findViewById(R.id.csgpg3198_3198_btn_unhide);
        TextView title = findViewById(R.id.csgpg3198_3198_title);
        title.setText("Photos");

        ImageView ivDoneSelect = findViewById(R.id.csgpg3198_3198_iv_done_select);
        ivDoneSelect.setVisibility(View.GONE);

        unhideButton.setOnClickListener(v -> {
            if (adapter != null) {
                hideFromGallery(CSGPG3198_3198_GalleryPhotoMainActivity.this);
            }
        });

        // Builds the grid once here. onResume rebuilds it right after, on the first start as on
        // every return.
        resetFolders();

        // A toggle on the static selectMode flag. Off means select every photo and show the unhide
        // (vault) button; on means clear every selection and hide the button again.
        selectAllButton.setOnClickListener(v -> {
            if (!isSelectMode()) {
                selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_filled);
                if (adapter != null) {
                    adapter.selectAll();
                    updateSelectionUi();
                }
                unhideButton.setVisibility(View.VISIBLE);
                // Set after updateSelectionUi. If that call found nothing selected and ran
                // exitSelectMode, the mode still ends up on.
                setSelectMode(true);

            } else {
                selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_box_outline);
                if (adapter != null) {
                    adapter.clearSelection();
                    updateSelectionUi();
                }
                unhideButton.setVisibility(View.GONE);
                setSelectMode(false);

            }
        });

        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(v -> onBackPressed());
        subscribeFolderChanges();
        subscribeDeleteEvents();
        subscribeExitEvents();
        // Registered during onCreate, as the activity-result API requires; see deleteLauncher.
        registerDeleteLauncher();

        closeSelectButton.setOnClickListener(v -> exitSelectMode());
        selectionMenuButton.setOnClickListener(v -> openSelectionMenu(this));

        menuButton.setOnClickListener(v -> openMainMenu(this));
        findViewById(R.id.csgpg3198_3198_ll_folder).setOnClickListener(v -> {
            // Each tab starts its screen only after the interstitial flow ends, with no
            // transition, and finishes this one. The bottom tabs therefore replace each other
            // instead of stacking on the back stack.
            AdManager.getInstance(CSGPG3198_3198_GalleryPhotoMainActivity.this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_GalleryPhotoMainActivity.this, CSGPG3198_3198_GalleryFolderMainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });
        findViewById(R.id.csgpg3198_3198_ll_video).setOnClickListener(v -> {
            AdManager.getInstance(CSGPG3198_3198_GalleryPhotoMainActivity.this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_GalleryPhotoMainActivity.this, CSGPG3198_3198_VideoMainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });
        findViewById(R.id.csgpg3198_3198_ll_recent).setOnClickListener(v -> {
            AdManager.getInstance(CSGPG3198_3198_GalleryPhotoMainActivity.this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_GalleryPhotoMainActivity.this, CSGPG3198_3198_RecentMainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });
        loadBannerAd();
    }

    /**
     * The folder map is replaced before refreshGrid reloads the photos from the media store.
     */
    public final void resetFolders() {
        photosByFolder = new LinkedHashMap<>();
        refreshGrid();
    }

    /**
     * Shows the normal bar or the selection bar, or both or neither, as the flags say. The count
     * text is set in every case, so the selection bar never shows a stale number.
     */
    public void updateBars(boolean normal, boolean selection, int count) {
        if (normal) {
            normalBar.setVisibility(View.VISIBLE);
        } else {
            normalBar.setVisibility(View.GONE);
        }

        if (selection) {
            selectionBar.setVisibility(View.VISIBLE);
        } else {
            selectionBar.setVisibility(View.GONE);
        }
        selectedCountText.setText(count + " Selected");
    }

    /**
     * Resets the bars, item flags and list visibility, and undoes what select all set: the static
     * selectMode flag, the select-all icon and the unhide button.
     */
    public void exitSelectMode() {
        // Safe to call when nothing is selected. The list-or-empty check at the end uses
        // photoItems, the list without ad slots, so a list of only null slots can't occur there.
        selectedCount = 0;
        clearSelection();
        setSelectMode(false);
        selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_box_outline);
        unhideButton.setVisibility(View.GONE);
        selectionBar.setVisibility(View.GONE);
        normalBar.setVisibility(View.VISIBLE);
        if (photoItems != null && photoItems.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void openSelectionMenu(CSGPG3198_3198_GalleryPhotoMainActivity activity) {
        activity.showSelectionMenu();
    }

    public static void openMainMenu(CSGPG3198_3198_GalleryPhotoMainActivity activity) {
        activity.showMainMenu();
    }

    /**
     * Unlike a deselect through updateSelectionUi, this also hides every checkbox, so the next tap
     * opens a photo again instead of toggling it.
     */
    public final void clearSelection() {
        for (int i = 0; i < photoItems.size(); i++) {
            if (photoItems.get(i) != null) {
                if (photoItems.get(i) instanceof MediaItem) {
                    MediaItem item = (MediaItem) photoItems.get(i);
                    item.setCheckboxVisible(false);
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
     * Every action checks selectedCount first. That field is only as current as the last
     * updateSelectionUi call, which each tap, long press and select-all makes.
     */
    public final void showSelectionMenu() {
        PopupMenu popup = new PopupMenu(this, selectionMenuButton);
        popup.getMenuInflater().inflate(R.menu.csgpg3198_3198_share_del, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.csgpg3198_3198_menu_delete) {
                if (selectedCount != 0) {
                    triggerDelete(this);
                } else {
                    Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (id == R.id.csgpg3198_3198_menu_share) {
                if (selectedCount != 0) {
                    triggerShare(this);
                } else {
                    Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (id == R.id.csgpg3198_3198_menu_hide) {
                if (selectedCount != 0) {
                    hideFromGallery(this);
                } else {
                    Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            return false;
        });
        popup.show();
    }

    public static void triggerDelete(CSGPG3198_3198_GalleryPhotoMainActivity activity) {
        activity.deleteSelected();
    }

    public static void triggerShare(CSGPG3198_3198_GalleryPhotoMainActivity activity) {
        activity.shareSelected();
    }

    public static void hideFromGallery(CSGPG3198_3198_GalleryPhotoMainActivity activity) {
        activity.showHideConfirm();
    }

    /**
     * Nothing is copied until the user confirms. The copy then runs in HideTask off the main
     * thread, behind a progress dialog.
     */
    public final void showHideConfirm() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure move to vault??");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new HideTask().execute();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public final void shareSelected() {
        ArrayList<Uri> imageUris = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        for (int i = 0; i < photoItems.size(); i++) {
            if (photoItems.get(i) != null) {
                if (photoItems.get(i) instanceof MediaItem) {
                    MediaItem item = (MediaItem) photoItems.get(i);
                    if (item.isSelected()) {
                        File shareFile = new File(item.getPath());
                        Uri uriToImage = FileProvider.getUriForFile(this, getPackageName() + ".provider", shareFile);
                        imageUris.add(uriToImage);
                    }
                }
            }
        }

        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, "Share with..."));
    }

    /**
     * Settings opens after the interstitial flow, on top of this screen. The tab buttons, by
     * contrast, finish the current screen.
     */
    public final void showMainMenu() {
        PopupMenu popup = new PopupMenu(this, menuButton);
        popup.getMenuInflater().inflate(R.menu.csgpg3198_3198_main, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.csgpg3198_3198_menu_setting) {
                Intent intent = new Intent(CSGPG3198_3198_GalleryPhotoMainActivity.this, CSGPG3198_3198_SettingAppActivity.class);
                AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(intent);
                    }
                }, AdManager.adVisibleFlag);
                return true;
            }
            return false;
        });
        popup.show();
    }

    /**
     * RESULT_OK means the system deleted the requested files, so only the list is updated, from
     * selectedPaths. A cancel leaves the files in place and only ends the selection.
     */
    public final void registerDeleteLauncher() {
        deleteLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(), new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {
            @Override
            public void onActivityResult(androidx.activity.result.ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    removePaths(selectedPaths);
                } else if (result.getResultCode() == RESULT_CANCELED) {
                    selectedCount = 0;
                    exitSelectMode();
                }
            }
        });
    }

    /**
     * Two routes, chosen by PermissionUtil.needsDeleteRequest(): a system confirmation built from
     * the selected paths, or an in-app dialog followed by deleteFilesFromDisk. selectedPaths is
     * cleared first, so an earlier request's paths never leak into this one.
     */
    public final void deleteSelected() {
        selectedPaths = new ArrayList<>();
        if (PermissionUtil.needsDeleteRequest()) {
            for (int i = 0; i < photoItems.size(); i++) {
                if (photoItems.get(i) != null) {
                    if (photoItems.get(i) instanceof MediaItem) {
                        MediaItem item = (MediaItem) photoItems.get(i);
                        if (item.isSelected()) {
                            selectedPaths.add(item.getPath());
                        } else {
                            // Unselected items drop their checkbox now. After the system dialog
                            // only the selected ones are still in checkbox mode until the result
                            // arrives.
                            item.setCheckboxVisible(false);
                        }
                    }
                }
            }
            IntentSender sender = DeleteRequestHelper.createDeleteRequest(selectedPaths, this);
            if (sender != null) {
                deleteLauncher.launch(new IntentSenderRequest.Builder(sender).build());
            } else {
                Toast.makeText(this, "Error...!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Not cancelable, so only yes or no closes it. "yes" deletes on the main thread, with
            // no progress dialog.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage("Are you sure want to delete it?");
            builder.setCancelable(false);
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteFilesFromDisk();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Called with the paths the system request covered. The list is updated first, then the bars,
     * the count and the bus event run on the UI thread.
     */
    public void removePaths(ArrayList<String> selectedPaths) {
        removeFromGrid(selectedPaths);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Type 1 with the requested paths tells other listeners which photos were removed.
                EventBus.getInstance().post(new DeleteResultEvent(1, selectedPaths));
                selectedCount = 0;
                updateBars(true, false, 0);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (photoItems != null && photoItems.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Drops the listed paths from the photo list (with a month header left empty) and redraws the
     * grid. removePaths and the delete and vault-move events all use it.
     */
    public void removeFromGrid(ArrayList<String> paths) {
        if (photoItems != null && photoItems.size() != 0) {
            // Labelled so that the match for the last listed path ends both loops at once.
            removeLoop:
            for (int i = 0; i < paths.size(); i++) {
                for (int j = 0; j < photoItems.size(); j++) {
                    if (photoItems.get(j) instanceof MediaItem) {
                        // Paths are compared ignoring case, so a path that differs from the media
                        // store's only in letter case still matches.
                        if (((MediaItem) photoItems.get(j)).getPath().equalsIgnoreCase(paths.get(i))) {
                            // A date header left without photos is removed together with the item
                            boolean dateHeaderBefore = false;
                            boolean dateHeaderAfter = false;
                            if (j != 0 && photoItems.get(j - 1) instanceof Album) {
                                dateHeaderBefore = true;
                            }
                            if (j < photoItems.size() - 2 &&
                                    photoItems.get(j + 1) instanceof Album) {
                                dateHeaderAfter = true;
                            }
                            // Example: in [H1, A, H2, B], A at j = 1 has H1 before it and H2 after
                            // it, so A and then H1 go, leaving [H2, B]. B at j = 3 is last with H2
                            // before it, so B and H2 go, leaving [H1, A].
                            if ((dateHeaderBefore && dateHeaderAfter) || (j == photoItems.size() - 1 && dateHeaderBefore)) {
                                // The item at j is removed first, so j - 1 still points at its
                                // header. Removing the header first would shift the item to j - 1.
                                photoItems.remove(j);
                                photoItems.remove(j - 1);
                                if (j != 0) {
                                    j--;
                                }
                            } else {
                                photoItems.remove(j);
                                if (j != 0) {
                                    j--;
                                }
                            }
                            // Ends the whole search as soon as the last listed path has matched
                            // once.
                            if (i == paths.size() - 1) {
                                break removeLoop;
                            }
                        }
                    }
                }
            }
            // Rebuilds gridItems, since the grid positions shift once items leave photoItems.
            syncGrid();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (photoItems != null && photoItems.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A local selectedCount shadows the field while counting and is copied into it at the end.
     * Zero selected leaves checkbox mode entirely, so deselecting the last photo ends selection
     * the way the close button does.
     */
    public void updateSelectionUi() {
        int selectedCount = 0;
        for (int i = 0; i < photoItems.size(); i++) {
            if (photoItems.get(i) != null) {
                if (photoItems.get(i) instanceof MediaItem) {
                    MediaItem item = (MediaItem) photoItems.get(i);
                    if (item.isSelected()) {
                        selectedCount++;
                    }
                }
            }
        }
        if (selectedCount == 0) {
            updateBars(true, false, selectedCount);
            exitSelectMode();
        } else {
            updateBars(false, true, selectedCount);
        }
        this.selectedCount = selectedCount;
    }

    /**
     * Runs on the main thread from the dialog. First pass: each selected file is removed through
     * three routes in turn, and each route's failure is logged without stopping the loop, so the
     * path is recorded even when a route fails.
     */
    public void deleteFilesFromDisk() {
        ArrayList<String> deletedPaths = new ArrayList<>();
        for (int i = 0; i < photoItems.size(); i++) {
            if (photoItems.get(i) != null) {
                if (photoItems.get(i) instanceof MediaItem) {
                    MediaItem item = (MediaItem) photoItems.get(i);
                    if (item.isSelected()) {
                        File file = new File(item.getPath());
                        // The delete goes through a FileProvider URI of this app's own provider,
                        // and the plain file delete and FileDeleter follow it.
                        getContentResolver().delete(
                                FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file), null, null);
                        try {
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            FileDeleter.deleteFile(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Scanning a path that no longer exists lets the media store drop its
                        // entry, so the next resume's query no longer returns the photo.
                        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                        deletedPaths.add(file.getPath());
                    } else {
                        item.setCheckboxVisible(false);
                    }
                }
            }
        }
        // Second pass: the same header rule as removeFromGrid drops every selected item, together
        // with a month header that would be left empty.
        for (int i = 0; i < photoItems.size(); i++) {
            if (photoItems.get(i) != null) {
                if (photoItems.get(i) instanceof MediaItem) {
                    if (((MediaItem) photoItems.get(i)).isSelected()) {
                        boolean dateHeaderBefore = false;
                        boolean dateHeaderAfter = false;
                        if (i != 0 && photoItems.get(i - 1) instanceof Album) {
                            dateHeaderBefore = true;
                        }
                        if (i < photoItems.size() - 2 &&
                                photoItems.get(i + 1) instanceof Album) {
                            dateHeaderAfter = true;
                        }
                        if ((dateHeaderBefore && dateHeaderAfter) || (i == photoItems.size() - 1 && dateHeaderBefore)) {
                            photoItems.remove(i);
                            photoItems.remove(i - 1);
                            if (i != 0) {
                                i--;
                            }
                        } else {
                            photoItems.remove(i);
                            if (i != 0) {
                                i--;
                            }
                        }
                    }
                }
            }
        }
        // Posted through runOnUiThread, so onDeleteFinished runs after the current main-thread
        // work, on the same thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDeleteFinished(deletedPaths);
            }
        });
    }

    /**
     * Runs after the in-app delete. The second pass of deleteFilesFromDisk already shrank
     * photoItems, so only the grid copy, the bars and the bus event are left to update here.
     */
    public void onDeleteFinished(ArrayList<String> deletedPaths) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        EventBus.getInstance().post(new DeleteResultEvent(1, deletedPaths));
        selectedCount = 0;
        updateBars(true, false, 0);

        syncGrid();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (photoItems != null && photoItems.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back doesn't call super. The screen closes only when the interstitial flow reports
        // completion.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.adVisibleFlag);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the grid from the media store, so photos changed elsewhere show up.
        photoItems.clear();
        gridItems.clear();
        refreshGrid();
    }

    /**
     * Subscribed on the io scheduler and observed on the main thread, so removeFromGrid touches
     * the views on the UI thread. distinct() passes an event equal to one already seen only once.
     */
    public final void subscribeFolderChanges() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(FolderChangedEvent.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .distinct()
                .subscribe(new io.reactivex.functions.Consumer<FolderChangedEvent>() {
                    @Override
                    public void accept(FolderChangedEvent event) {
                        if (event.getPaths() == null || event.getPaths().size() == 0) {
                            return;
                        }
                        removeFromGrid(event.getPaths());
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    // An empty error consumer keeps an error in the stream from being raised as an
                    // unhandled RxJava error. The stream still ends at the first error.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /**
     * Applies deletions reported by any screen, this one included, through removeFromGrid.
     */
    public final void subscribeDeleteEvents() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(DeleteResultEvent.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .distinct()
                .subscribe(new io.reactivex.functions.Consumer<DeleteResultEvent>() {
                    @Override
                    public void accept(DeleteResultEvent event) {
                        // Type -1 events carry no removal and are skipped. An event with no paths
                        // is skipped as well, since nothing would change.
                        if (event.getType() == -1) {
                            return;
                        }
                        if (event.getPaths() == null || event.getPaths().size() == 0) {
                            return;
                        }
                        removeFromGrid(event.getPaths());
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /**
     * A NavigationPopEvent of type 0 ends selection mode here; events of other types are ignored.
     */
    public final void subscribeExitEvents() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(NavigationPopEvent.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .distinct()
                .subscribe(new io.reactivex.functions.Consumer<NavigationPopEvent>() {
                    @Override
                    public void accept(NavigationPopEvent event) {
                        if (event.getType() == 0) {
                            exitSelectMode();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }


    /**
     * Reloads photoItems from the media store and lays the adapter out anew. Both lists get new
     * objects first, so the listeners below read the lists built in this call.
     */
    public void refreshGrid() {
        photoItems = new ArrayList<>();
        gridItems = new ArrayList<>();
        // The list was just replaced with an empty one, so this test passes and the load runs on
        // every refresh.
        if (photoItems != null && photoItems.size() == 0) {
            photoItems = loadPhotoList();
        }
        if (photoItems != null && photoItems.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // Null entries are placeholder slots between the photo items
            int nextAdSlot = 4;
            // Index i counts headers as well as photos. With 20 entries, a null goes before index
            // 4 and before index 16, so the grid has 22 positions. Later slots follow every 12
            // entries (28, 40, ...).
            for (int i = 0; i < photoItems.size(); i++) {
                if (i % nextAdSlot == 0 && i != 0) {
                    gridItems.add(null);
                    nextAdSlot = nextAdSlot + 12;
                }
                gridItems.add(photoItems.get(i));
            }
            // Three columns, vertical. The span lookup below widens headers and ad slots to the
            // full row, and photos take one cell each.
            GridLayoutManager manager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            adapter = new CSGPG3198_3198_PhotoAlbumAdapter(this, gridItems);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View types 1 and 3 take the full row
                    return (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 3) ? manager.getSpanCount() : 1;
                }
            });
            recyclerView.setAdapter(adapter);

            // A null slot or a header is neither a MediaItem nor a crash: the instanceof test just
            // ignores the tap.
            adapter.setOnItemClickListener(new CSGPG3198_3198_PhotoAlbumAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    try {
                        // The position indexes gridItems, which the adapter was built from. It
                        // counts null slots and headers, unlike photoItems.
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem item = (MediaItem) gridItems.get(position);
                            // While checkboxes are showing, a tap toggles selection instead of
                            // opening the editor.
                            if (item.isCheckboxVisible()) {
                                if (item.isSelected()) {
                                    item.setSelected(false);
                                } else {
                                    item.setSelected(true);
                                }
                                adapter.notifyItemChanged(position);
                                updateSelectionUi();
                                return;
                            }
                            openPhoto(CSGPG3198_3198_GalleryPhotoMainActivity.this, item.getPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A long press on a header or an ad slot does nothing, since only MediaItem positions
            // pass the test.
            adapter.setOnItemLongClickListener(new CSGPG3198_3198_PhotoAlbumAdapter.OnItemLongClickListener() {

                @Override
                public void onItemLongClick(int position, View view) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem item = (MediaItem) gridItems.get(position);
                            // A long press puts every photo into checkbox mode and selects the
                            // pressed one.
                            for (int i = 0; i < gridItems.size(); i++) {
                                if (gridItems.get(i) != null && gridItems.get(i) instanceof MediaItem) {
                                    ((MediaItem) gridItems.get(i)).setCheckboxVisible(true);
                                }
                            }
                            item.setCheckboxVisible(true);
                            item.setSelected(true);
                            adapter.notifyDataSetChanged();
                            updateSelectionUi();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Copies the selected photos into the vault folder off the main thread, then asks to delete
     * the originals. An AsyncTask instance can run only once, so each confirmation creates a new
     * one.
     */
    public class HideTask extends AsyncTask<Void, Void, Void> {

        /**
         * Its own dialog, apart from the activity's progressDialog field, so removePaths and
         * onDeleteFinished never dismiss it.
         */
        public ProgressDialog progressDialog = null;
        public ArrayList<String> hiddenPaths = new ArrayList<>();
        public boolean copyFailed = false;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CSGPG3198_3198_GalleryPhotoMainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Selected photos are copied into the vault folder (FileCopier.hiddenFolderName)
                // under the public Pictures directory. The folder is created if missing.
                String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES + "/" + FileCopier.hiddenFolderName).toString();
                File vaultDir = new File(path);
                if (!vaultDir.exists()) {
                    vaultDir.mkdirs();
                }
                for (int i = 0; i < photoItems.size(); i++) {
                    if (photoItems.get(i) == null) continue;
                    if (photoItems.get(i) instanceof MediaItem) {
                        MediaItem item = (MediaItem) photoItems.get(i);
                        if (item.isSelected()) {
                            File file = new File(item.getPath());
                            // Only the file name is kept; a name already in the vault gets a
                            // timestamp, so no copy overwrites another.
                            String destination = FileCopier.freePath(path, file.getName());
                            fileCopier.copyFile(item.getPath(), destination);
                            // Recorded only after its copy returns, so a failure part way clears
                            // the list in the catch block and no path goes out in the bus event.
                            hiddenPaths.add(item.getPath());
                        }
                    }
                }
                // Called only once every copy has succeeded, so the originals are put up for
                // deletion only after all of them exist in the vault.
                collectDeleteUris(photoItems);
            } catch (Exception e) {
                // No original is deleted after a failed copy, so no screen drops them.
                hiddenPaths.clear();
                copyFailed = true;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // On failure the event still goes out, but with an empty path list, which this
            // screen's subscriber ignores.
            if (copyFailed) {
                Toast.makeText(CSGPG3198_3198_GalleryPhotoMainActivity.this, "Error...!", Toast.LENGTH_SHORT).show();
            }
            // The other screens drop the files that went into the vault.
            EventBus.getInstance().post(new FolderChangedEvent(hiddenPaths));
            // Runs after the event is posted, so listeners see the paths before selection is
            // cleared.
            exitSelectMode();

        }

        /**
         * Runs on the main thread, queued from doInBackground before AsyncTask queues
         * onPostExecute, so it reads isSelected before exitSelectMode clears every flag. The loop
         * walks the activity's photoItems, which is the same list passed in as items.
         */
        public final void collectDeleteUris(List<Object> items) {
            runOnUiThread(() -> {
                List<Uri> uris = new ArrayList<>();
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (photoItems.get(i) != null && items.get(i) instanceof MediaItem) {
                            MediaItem item = (MediaItem) items.get(i);
                            if (item.isSelected()) {
                                File file = new File(item.getPath());
                                if (file.exists()) {
                                    uris.add(PermissionUtil.getMediaUri(item.getPath(), CSGPG3198_3198_GalleryPhotoMainActivity.this));
                                }
                            }
                        }
                    }
                }
                // No request is made when none of the selected files still exists.
                if (uris.size() > 0) {
                    deleteUris(CSGPG3198_3198_GalleryPhotoMainActivity.this, uris);
                }
            });
        }

        /**
         * From R on, the system asks the user to confirm the whole batch. On Q, direct deletion of
         * files the app does not own throws RecoverableSecurityException, and each such file gets
         * its own request while the others are still deleted. Older releases delete directly.
         * Request code 1001 is used for the intent-sender results.
         */
        public final void deleteUris(Activity activity, List<Uri> uris) {
            // The URIs come from PermissionUtil.getMediaUri, so they are media store URIs, the
            // kind these deletion APIs act on.
            ContentResolver resolver = activity.getContentResolver();
            final int DELETE_REQUEST = 1001;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PendingIntent intent = MediaStore.createDeleteRequest(resolver, uris);
                try {
                    activity.startIntentSenderForResult(intent.getIntentSender(),
                            DELETE_REQUEST, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                for (Uri uri : uris) {
                    try {
                        resolver.delete(uri, null, null);
                    } catch (RecoverableSecurityException securityException) {
                        IntentSender intentSender = securityException.getUserAction()
                                .getActionIntent().getIntentSender();
                        try {
                            activity.startIntentSenderForResult(intentSender,
                                    DELETE_REQUEST, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                for (Uri uri : uris) {
                    resolver.delete(uri, null, null);
                }
            }
        }


    }

    /**
     * Queries the external images collection newest first and groups the rows by the month of
     * DATE_MODIFIED. It appends to the static photoItems as well as returning it, so a caller that
     * didn't just clear that list would get duplicates.
     */
    public final List<Object> loadPhotoList() {

        // Insertion order keeps the month groups in the order their first photo comes from the
        // cursor.
        LinkedHashMap<String, ArrayList<MediaItem>> groups = new LinkedHashMap<>();

        // The pattern is formatted with the device's default locale, so the header text follows
        // the device language. The month key and the header text are the same string.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM yyyy");
        Uri contentUri;

        // From Q on, the collection is requested for the external volume by name; older releases
        // use the fixed external content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};
        // Newest first, so each month and the flat list start with their newest photo.
        Cursor cursor = getContentResolver().query(contentUri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        flatItems = new ArrayList<>();
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
        // doesn't run and the screen falls back to its no-data view.
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                long modified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                // DATE_MODIFIED is in seconds; the formatter expects milliseconds.
                String month = formatter.format(modified * 1000);
                MediaItem item = new MediaItem();
                item.setType(1);
                item.setPath(path);
                item.setName(name);
                item.setFolderName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                item.setDateModified(String.valueOf(modified * 1000));
                // Rows come newest first, so all rows of one month come together and the map's
                // insertion order runs from the newest month down.
                ArrayList<MediaItem> monthPhotos = groups.get(month);
                if (monthPhotos == null) {
                    monthPhotos = new ArrayList<>();
                    groups.put(month, monthPhotos);
                }
                monthPhotos.add(item);
                flatItems.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        Set<String> monthSet = groups.keySet();
        ArrayList<String> months = new ArrayList<String>();
        months.addAll(monthSet);
        // Walks the months in insertion order, so the list reads newest month first, each header
        // followed by that month's photos, newest first.
        for (int i = 0; i < months.size(); i++) {
            ArrayList<MediaItem> photos = groups.get(months.get(i));
            if (photos == null)
                continue;
            if (photos.size() == 0)
                continue;
            Album header = new Album();
            header.setName(months.get(i));
            header.setItems(photos);
            // Each month becomes an Album header followed by its photos. These are appended to the
            // static photoItems, which refreshGrid has just replaced, and the same list is
            // returned.
            photoItems.add(header);
            photoItems.addAll(photos);
        }
        return photoItems;
    }

    /**
     * gridItems is the list the adapter shows: photoItems with the ad slots put back in, as
     * refreshGrid lays them out.
     */
    public void syncGrid() {
        // Refills the existing gridItems in place instead of creating a new list. Code that holds
        // this list, such as the click listeners that read the static field, sees the new layout.
        gridItems.clear();
        int nextAdSlot = 4;
        for (int i = 0; i < photoItems.size(); i++) {
            if (i % nextAdSlot == 0 && i != 0) {
                gridItems.add(null);
                nextAdSlot = nextAdSlot + 12;
            }
            gridItems.add(photoItems.get(i));
        }
    }

    /**
     * Opens the photo in the editor; the edit is saved as a new file in Pictures/<app_name>/.
     */
    public static void openPhoto(Activity activity, String path) {
        // The folder is created up front, so the editor can write the output file there. mkdirs
        // does nothing when it already exists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        dir.mkdirs();
        Intent intent = new Intent(activity, CSGPG3198_3198_EditActivity.class);
        intent.putExtra("imagePath", path);
        // The extras use the names the editors' base class reads, "imagePath" and "outputPath".
        // The millisecond timestamp is taken at tap time, so two edits get different files.
        intent.putExtra("outputPath", new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath());
        // The editor starts only once the interstitial flow has completed. It is started with
        // startActivity, so this screen never receives the editor's result.
        AdManager.getInstance(activity).showInterstitialIn(activity, new AdCallback() {
            @Override
            public void onComplete() {
                activity.startActivity(intent);
            }
        }, AdManager.adVisibleFlag);
    }

    /**
     * Fills the native banner container in this screen's layout through AdManager.
     */
    public final void loadBannerAd() {
        AdManager.getInstance(this).showNativeBannerAd(this, findViewById(R.id.csgpg3198_3198_native_containerbanner));
    }
}
