/*
 * Shows the videos from the device's media store as a three-column grid under month headers, and
 * lets the user select videos to share, delete or copy into a vault folder. loadVideoList builds
 * the static videoItems list, in which each Album header is followed by its MediaItem entries.
 * refreshGrid and syncGrid derive gridItems from videoItems by adding null placeholder slots, and
 * the adapter is given gridItems. Both lists hold the same MediaItem objects, so a selected flag
 * set through the grid is also seen by the loops over videoItems. Deletions, vault moves and
 * navigation events arrive through the shared EventBus and are applied to videoItems first.
 * gridItems is then rebuilt from it before the adapter is notified.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video;

import android.annotation.SuppressLint;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_GalleryPhotoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_RecentMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_SettingAppActivity;

import app.ads.AdCallback;
import app.ads.AdManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import ob.Album;
import ob.AppConstants;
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
 * Most state is held in static fields, so it outlives this instance and is shared with any other
 * instance of this activity. onCreate and refreshGrid therefore replace the lists instead of
 * relying on what an earlier instance left behind.
 */
public class CSGPG3198_3198_VideoMainActivity extends AppCompatActivity {

    /**
     * Ordered display model: each Album header is followed by the MediaItem entries of its month,
     * and it holds no null entries. Every removal path edits this list first and only then
     * rebuilds gridItems from it.
     */
    public static List<Object> videoItems = new ArrayList<>();
    /**
     * The list given to the adapter. It is videoItems with a null slot before entries 4, 16, 28
     * and every twelfth entry after that, so a position here differs from the same item's position
     * in videoItems.
     */
    public static List<Object> gridItems = new ArrayList<>();

    /**
     * Snapshot of videoItems, taken at the end of removePaths.
     */
    public static List<Object> backupItems = new ArrayList<>();

    /**
     * Paths gathered by deleteSelected before the system delete request is launched. The launcher
     * callback reads this field, so it has to keep the same contents between the launch and the
     * result.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Count stored by the last updateSelectionUi pass. The selection menu refuses delete, share
     * and hide while it is zero, and every finished delete resets it to zero.
     */
    public int selectedCount = 0;

    public static List<Album> dateHeaders = new ArrayList<>();
    public static List<Album> dateHeadersCopy = new ArrayList<>();
    public static Map<String, ArrayList<MediaItem>> sortedFolders = new TreeMap<>();
    public static ArrayList<MediaItem> allVideos = new ArrayList<>();
    public static int counter = 0;

    static public boolean loaded;
    public static LinkedHashMap<String, String> pathNames = new LinkedHashMap<>();
    public LinearLayout noDataLayout;
    public RecyclerView recyclerView;
    public static LinkedHashMap<String, ArrayList<MediaItem>> savedVideosByFolder;
    public static LinkedHashMap<String, ArrayList<MediaItem>> videosByFolder;
    public CSGPG3198_3198_VideoAdapter adapter;

    /**
     * Used by HideTask to copy the selected videos into the vault folder.
     */
    public FileCopier fileCopier;

    /**
     * Set by the select-all button and cleared by exitSelectMode. The button reads it to choose
     * between selecting everything and clearing the selection.
     */
    public static boolean selectMode = false;

    public ImageView selectAllButton, menuButton, closeSelectButton, selectionMenuButton;
    public RelativeLayout normalBar, selectionBar, unhideButton;
    public TextView selectedCountText, titleText;
    public ProgressDialog progressDialog;
    /**
     * Registered once in onCreate and launched by deleteSelected when a system delete request is
     * needed.
     */
    public ActivityResultLauncher<IntentSenderRequest> deleteLauncher;
    public String pendingFilePath = "";
    public String pendingFileName = "";

    public static boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setSelectMode(boolean b) {
        selectMode = b;
        return selectMode;
    }

    /**
     * Resets the static lists before any view work, because they may still hold data from an
     * earlier instance. It then finds the views, loads the grid, wires the buttons and bus
     * subscriptions, and loads the banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_video_main);
        videosByFolder = new LinkedHashMap<>();
        savedVideosByFolder = new LinkedHashMap<>();
        sortedFolders = new TreeMap<>();
        allVideos = new ArrayList<>();
        videoItems = new ArrayList<>();
        backupItems = new ArrayList<>();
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
        title.setText("Videos");

        ImageView ivDoneSelect = findViewById(R.id.csgpg3198_3198_iv_done_select);
        ivDoneSelect.setVisibility(View.GONE);

        // The unhide button is visible only after select all. It asks for confirmation before
        // HideTask copies the selected videos into the vault.
        unhideButton.setOnClickListener(v -> {
            if (adapter != null) {
                hideFromGallery(CSGPG3198_3198_VideoMainActivity.this);
            }
        });

        // Must run after the findViewById calls, because refreshGrid toggles recyclerView and
        // noDataLayout and attaches the adapter to the list.
        resetFolders();

        // Toggles on the static selectMode flag, not on the adapter's own state. Turning on asks
        // the adapter to select every item and lets updateSelectionUi show the selection bar with
        // its count. Turning off asks the adapter to clear the selection and recounts.
        selectAllButton.setOnClickListener(v -> {
            if (!isSelectMode()) {
                selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_filled);
                if (adapter != null) {
                    adapter.selectAll();
                    updateSelectionUi();
                }
                unhideButton.setVisibility(View.VISIBLE);
                // Set after updateSelectionUi, which may already have run exitSelectMode and
                // cleared the flag if nothing ended up selected.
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

        // Goes through onBackPressed, so the interstitial is shown before the screen closes.
        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(v -> onBackPressed());
        subscribeFolderChanges();
        subscribeDeleteEvents();
        subscribeExitEvents();
        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // delete launcher is registered here in onCreate and not when a delete begins.
        registerDeleteLauncher();

        closeSelectButton.setOnClickListener(v -> exitSelectMode());
        selectionMenuButton.setOnClickListener(v -> openSelectionMenu(this));

        menuButton.setOnClickListener(v -> openMainMenu(this));
        // Each of the three tab buttons shows an interstitial first. Only in its completion
        // callback does it start the other screen, turn off the transition animation and finish
        // this one, so this screen does not stay under the new one.
        findViewById(R.id.csgpg3198_3198_ll_folder).setOnClickListener(v -> {
            AdManager.getInstance(CSGPG3198_3198_VideoMainActivity.this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_VideoMainActivity.this, CSGPG3198_3198_GalleryFolderMainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });
        findViewById(R.id.csgpg3198_3198_ll_photo).setOnClickListener(v -> {
            AdManager.getInstance(CSGPG3198_3198_VideoMainActivity.this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_VideoMainActivity.this, CSGPG3198_3198_GalleryPhotoMainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });
        findViewById(R.id.csgpg3198_3198_ll_recent).setOnClickListener(v -> {
            AdManager.getInstance(CSGPG3198_3198_VideoMainActivity.this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_VideoMainActivity.this, CSGPG3198_3198_RecentMainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });
        loadBannerAd();
    }

    /**
     * Drops the folder map and reloads the whole grid from the media store.
     */
    public final void resetFolders() {
        videosByFolder = new LinkedHashMap<>();
        refreshGrid();
    }

    /**
     * Each flag shows or hides its bar independently. count is only written into the selection
     * label, giving text such as "3 Selected", even while that bar is hidden.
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
        selectedCount = 0;
        // Hides every checkbox and unselects every MediaItem in videoItems. Because both lists
        // share the same objects, this also clears the flags the grid shows.
        clearSelection();
        setSelectMode(false);
        selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_box_outline);
        unhideButton.setVisibility(View.GONE);
        selectionBar.setVisibility(View.GONE);
        normalBar.setVisibility(View.VISIBLE);
        // Shows the list or the empty-state layout, depending on whether any header or video is
        // left.
        if (videoItems != null && videoItems.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry points that only forward to the instance methods. The click listeners in
     * onCreate call through them.
     */
    public static void openSelectionMenu(CSGPG3198_3198_VideoMainActivity a) {
        a.showSelectionMenu();
    }

    public static void openMainMenu(CSGPG3198_3198_VideoMainActivity a) {
        a.showMainMenu();
    }

    /**
     * Works on videoItems, so null grid slots never reach this loop. A single notifyDataSetChanged
     * redraws the grid after every flag has been cleared.
     */
    public final void clearSelection() {
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i) != null) {
                if (videoItems.get(i) instanceof MediaItem) {
                    MediaItem item = (MediaItem) videoItems.get(i);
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
     * Each action needs a nonzero selectedCount from the last updateSelectionUi pass. Returning
     * true marks a click as handled.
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

    public static void triggerDelete(CSGPG3198_3198_VideoMainActivity a) {
        a.deleteSelected();
    }

    public static void triggerShare(CSGPG3198_3198_VideoMainActivity a) {
        a.shareSelected();
    }

    public static void hideFromGallery(CSGPG3198_3198_VideoMainActivity a) {
        a.showHideConfirm();
    }

    /**
     * Only the yes button starts the work. HideTask reads the selected flags when it runs, so the
     * selection must still be in place at that point.
     */
    public final void showHideConfirm() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage("Are you sure move to vault??");
        ab.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new HideTask().execute();
            }
        });
        ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    /**
     * Each selected video becomes a content URI from the app's FileProvider, whose authority is
     * the package name followed by ".provider". The read grant lets the receiving app open those
     * URIs. With three videos selected, the chooser receives one ACTION_SEND_MULTIPLE intent that
     * carries three URIs.
     */
    public final void shareSelected() {
        ArrayList<Uri> imageUris = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i) != null) {
                if (videoItems.get(i) instanceof MediaItem) {
                    MediaItem item = (MediaItem) videoItems.get(i);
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
     * The settings screen opens only after the interstitial completes, while the menu click itself
     * returns true at once.
     */
    public final void showMainMenu() {
        PopupMenu popup = new PopupMenu(this, menuButton);
        popup.getMenuInflater().inflate(R.menu.csgpg3198_3198_main, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.csgpg3198_3198_menu_setting) {
                Intent a = new Intent(CSGPG3198_3198_VideoMainActivity.this, CSGPG3198_3198_SettingAppActivity.class);
                AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(a);
                    }
                }, AdManager.adVisibleFlag);
                return true;
            }
            return false;
        });
        popup.show();
    }

    /**
     * The result only tells whether the user approved the system request. On approval the paths
     * saved in selectedPaths are removed from the list, and on cancel the selection is dropped.
     * Any other result code changes nothing.
     */
    public final void registerDeleteLauncher() {
        deleteLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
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
     * There are two ways to delete. When PermissionUtil.needsDeleteRequest is true, the selected
     * paths go into one system delete request and the launcher callback updates the list.
     * Otherwise a confirm dialog leads to deleteFilesFromDisk, which deletes the files and updates
     * the list itself.
     */
    public final void deleteSelected() {
        // A fresh list each time, so the callback sees only the paths of this request.
        selectedPaths = new ArrayList<>();
        if (PermissionUtil.needsDeleteRequest()) {
            for (int i = 0; i < videoItems.size(); i++) {
                if (videoItems.get(i) != null) {
                    if (videoItems.get(i) instanceof MediaItem) {
                        MediaItem item = (MediaItem) videoItems.get(i);
                        if (item.isSelected()) {
                            selectedPaths.add(item.getPath());
                        } else {
                            // Unselected items lose their checkbox now, while selected ones keep
                            // theirs until the request resolves.
                            item.setCheckboxVisible(false);
                        }
                    }
                }
            }
            IntentSender sender = DeleteRequestHelper.createDeleteRequest(selectedPaths, this);
            // A null sender from DeleteRequestHelper leaves the selection in place and only shows
            // a toast.
            if (sender != null) {
                deleteLauncher.launch(new IntentSenderRequest.Builder(sender).build());
            } else {
                Toast.makeText(this, "Error...!", Toast.LENGTH_SHORT).show();
            }
        } else {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage("Are you sure want to delete it?");
            ab.setCancelable(false);
            ab.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteFilesFromDisk();
                }
            });
            ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            ab.show();
        }
    }

    /**
     * For each path, the inner loop finds the MediaItem entries whose path matches, ignoring case,
     * and removes them. After the first match of the last path the whole search stops. The grid,
     * the snapshot and the views are then rebuilt, and the result is broadcast on the UI thread.
     */
    public void removePaths(ArrayList<String> selectedPaths) {
        if (videoItems != null && videoItems.size() != 0) {
            removeLoop:
            for (int k = 0; k < selectedPaths.size(); k++) {
                for (int l = 0; l < videoItems.size(); l++) {
                    if (videoItems.get(l) instanceof MediaItem) {
                        if (((MediaItem) videoItems.get(l)).getPath().equalsIgnoreCase(selectedPaths.get(k))) {
                            // A date header left without videos is removed together with the item
                            boolean dateHeaderBefore = false;
                            boolean dateHeaderAfter = false;
                            // The header before and the header after decide whether the video is
                            // alone in its month. With [Jan, v1, Feb, v2], deleting v1 at index 1
                            // finds Jan before it and Feb after it, so both v1 and Jan are
                            // removed, leaving [Feb, v2].
                            if (l != 0 && videoItems.get(l - 1) instanceof Album) {
                                dateHeaderBefore = true;
                            }
                            // Checked only while at least two entries follow the item. An item at
                            // the last index is handled by the second half of the test below
                            // instead.
                            if (l < videoItems.size() - 2 &&
                                    videoItems.get(l + 1) instanceof Album) {
                                dateHeaderAfter = true;
                            }
                            // Second case: the item is the last entry and a header sits just
                            // before it. Deleting v2 from [Jan, v1, Feb, v2] removes v2 and then
                            // Feb.
                            if ((dateHeaderBefore && dateHeaderAfter) || (l == videoItems.size() - 1 && dateHeaderBefore)) {
                                videoItems.remove(l);
                                // The item is removed first, so the header is still at index l -
                                // 1.
                                videoItems.remove(l - 1);
                                if (l != 0) {
                                    // Two entries were removed, so after l++ the loop resumes one
                                    // past the freed slot. The only entry skipped is the next
                                    // header, which can never match a path.
                                    l--;
                                }
                            } else {
                                videoItems.remove(l);
                                if (l != 0) {
                                    // One entry was removed. Stepping back makes l++ land on the
                                    // entry that slid into the freed slot.
                                    l--;
                                }
                            }
                            // Ends the whole search after the first match of the last path.
                            // Earlier paths keep scanning the entire list for further matches.
                            if (k == selectedPaths.size() - 1) {
                                break removeLoop;
                            }
                        }
                    }
                }
            }
            // gridItems is rebuilt before the adapter is notified, because the adapter was given
            // gridItems and not videoItems.
            syncGrid();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            backupItems = new ArrayList<>();
            backupItems.addAll(videoItems);
            if (videoItems != null && videoItems.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
        // The dialog, event and bar reset must run on the UI thread. When removePaths is already
        // on it, as it is from the launcher callback, runOnUiThread runs this block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Type 1 marks a completed delete. subscribeDeleteEvents in this class ignores
                // only events of type -1.
                EventBus.getInstance().post(new DeleteResultEvent(1, selectedPaths));
                selectedCount = 0;
                updateBars(true, false, 0);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (videoItems != null && videoItems.size() != 0) {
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
     * Counts the selected videos in videoItems, skipping headers and nulls. When none are
     * selected, it switches back to the normal bar and leaves select mode. Otherwise the selection
     * bar shows the count, for example "1 Selected" right after a long press.
     */
    public void updateSelectionUi() {
        // This local shadows the field, which is set from it only at the end.
        int selectedCount = 0;
        for (int l = 0; l < videoItems.size(); l++) {
            if (videoItems.get(l) != null) {
                if (videoItems.get(l) instanceof MediaItem) {
                    MediaItem item = (MediaItem) videoItems.get(l);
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
     * Called on the UI thread from the confirm dialog. Each selected video is deleted in three
     * ways in turn and then rescanned, while unselected videos lose their checkbox. A second pass
     * removes the selected entries, and any headers left alone, from videoItems. onDeleteFinished
     * then refreshes the grid and broadcasts the deleted paths.
     */
    public void deleteFilesFromDisk() {
        ArrayList<String> deletedPaths = new ArrayList<>();
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i) != null) {
                if (videoItems.get(i) instanceof MediaItem) {
                    MediaItem item = (MediaItem) videoItems.get(i);
                    if (item.isSelected()) {
                        File shareFile = new File(item.getPath());
                        // The URI points at the app's own FileProvider, whose delete removes the
                        // underlying file. Each later call sits in its own try block, so a failing
                        // call does not stop the rest of the loop.
                        getContentResolver().delete(
                                FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", shareFile), null, null);
                        try {
                            shareFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            FileDeleter.deleteFile(shareFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Asks the media scanner to look at the path again so the media store can
                        // update its entry. The completion callback does nothing.
                        MediaScannerConnection.scanFile(this, new String[]{shareFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                        // Collected for the DeleteResultEvent posted by onDeleteFinished. A path
                        // is added even when its deletion did not succeed.
                        deletedPaths.add(shareFile.getPath());
                    } else {
                        item.setCheckboxVisible(false);
                    }
                }
            }
        }
        // Same header rule as removePaths, but it matches on the selected flag instead of a path
        // and has no early exit, so every selected entry is removed in one pass.
        removeLoop:
        for (int l = 0; l < videoItems.size(); l++) {
            if (videoItems.get(l) != null) {
                if (videoItems.get(l) instanceof MediaItem) {
                    if (((MediaItem) videoItems.get(l)).isSelected()) {
                        boolean dateHeaderBefore = false;
                        boolean dateHeaderAfter = false;
                        if (l != 0 && videoItems.get(l - 1) instanceof Album) {
                            dateHeaderBefore = true;
                        }
                        if (l < videoItems.size() - 2 &&
                                videoItems.get(l + 1) instanceof Album) {
                            dateHeaderAfter = true;
                        }
                        if ((dateHeaderBefore && dateHeaderAfter) || (l == videoItems.size() - 1 && dateHeaderBefore)) {
                            videoItems.remove(l);
                            videoItems.remove(l - 1);
                            if (l != 0) {
                                l--;
                            }
                        } else {
                            videoItems.remove(l);
                            if (l != 0) {
                                l--;
                            }
                        }
                    }
                }
            }
        }
        // The caller is already on the UI thread, so this runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDeleteFinished(deletedPaths);
            }
        });
    }

    /**
     * Broadcasts the deleted paths and returns the bars to normal. It then rebuilds gridItems from
     * the trimmed videoItems before telling the adapter to redraw.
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

        if (videoItems != null && videoItems.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back always goes through the interstitial, and the activity finishes only in its completion
     * callback.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.adVisibleFlag);

    }

    /**
     * Every return to this screen reloads the media store, so files added or removed elsewhere
     * show up in the grid.
     */
    @Override
    public void onResume() {
        super.onResume();
        videoItems.clear();
        gridItems.clear();
        refreshGrid();
    }

    /**
     * subscribeOn places the subscription on the io scheduler, and observeOn brings each event
     * back to the main thread, because the handler edits videoItems and views. distinct drops any
     * event equal, by equals, to one already delivered to this subscription. Each event's paths
     * are removed with the same header rule as removePaths.
     */
    public final void subscribeFolderChanges() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(FolderChangedEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinct()
                .subscribe(new Consumer<FolderChangedEvent>() {
                    @Override
                    public void accept(FolderChangedEvent event) {
                        // A missing or empty path list changes nothing.
                        if (event.getPaths() == null || event.getPaths().size() == 0) {
                            return;
                        }
                        ArrayList<String> paths = event.getPaths();
                        if (videoItems != null && videoItems.size() != 0) {
                            removeLoop:
                            for (int k = 0; k < paths.size(); k++) {
                                for (int l = 0; l < videoItems.size(); l++) {
                                    if (videoItems.get(l) instanceof MediaItem) {
                                        if (((MediaItem) videoItems.get(l)).getPath().equalsIgnoreCase(paths.get(k))) {
                                            boolean dateHeaderBefore = false;
                                            boolean dateHeaderAfter = false;
                                            if (l != 0 && videoItems.get(l - 1) instanceof Album) {
                                                dateHeaderBefore = true;
                                            }
                                            if (l < videoItems.size() - 2 &&
                                                    videoItems.get(l + 1) instanceof Album) {
                                                dateHeaderAfter = true;
                                            }
                                            if ((dateHeaderBefore && dateHeaderAfter) || (l == videoItems.size() - 1 && dateHeaderBefore)) {
                                                videoItems.remove(l);
                                                videoItems.remove(l - 1);
                                                if (l != 0) {
                                                    l--;
                                                }
                                            } else {
                                                videoItems.remove(l);
                                                if (l != 0) {
                                                    l--;
                                                }
                                            }
                                            if (k == paths.size() - 1) {
                                                break removeLoop;
                                            }
                                        }
                                    }
                                }
                            }
                            // The grid is rebuilt only when videoItems had entries to begin with.
                            syncGrid();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (videoItems != null && videoItems.size() != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error ends this stream. Nothing is logged, and no further folder events
                    // reach this handler.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /**
     * The same removal as subscribeFolderChanges, applied to DeleteResultEvent. Events of type -1
     * are ignored, and any other type removes its paths.
     */
    public final void subscribeDeleteEvents() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(DeleteResultEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinct()
                .subscribe(new Consumer<DeleteResultEvent>() {
                    @Override
                    public void accept(DeleteResultEvent event) {
                        if (event.getType() == -1) {
                            return;
                        }
                        if (event.getPaths() == null || event.getPaths().size() == 0) {
                            return;
                        }
                        ArrayList<String> paths = event.getPaths();
                        if (videoItems != null && videoItems.size() != 0) {
                            removeLoop:
                            for (int k = 0; k < paths.size(); k++) {
                                for (int l = 0; l < videoItems.size(); l++) {
                                    if (videoItems.get(l) instanceof MediaItem) {
                                        if (((MediaItem) videoItems.get(l)).getPath().equalsIgnoreCase(paths.get(k))) {
                                            boolean dateHeaderBefore = false;
                                            boolean dateHeaderAfter = false;
                                            if (l != 0 && videoItems.get(l - 1) instanceof Album) {
                                                dateHeaderBefore = true;
                                            }
                                            if (l < videoItems.size() - 2 &&
                                                    videoItems.get(l + 1) instanceof Album) {
                                                dateHeaderAfter = true;
                                            }
                                            if ((dateHeaderBefore && dateHeaderAfter) || (l == videoItems.size() - 1 && dateHeaderBefore)) {
                                                videoItems.remove(l);
                                                videoItems.remove(l - 1);
                                                if (l != 0) {
                                                    l--;
                                                }
                                            } else {
                                                videoItems.remove(l);
                                                if (l != 0) {
                                                    l--;
                                                }
                                            }
                                            if (k == paths.size() - 1) {
                                                break removeLoop;
                                            }
                                        }
                                    }
                                }
                            }
                            syncGrid();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (videoItems != null && videoItems.size() != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /**
     * Only a NavigationPopEvent of type 0 leaves select mode; other types are ignored.
     */
    public final void subscribeExitEvents() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(NavigationPopEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinct()
                .subscribe(new Consumer<NavigationPopEvent>() {
                    @Override
                    public void accept(NavigationPopEvent event) {
                        if (event.getType() == 0) {
                            exitSelectMode();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }


    /**
     * Reloads from the media store and builds a new adapter on every call. With 20 entries in
     * videoItems, gridItems gets entries 0 to 3, a null, entries 4 to 15, a null, and entries 16
     * to 19, which is 22 positions in all.
     */
    public void refreshGrid() {
        videoItems = new ArrayList<>();
        gridItems = new ArrayList<>();
        // Always true right after the fresh list, so every call queries the media store.
        // loadVideoList fills the static videoItems in place and returns it.
        if (videoItems != null && videoItems.size() == 0) {
            videoItems = loadVideoList();
        }
        if (videoItems != null && videoItems.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // Null entries are placeholder slots between the video items
            int nextAdSlot = 4;
            for (int k = 0; k < videoItems.size(); k++) {
                // The divisor grows by 12 after each slot. A null goes before entry 4, then before
                // 16 (16 % 16 is 0), then before 28. Entry 8 does not match, because 8 % 16 is not
                // 0.
                if (k % nextAdSlot == 0 && k != 0) {
                    gridItems.add(null);
                    nextAdSlot = nextAdSlot + 12;
                }
                gridItems.add(videoItems.get(k));
            }
            // Three columns. Cells of view types other than the two full-row ones take one column
            // each.
            GridLayoutManager manager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            adapter = new CSGPG3198_3198_VideoAdapter(this, gridItems);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View types 1 and 3 take the full row
                    return (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 3) ? manager.getSpanCount() : 1;
                }
            });
            recyclerView.setAdapter(adapter);

            // position is a gridItems position, so null slots are counted.
            adapter.setItemClickListener(new CSGPG3198_3198_VideoAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem item = (MediaItem) gridItems.get(position);
                            // While checkboxes are shown, a tap only flips the selected flag and
                            // recounts; it never opens the player.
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
                            ArrayList<MediaItem> mediaList = new ArrayList<>();
                            int updatedPosition = position;
                            for (int k = 0; k < gridItems.size(); k++) {
                                if (gridItems.get(k) instanceof MediaItem) {
                                    mediaList.add((MediaItem) gridItems.get(k));
                                    if (updatedPosition == k) {
                                        updatedPosition = mediaList.size();
                                    }
                                }
                            }
                            // The player receives the path, the name and the duration string made
                            // by formatDuration. It starts only after the interstitial completes.
                            Intent a = new Intent(CSGPG3198_3198_VideoMainActivity.this, CSGPG3198_3198_VideoPlayActivity.class);
                            a.putExtra("FilePath", item.getPath());
                            a.putExtra("FileName", item.getName());
                            a.putExtra("Duration", item.getDuration());
                            AdManager.getInstance(CSGPG3198_3198_VideoMainActivity.this).showInterstitialIn(CSGPG3198_3198_VideoMainActivity.this, new AdCallback() {
                                @Override
                                public void onComplete() {
                                    startActivityForResult(a, AppConstants.VIDEO_PLAY_ACTIVITY);
                                }
                            }, AdManager.adVisibleFlag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A long press puts every video into checkbox mode and selects the pressed one.
            // Because the pressed item is shared with videoItems, updateSelectionUi then counts at
            // least one and shows the selection bar.
            adapter.setItemLongClickListener(new CSGPG3198_3198_VideoAdapter.ItemLongClickListener() {

                @Override
                public void onItemLongClick(int position, View view) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem item = (MediaItem) gridItems.get(position);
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
     * Copies each selected video into the vault folder off the UI thread. It then has the
     * media-store originals deleted and broadcasts the copied paths, with a progress dialog shown
     * while the work runs. As an AsyncTask it must be executed from the UI thread, as
     * showHideConfirm does.
     */
    public class HideTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog = null;
        /**
         * Originals copied so far. The list is cleared when any copy throws, so a failed run
         * broadcasts an empty list.
         */
        public ArrayList<String> hiddenPaths = new ArrayList<>();
        public boolean copyFailed = false;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CSGPG3198_3198_VideoMainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Selected videos are copied into the vault folder (FileCopier.hiddenFolderName)
                // under the public Pictures directory. The folder is created if missing.
                String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES + "/" + FileCopier.hiddenFolderName).toString();
                File vaultFolder = new File(path);
                if (!vaultFolder.exists()) {
                    vaultFolder.mkdirs();
                }
                // Reads the selected flags on the shared videoItems from the background thread.
                for (int i = 0; i < videoItems.size(); i++) {
                    if (videoItems.get(i) == null) continue;
                    if (videoItems.get(i) instanceof MediaItem) {
                        MediaItem item = (MediaItem) videoItems.get(i);
                        if (item.isSelected()) {
                            File videoFile = new File(item.getPath());
                            // Only the file name is kept; a name already in the vault gets a
                            // timestamp, so no copy overwrites another.
                            String destination = FileCopier.freePath(path, videoFile.getName());
                            // A copy that throws jumps to the catch, so later videos are not
                            // copied and collectDeleteUris is never reached.
                            fileCopier.copyFile(item.getPath(), destination);
                            hiddenPaths.add(item.getPath());
                        }
                    }
                }
                // Reached only when every copy succeeded. It queues its work on the UI thread
                // before this task's result is posted, so it reads the selected flags before
                // exitSelectMode in onPostExecute clears them.
                collectDeleteUris(videoItems);
            } catch (Exception e) {
                // No original is deleted after a failed copy, so no screen drops them.
                hiddenPaths.clear();
                copyFailed = true;
            }
            return null;
        }

        /**
         * Runs on the UI thread. It closes the task's own dialog, reports a failed copy,
         * broadcasts the copied paths and leaves select mode.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (copyFailed) {
                Toast.makeText(CSGPG3198_3198_VideoMainActivity.this, "Error...!", Toast.LENGTH_SHORT).show();
            }
            // The other screens drop the files that went into the vault.
            EventBus.getInstance().post(new FolderChangedEvent(hiddenPaths));
            exitSelectMode();

        }

        /**
         * Builds MediaStore URIs through PermissionUtil.getMediaUri for selected videos whose file
         * still exists. It passes them to deleteUris only when there is at least one.
         */
        public final void collectDeleteUris(List<Object> items) {
            runOnUiThread(() -> {
                List<Uri> uris = new ArrayList<>();
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        // items is the same list as videoItems here, so the null check and the
                        // type check look at the same entry.
                        if (videoItems.get(i) != null && items.get(i) instanceof MediaItem) {
                            MediaItem m = (MediaItem) items.get(i);
                            if (m.isSelected()) {
                                File file = new File(m.getPath());
                                if (file.exists()) {
                                    uris.add(PermissionUtil.getMediaUri(m.getPath(), CSGPG3198_3198_VideoMainActivity.this));
                                }
                            }
                        }
                    }
                }
                if (uris.size() > 0) {
                    deleteUris(CSGPG3198_3198_VideoMainActivity.this, uris);
                }
            });
        }

        /**
         * From R on, the system asks the user to confirm the whole batch. On Q, direct deletion of
         * files the app does not own throws RecoverableSecurityException, and each such file gets
         * its own request while the others are still deleted. Older releases delete directly.
         * Request code 1001 is used for the intent-sender results.
         */
        public final void deleteUris(Activity a, List<Uri> uris) {
            ContentResolver resolver = a.getContentResolver();
            // The same request code is used in both branches that launch a system request.
            final int DELETE_REQUEST = 1001;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // One request covers the whole batch, and the files are deleted only if the user
                // approves the system dialog.
                PendingIntent intent = MediaStore.createDeleteRequest(resolver, uris);
                try {
                    a.startIntentSenderForResult(intent.getIntentSender(),
                            DELETE_REQUEST, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                for (Uri uri : uris) {
                    try {
                        // Files the app is allowed to delete go at once. Only a
                        // RecoverableSecurityException leads to a separate request for that file.
                        resolver.delete(uri, null, null);
                    } catch (RecoverableSecurityException securityException) {
                        IntentSender intentSender = securityException.getUserAction()
                                .getActionIntent().getIntentSender();
                        try {
                            a.startIntentSenderForResult(intentSender,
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
     * Takes milliseconds and returns mm:ss, with hh: in front only when there is at least one full
     * hour. 75000 ms gives 01:15. 3725000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 -
     * 3720 = 5, so 01:02:05.
     */
    public final String formatDuration(int duration) {
        String minuteString, secondString, hoursString;
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        // The seconds left over after whole minutes: 125000 ms gives 125 - 120 = 5.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
        if (minutes < 10)
            minuteString = "0" + minutes;
        else
            minuteString = String.valueOf(minutes);
        if (seconds < 10)
            secondString = "0" + seconds;
        else
            secondString = String.valueOf(seconds);
        // Hours are padded to two digits as well: 36000000 ms, which is ten hours, gives 10:00:00.
        if (hours < 10)
            hoursString = "0" + hours;
        else
            hoursString = String.valueOf(hours);
        String date = minuteString + ":" + secondString;
        if (hours != 0)
            return hoursString + ":" + date;
        else
            return date;
    }


    /**
     * Queries the external media store for videos and groups them by the month of their last
     * change, in first-seen order. It then appends one Album header and that month's videos to the
     * static videoItems, which it returns. Because it appends instead of replacing, callers reset
     * videoItems first. For videos from Mar 2023, Jan 2023 and Mar 2023 in cursor order, the
     * result is [Mar 2023, v1, v3, Jan 2023, v2].
     */
    public final List<Object> loadVideoList() {

        LinkedHashMap<String, ArrayList<MediaItem>> groups = new LinkedHashMap<>();

        // Uses the default locale, so header names follow the device language. Two videos share a
        // header when their month and year match.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM yyyy");
        Uri contentUri;

        // Both branches address the video table of the external volume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED};
        // No selection and no sort order are given, so every video row is read in the provider's
        // default order.
        Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor != null) {
            int mediaPathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int mediaDurationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            // On an empty result the cursor ends up after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                @SuppressLint("Range") String file = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                @SuppressLint("Range") String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                // DATE_MODIFIED is in seconds. Multiplying by 1000 gives epoch milliseconds, and
                // DateFormat accepts the boxed Number as such.
                @SuppressLint("Range") String dates = formatter.format(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)) * 1000);
                String duration = formatDuration(cursor.getInt(mediaDurationColumn));
                MediaItem item = new MediaItem();
                item.setPath(file);
                item.setName(name);
                item.setFilePath(cursor.getString(mediaPathColumn));
                item.setDuration(duration);
                ArrayList<MediaItem> datefiles;
                // An existing month reuses its list, and a new month starts one. put then stores
                // the list again, which leaves the key at its first position.
                if (groups.containsKey(dates))
                    datefiles = groups.get(dates);
                else
                    datefiles = new ArrayList<>();
                if (datefiles != null) {
                    datefiles.add(item);
                } else {
                    datefiles = new ArrayList<>();
                    datefiles.add(item);
                }
                groups.put(dates, datefiles);
                cursor.moveToNext();
            }
            cursor.close();
        }
        Set<String> useForKeyset = groups.keySet();
        ArrayList<String> useData = new ArrayList<String>();
        useData.addAll(useForKeyset);
        // Months come out in the map's first-seen order. Empty groups are skipped, though the loop
        // above always adds an item when it creates a group.
        for (int k = 0; k < useData.size(); k++) {
            ArrayList<MediaItem> filesDt = groups.get(useData.get(k));
            if (filesDt == null)
                continue;
            if (filesDt.size() == 0)
                continue;
            Album dateModal = new Album();
            dateModal.setName(useData.get(k));
            // The header keeps a reference to the same list whose items follow it in videoItems.
            dateModal.setItems(filesDt);
            videoItems.add(dateModal);
            videoItems.addAll(filesDt);
        }
        return videoItems;
    }

    /**
     * gridItems is the list the adapter shows: videoItems with the ad slots put back in, as
     * refreshGrid lays them out.
     */
    public void syncGrid() {
        gridItems.clear();
        int nextAdSlot = 4;
        for (int k = 0; k < videoItems.size(); k++) {
            // Same slot rule as refreshGrid, with nulls before entries 4, 16, 28 and so on. Ten
            // entries give 11 positions, with one null before entry 4.
            if (k % nextAdSlot == 0 && k != 0) {
                gridItems.add(null);
                nextAdSlot = nextAdSlot + 12;
            }
            gridItems.add(videoItems.get(k));
        }
    }

    /**
     * Fills the native banner container found by its id.
     */
    public final void loadBannerAd() {
        AdManager.getInstance(this).showNativeBannerAd(this, findViewById(R.id.csgpg3198_3198_native_containerbanner));
    }
}
