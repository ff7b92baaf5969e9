/*
 * Shows the files of a hidden folder under the public Pictures directory as a three-column grid,
 * and lets the user select some and move them back to the Pictures root. onCreate and
 * loadMediaGrid read the folder into the static mediaItems list and copy it into gridItems with
 * null entries between groups. They then attach a SecureVaultAdapter whose tap and long-press
 * listeners drive selection: a long press marks every item pending, later taps toggle selected,
 * and updateSelectedCount swaps the toolbar for the selection bar. A move goes from showMoveDialog
 * to copySelectedToGallery on an io thread, then to onFilesMoved, deleteMovedFromVault and
 * removeItemsByPath, which reloads the grid. When the system must confirm the delete, the launcher
 * registered in onCreate carries the flow on. Selection state is held in the item flags, the
 * static selectMode, selectedCount and selectedPaths, which these steps read and reset.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit.CSGPG3198_3198_EditActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoPlayActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ob.DeleteRequestHelper;
import ob.DeleteResultEvent;
import ob.EventBus;
import ob.FileCopier;
import ob.MediaScanEvent;
import ob.PermissionUtil;

import gallerylist.MediaItem;
import gallerylist.SecureVaultAdapter;

/**
 * Acts as its own click listener for the close-selection and overflow-menu buttons; every other
 * view gets an anonymous listener in onCreate.
 */
public class CSGPG3198_3198_SecureVaultActivity extends AppCompatActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    /**
     * Flat list of vault files, one MediaItem per directory entry and never a null; clearSelection
     * walks this list.
     */
    public static ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * The list the adapter shows: the same MediaItem objects as mediaItems plus null entries, so
     * grid positions are indexes into this list and not into mediaItems.
     */
    public static ArrayList<MediaItem> gridItems = new ArrayList<>();
    public SecureVaultAdapter adapter;
    public ImageView closeSelectButton, selectAllButton, menuButton;
    /**
     * Returned by FileCopier.moveInBackground and kept here so onFilesMoved and removeItemsByPath
     * can dismiss it once the move is over.
     */
    public ProgressDialog progressDialog;
    public LinearLayout noDataLayout, videoTabLayout, folderTabLayout;
    public RelativeLayout normalBarLayout, selectBarLayout, unhideButton;
    /**
     * Filled by registerActivityLauncher; deleteMovedFromVault uses it to start the system delete
     * request for files the app could not delete itself.
     */
    public ActivityResultLauncher<IntentSenderRequest> activityLauncher;
    /**
     * Static, so the value outlives this activity; onCreate and exitSelectionMode reset it.
     */
    public static boolean selectMode = false;
    public TextView title, selectedText;

    /**
     * Number of selected items as last counted by updateSelectedCount; the overflow menu's move
     * entry refuses to open the dialog while it is zero.
     */
    public int selectedCount = 0;
    /**
     * Set by copySelectedToGallery to the Pictures root's directory name and path, and sent with
     * the MediaScanEvent.
     */
    public String sourceName = "";
    public String sourcePath = "";

    public MediaItem currentItem;


    /**
     * Vault paths chosen for the current move; failed copies are taken out, and the delete step
     * and the launcher result both act on what remains.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Builds the screen once: binds views and tab listeners, loads the vault folder into the grid,
     * and registers the result launcher last.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.csgpg3198_3198_secure_vault);
        // The native banner is placed into its container before any other view work.
        AdManager.getInstance(CSGPG3198_3198_SecureVaultActivity.this).showNativeBannerAd(CSGPG3198_3198_SecureVaultActivity.this, findViewById(R.id.csgpg3198_3198_native_containerbanner));
        mediaItems = new ArrayList<>();
        gridItems = new ArrayList<>();
        selectMode = false;
        recyclerView = findViewById(R.id.csgpg3198_3198_recyclerView);
        selectBarLayout = findViewById(R.id.csgpg3198_3198_lout_select);
        normalBarLayout = findViewById(R.id.csgpg3198_3198_lout_toolbar);
        selectedText = findViewById(R.id.csgpg3198_3198_txt_select);
        title = findViewById(R.id.csgpg3198_3198_txt_title);
        closeSelectButton = findViewById(R.id.csgpg3198_3198_iv_close_select);
        noDataLayout = findViewById(R.id.csgpg3198_3198_lout_no_data);
        selectAllButton = findViewById(R.id.csgpg3198_3198_itm_select);
        unhideButton = findViewById(R.id.csgpg3198_3198_btn_unhide);
        videoTabLayout = findViewById(R.id.csgpg3198_3198_ll_video);
        folderTabLayout = findViewById(R.id.csgpg3198_3198_ll_folder);

        // The shared header layout gets a fixed title here, and the done-select icon and the
        // second menu view are hidden because this screen does not use them.
        TextView textView =findViewById(R.id.csgpg3198_3198_title);
        textView.setText("Photos Vault");

        ImageView imageView = findViewById(R.id.csgpg3198_3198_iv_done_select);
        imageView.setVisibility(View.GONE);

        // The unhide button is only wired to the move dialog once an adapter exists, so an empty
        // vault cannot open it.
        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    showMoveDialog();
                }
            }
        });

        // Each tab runs the interstitial call first and only starts its screen in onComplete.
        // finish() replaces this activity rather than stacking it, and passing 0 to
        // overridePendingTransition turns off the switch animation.
        videoTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_SecureVaultActivity.this).showInterstitialIn(CSGPG3198_3198_SecureVaultActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent resultIntent = new Intent(CSGPG3198_3198_SecureVaultActivity.this, CSGPG3198_3198_VideoSecureActivity.class);
                        startActivity(resultIntent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, AdManager.adVisibleFlag);
            }
        });

        folderTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_SecureVaultActivity.this).showInterstitialIn(CSGPG3198_3198_SecureVaultActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent resultIntent = new Intent(CSGPG3198_3198_SecureVaultActivity.this, CSGPG3198_3198_FolderSecureActivity.class);
                        startActivity(resultIntent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, AdManager.adVisibleFlag);
            }
        });

        menuButton = findViewById(R.id.csgpg3198_3198_menu1);
        View view = findViewById(R.id.csgpg3198_3198_menu);
        view.setVisibility(View.GONE);

        closeSelectButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);


        // The toggle is chosen from the static selectMode flag, not from the current count: off
        // means select everything and show unhide, on means clear everything and hide it.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSelectMode()) {

                    selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_filled);
                    if (adapter != null) {
                        adapter.selectAll();
                    }
                    unhideButton.setVisibility(View.VISIBLE);
                    selectMode = true;
                    updateSelectedCount();
                } else {
                    selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_box_outline);
                    if (adapter != null) {
                        adapter.clearSelection();
                    }
                    unhideButton.setVisibility(View.GONE);
                    selectMode = false;
                    updateSelectedCount();
                }
            }
        });

        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mediaItems.clear();
        gridItems.clear();
        // The folder path is built as Pictures/<hiddenFolderName> by passing a combined type
        // string to getExternalStoragePublicDirectory; String.valueOf turns the returned File back
        // into its path.
        File hiddenDir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + FileCopier.hiddenFolderName)));
        // A missing folder is created, so a first run shows the empty view and sets up the
        // result launcher; adapter stays null while the vault is empty.
        if (!hiddenDir.exists()) hiddenDir.mkdirs();
        // listFiles returns null when the path is not a readable directory, and in that case
        // onCreate stops here before any layout or adapter is set up.
        File[] files = hiddenDir.listFiles();
        if (files == null) {
            return;
        }
        // Every directory entry is taken as it comes, subdirectories included, in whatever order
        // listFiles returns them.
        for (File f : files) {
            try {
                MediaItem mediaItem = new MediaItem();
                mediaItem.imageUrl = f.getAbsolutePath();
                mediaItem.locked = false;
                mediaItems.add(mediaItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // insert a null placeholder between groups of items
        int nextAdIndex = 3;
        // Starts with a group of 3 items, then groups of 9: nextAdIndex goes 3, 12, 21, 30, so null entries
        // go in before items 3, 12, 21, 30 and so on.
        for (int i = 0; i < mediaItems.size(); i++) {
            if (i % nextAdIndex == 0 && i != 0) {
                nextAdIndex = nextAdIndex + 9;
                gridItems.add(null);
            }
            gridItems.add(mediaItems.get(i));
        }
        // Three columns. The lookup reads the adapter field at layout time, and layout only
        // happens once an adapter is attached below. View type 0 fills the whole row, type 1 takes
        // one cell, and any other type returns -1.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);

                switch (viewType) {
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
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // The adapter is only built when there is at least one entry; with an empty vault it stays
        // null and the empty view is shown instead.
        if (!gridItems.isEmpty()) {
            adapter = new SecureVaultAdapter(this, gridItems);
            recyclerView.setAdapter(adapter);

            adapter.setClickListener(new SecureVaultAdapter.SecureItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    try {
                        // A null placeholder fails the instanceof test, so taps on those positions
                        // do nothing.
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem content = (MediaItem) gridItems.get(position);
                            // In selection mode (set by a long press) a tap toggles, and the
                            // selection bar is refreshed after each toggle.
                            if (content.isPending()) {
                                if (content.isSelected()) {
                                    content.setSelected(false);
                                } else {
                                    content.setSelected(true);
                                }
                                adapter.notifyItemChanged(position);
                                updateSelectedCount();
                            } else {
                                List<MediaItem> imageList = new ArrayList<>();
                                int img_index = 0;
                                for (int i = 0; i < gridItems.size(); i++) {
                                    if (gridItems.get(i) instanceof MediaItem) {
                                        imageList.add((MediaItem) gridItems.get(i));
                                        if (position == i) img_index = imageList.size();
                                    }
                                }
                                // Outside selection mode, a tap opens the tapped file by path
                                // alone.
                                openItem(CSGPG3198_3198_SecureVaultActivity.this, content.getImageUrl());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adapter.setLongClickListener(new SecureVaultAdapter.SecureItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, View view) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem content = (MediaItem) gridItems.get(position);
                            // Every real item, nulls skipped, is marked pending so that from now
                            // on a tap toggles selection instead of opening the file. The pressed
                            // item is also selected, so the count starts at one.
                            for (int i = 0; i < gridItems.size(); i++) {
                                if (gridItems.get(i) != null) {
                                    if ((gridItems.get(i) instanceof MediaItem)) {
                                        ((MediaItem) gridItems.get(i)).setPending(true);
                                    }
                                }
                            }
                            content.setPending(true);
                            content.setSelected(true);
                            // A full refresh is needed because every cell's pending state changed,
                            // not just the pressed one.
                            adapter.notifyDataSetChanged();
                            updateSelectedCount();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        registerActivityLauncher();
    }

    /**
     * Static, so the adapter or other screens can read the mode without a reference to this
     * activity.
     */
    public static boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Opens a vault file after the interstitial: a video (a file with a duration) in the player,
     * a photo in the editor, which saves its edit as a new file in Pictures/<app_name>/.
     */
    public static void openItem(Activity activity, String path) {
        // An empty duration string is what sends the file to the photo editor branch.
        String duration = CSGPG3198_3198_VideoSecureActivity.durationOf(path);
        Intent intent;
        if (!duration.isEmpty()) {
            intent = new Intent(activity, CSGPG3198_3198_VideoPlayActivity.class);
            intent.putExtra("FilePath", path);
            intent.putExtra("FileName", new File(path).getName());
            intent.putExtra("Duration", duration);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
            dir.mkdirs();
            intent = new Intent(activity, CSGPG3198_3198_EditActivity.class);
            intent.putExtra("imagePath", path);
            intent.putExtra("outputPath", new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath());
        }
        // The intent is built in full before the interstitial call, and the activity is only
        // started from onComplete, so nothing opens until that step finishes.
        AdManager.getInstance(activity).showInterstitialIn(activity, new AdCallback() {
            @Override
            public void onComplete() {
                activity.startActivity(intent);
            }
        }, AdManager.adVisibleFlag);
    }

    /**
     * super is not called; the activity only finishes from the interstitial callback.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(CSGPG3198_3198_SecureVaultActivity.this).showInterstitialBack(CSGPG3198_3198_SecureVaultActivity.this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.adVisibleFlag);
    }

    /**
     * Rebuilds the grid after a move: it clears and refills both static lists, then creates a new
     * layout manager and a new adapter with fresh listeners bound to the new gridItems.
     */
    public final void loadMediaGrid() {
        mediaItems.clear();
        gridItems.clear();
        File hiddenDir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + FileCopier.hiddenFolderName)));
        // Unlike onCreate, a missing folder is not created: the method returns with both lists
        // empty and leaves the current adapter and views as they were.
        if (!hiddenDir.exists()) return;
        File[] files = hiddenDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            try {
                MediaItem mediaItem = new MediaItem();
                mediaItem.imageUrl = f.getAbsolutePath();
                mediaItem.locked = false;
                mediaItems.add(mediaItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // insert a null placeholder between groups of items
        int nextAdIndex = 3;
        for (int i = 0; i < mediaItems.size(); i++) {
            if (i % nextAdIndex == 0 && i != 0) {
                nextAdIndex = nextAdIndex + 9;
                gridItems.add(null);
            }
            gridItems.add(mediaItems.get(i));
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);

                switch (viewType) {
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
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // The tap and long-press handlers below behave exactly as the ones set in onCreate, so
        // both places must change together.
        if (!gridItems.isEmpty()) {
            adapter = new SecureVaultAdapter(this, gridItems);
            recyclerView.setAdapter(adapter);

            adapter.setClickListener(new SecureVaultAdapter.SecureItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem content = (MediaItem) gridItems.get(position);
                            if (content.isPending()) {
                                if (content.isSelected()) {
                                    content.setSelected(false);
                                } else {
                                    content.setSelected(true);
                                }
                                adapter.notifyItemChanged(position);
                                updateSelectedCount();
                            } else {
                                List<MediaItem> imageList = new ArrayList<>();
                                int img_index = 0;
                                for (int i = 0; i < gridItems.size(); i++) {
                                    if (gridItems.get(i) instanceof MediaItem) {
                                        imageList.add((MediaItem) gridItems.get(i));
                                        if (position == i) img_index = imageList.size();
                                    }
                                }
                                openItem(CSGPG3198_3198_SecureVaultActivity.this, content.getImageUrl());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adapter.setLongClickListener(new SecureVaultAdapter.SecureItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, View view) {
                    try {
                        if (gridItems.get(position) instanceof MediaItem) {
                            MediaItem content = (MediaItem) gridItems.get(position);
                            for (int i = 0; i < gridItems.size(); i++) {
                                if (gridItems.get(i) != null) {
                                    if ((gridItems.get(i) instanceof MediaItem)) {
                                        ((MediaItem) gridItems.get(i)).setPending(true);
                                    }
                                }
                            }
                            content.setPending(true);
                            content.setSelected(true);
                            adapter.notifyDataSetChanged();
                            updateSelectedCount();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } else {
            // Besides showing the empty view, the now stale list is hidden here, because the old
            // adapter stays attached to the RecyclerView.
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is reloaded on return from the player or editor; the grid only changes through
     * onCreate and the move flow.
     */
    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Only the close-selection and overflow-menu ids are handled; clicks from any other view are
     * ignored.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.csgpg3198_3198_iv_close_select) {
            CSGPG3198_3198_SecureVaultActivity.this.exitSelectionMode();
        } else if (id == R.id.csgpg3198_3198_menu1) {
            showOverflowMenu();
        }
    }


    /**
     * Posts the copied paths for scanning before dismissing the dialog.
     */
    public void onFilesMoved(ArrayList<String> copiedPaths, ArrayList<String> path) {
        // The paths argument is passed through as received, alongside the copied destination paths
        // and the source folder set by copySelectedToGallery.
        EventBus.getInstance().post(new MediaScanEvent(copiedPaths, sourceName, sourcePath, path));
        // Selection mode ends here, before deleteMovedFromVault reloads the grid.
        exitSelectionMode();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets the toolbar and selection bar visibility independently and always rewrites the label,
     * e.g. count 2 gives "2 Selected".
     */
    public void updateSelectionBar(boolean normalBar, boolean selectBar, int count) {
        if (normalBar){
        normalBarLayout.setVisibility(View.VISIBLE);
    } else {
        normalBarLayout.setVisibility(View.GONE);
    }

    if (selectBar){
        selectBarLayout.setVisibility(View.VISIBLE);
    }
		else selectBarLayout.setVisibility(View.GONE);
    selectedText.setText(count + " Selected");
}

    /**
     * Copies every selected item into the Pictures root and clears its selected flag; a failed
     * copy is logged, left out of copiedPaths and kept in the vault (out of selectedPaths).
     */
    public void copySelectedToGallery() {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> copiedPaths = new ArrayList<>();
        // The destination is the Pictures root itself, not the app's subfolder that openItem uses
        // for edits.
        File picturesDir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)));
        if (!picturesDir.exists()) {
            picturesDir.mkdirs(); // Create the directory if it doesn't exist
        }
        sourceName = picturesDir.getName();
        sourcePath = picturesDir.getPath();

        // Null placeholders are skipped, and only items still flagged selected are copied.
        if (gridItems != null && gridItems.size() != 0) {
            for (int i = 0; i < gridItems.size(); i++) {
                if (gridItems.get(i) != null) {
                    if ((gridItems.get(i) instanceof MediaItem)) {
                        MediaItem mediaItem = (MediaItem) gridItems.get(i);
                        if (mediaItem.isSelected()) {
                            // The flag is cleared before the copy, so after this loop no item is
                            // selected whether or not its copy succeeded.
                            mediaItem.setSelected(false);
                            File sourceFile = new File(mediaItem.getImageUrl());
                            File destinationFile = new File(picturesDir.getPath() + "/" + sourceFile.getName());

                            // Check if the file exists before copying
                            if (destinationFile.exists()) {
                                // If a file with the same name exists, append a unique timestamp to its name
                                String name = sourceFile.getName();
                                // Example: photo.jpg becomes photo_<millis>.jpg, a name without a
                                // dot such as notes becomes notes_<millis>, and .nomedia (dot at
                                // index 0) becomes _<millis>.nomedia. The new name is not checked
                                // for a collision itself.
                                int dotIndex = name.lastIndexOf('.');
                                String fileName = dotIndex >= 0 ? name.substring(0, dotIndex) : name;
                                String extension = dotIndex >= 0 ? name.substring(dotIndex) : "";
                                File newFile = new File(picturesDir.getPath() + "/" + fileName + "_" + System.currentTimeMillis() + extension);

                                try {
                                    FileCopier.copyFile(this, sourceFile, newFile);
                                    copiedPaths.add(newFile.getPath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Removing the path from selectedPaths keeps
                                    // deleteMovedFromVault from deleting a file that was never
                                    // copied out.
                                    selectedPaths.remove(sourceFile.getPath());
                                }


                            } else {
                                try {
                                    FileCopier.copyFile(this, sourceFile, destinationFile);
                                    copiedPaths.add(destinationFile.getPath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    selectedPaths.remove(sourceFile.getPath());
                                }
                            }
                        }
                    }
                }

            }
        }
        // Called on an io thread from the move dialog, so onFilesMoved is queued on the main thread
        // ahead of the dialog's own completion.
        runOnUiThread(() -> {
            onFilesMoved(copiedPaths, paths);

        });

    }


    /**
     * Asks for confirmation; "yes" collects the selected paths, copies on an io thread, then takes
     * the copied files out of the vault and reloads the grid from the hidden folder.
     */
    public final void showMoveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CSGPG3198_3198_SecureVaultActivity.this);
        builder.setMessage("Are you sure move to gallery?");
        // "yes" starts the move; "No" only closes the dialog and leaves the selection as it was.
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Collected before the copy, which clears the selected flags.
                selectedPaths = new ArrayList<>();

                    for (int i = 0; i < gridItems.size(); i++) {
                        if (gridItems.get(i) != null) {
                            if ((gridItems.get(i) instanceof MediaItem)) {
                                MediaItem mediaItem = (MediaItem) gridItems.get(i);
                                if (mediaItem.isSelected()) {
                                    selectedPaths.add(mediaItem.getImageUrl());
                                } else {
                                    // Unselected items leave pending mode here, before the copy
                                    // begins.
                                    mediaItem.setPending(false);
                                }
                            }
                        }
                    }
                // The copy runs on an io thread behind a progress dialog; the files leave the vault
                // and the grid is rebuilt back on the main thread once it is done.
                progressDialog = FileCopier.moveInBackground(CSGPG3198_3198_SecureVaultActivity.this, selectedPaths, CSGPG3198_3198_SecureVaultActivity.this::copySelectedToGallery, () -> {
                    deleteMovedFromVault();
                    loadMediaGrid();
                });
            }
        });

        // Cancelling keeps selection mode and the selected flags untouched.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Takes the moved files out of the vault: the app deletes its own copies, and on Android 11+
     * the system delete request asks for any it may not delete. Once they are gone the grid drops
     * them (removeItemsByPath, also run by the launcher on RESULT_OK).
     */
    public final void deleteMovedFromVault() {
        // Each path is first deleted directly; only the ones File.delete refuses are gathered for
        // the system request.
        ArrayList<String> undeleted = new ArrayList<>();
        for (String path : selectedPaths) {
            if (!new File(path).delete()) undeleted.add(path);
        }
        // No request is built when every delete succeeded or when PermissionUtil says none is
        // needed; the grid is then cleaned up right away.
        IntentSender sender = undeleted.isEmpty() || !PermissionUtil.needsDeleteRequest() ? null : DeleteRequestHelper.createDeleteRequest(undeleted, this);
        if (sender != null) {
            // The launcher result decides what happens next: RESULT_OK removes the items,
            // RESULT_CANCELED only ends selection mode.
            activityLauncher.launch(new IntentSenderRequest.Builder(sender).build());
        } else {
            // The full selectedPaths list is passed, including files deleted directly above, so
            // the posted event names every file that left the vault.
            removeItemsByPath(selectedPaths);
        }
    }

    /**
     * Reloads the grid from the vault folder, which no longer holds the removed paths, and tells
     * the other screens which paths left.
     */
    public void removeItemsByPath(ArrayList<String> pathsToRemove) {
        // The reload runs on the calling thread and replaces the adapter; the UI work after it is
        // posted to the main thread.
        loadMediaGrid();

        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The event carries the constant 1 and the removed paths for the other screens.
            EventBus.getInstance().post(new DeleteResultEvent(1, pathsToRemove));


            selectedCount = 0;
            // The normal toolbar comes back with a zero count even if selection mode was already
            // ended by onFilesMoved.
            updateSelectionBar(true, false, 0);

            if (adapter != null)
                adapter.notifyDataSetChanged();
            // The views are chosen again here because loadMediaGrid may have hidden the
            // RecyclerView on an earlier empty reload.
            if (CSGPG3198_3198_SecureVaultActivity.gridItems == null || CSGPG3198_3198_SecureVaultActivity.gridItems.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resets every piece of selection state in one place: item flags, count, static flag,
     * select-all icon, unhide button and bars. It then shows either the grid or the empty view
     * according to gridItems.
     */
    public void exitSelectionMode() {
        this.selectedCount = 0;
        clearSelection();
        selectMode = false;
        selectAllButton.setImageResource(R.drawable.csgpg3198_3198_check_box_outline);
        unhideButton.setVisibility(View.GONE);

        selectBarLayout.setVisibility(View.GONE);
        normalBarLayout.setVisibility(View.VISIBLE);
        if (gridItems == null || gridItems.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Walks mediaItems, which holds the same MediaItem objects as gridItems without the nulls, so
     * the grid cells change too once the adapter is notified.
     */
    public final void clearSelection() {
        for (int i = 0; i < mediaItems.size(); i++) {
            if (mediaItems.get(i) != null) {
                if ((mediaItems.get(i) instanceof MediaItem)) {
                    MediaItem mediaItem = (MediaItem) mediaItems.get(i);
                    mediaItem.setPending(false);
                    mediaItem.setSelected(false);
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        selectedCount = 0;
    }

    /**
     * Registered from onCreate because AndroidX requires registerForActivityResult to be called
     * before the activity is started.
     */
    public final void registerActivityLauncher() {
        this.activityLauncher = this.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Result codes other than OK and CANCELED are ignored, leaving the progress dialog
                // and selection as they are.
                if (result.getResultCode() == RESULT_OK) {
                    removeItemsByPath(selectedPaths);
                } else if (result.getResultCode() == RESULT_CANCELED) {
                    selectedCount = 0;
                    exitSelectionMode();
                }
            }
        });
    }

    /**
     * Counts selected real items in gridItems. With two selected, the toolbar hides and the
     * selection bar shows "2 Selected". With none, the normal bar returns and exitSelectionMode
     * leaves pending mode, so the last deselect ends selection.
     */
    public void updateSelectedCount() {
        int count = 0;
        for (int i = 0; i < gridItems.size(); i++) {
            if (gridItems.get(i) != null) {
                if ((gridItems.get(i) instanceof MediaItem)) {
                    MediaItem mediaItem = (MediaItem) gridItems.get(i);
                    if (mediaItem.isSelected()) {
                        count++;
                        continue;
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
        // The count is stored after the bars change, so the overflow menu sees the value that was
        // just shown.
        selectedCount = count;


    }

    /**
     * The popup is anchored to the menu button; moving from it needs at least one selected item,
     * otherwise a toast asks for a selection.
     */
    public final void showOverflowMenu() {
        PopupMenu popup = new PopupMenu(this, menuButton);
        popup.getMenuInflater().inflate(R.menu.csgpg3198_3198_secure_vault, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.csgpg3198_3198_menu_move_gallery) {
                    if (selectedCount != 0)
                        showMoveDialog();
                    else
                        Toast.makeText(CSGPG3198_3198_SecureVaultActivity.this, "Please select image", Toast.LENGTH_SHORT).show();

                    // true marks the move entry as handled; other entries return false and are
                    // left to the default handling.
                    return true;
                }
                return false;
            }
        });
        popup.show();
    }
}
