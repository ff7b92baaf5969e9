/*
 * Shows the images of the shared gallery list in a three-column selectable grid and lets the user
 * share, delete or move the checked ones. Every load rebuilds the items list from the gallery
 * folder screen's list with all checkboxes cleared. Each click recounts the selection into
 * selectedCount, which gates the share, delete and done buttons. Delete and move do their file
 * work on a worker thread, then edit items or close the screen on the UI thread. Both announce the
 * changed paths on the app-wide EventBus, and two subscriptions remove rows for paths that other
 * screens report as deleted or moved.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_PhotoAlbumAdapter;

import ob.Album;
import ob.DeleteRequestHelper;
import ob.DeleteResultEvent;
import ob.EventBus;
import ob.FileCopier;
import ob.FolderChangedEvent;
import ob.PermissionUtil;
import gallerylist.MediaItem;

import app.ads.AdCallback;
import app.ads.AdManager;

import ub.AlbumScanEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import re.FileDeleter;

public class CSGPG3198_3198_ImageSelectActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {

    public ImageView closeButton, shareButton, deleteButton, doneButton;
    public CSGPG3198_3198_PhotoAlbumAdapter adapter;
    public ProgressBar progress;
    public RecyclerView recyclerView;
    /**
     * Mixed rows: Album objects act as section headers and MediaItem objects are images. The grid
     * adapter, the counters, and the delete and move loops all read this one list.
     */
    public List<Object> items = new ArrayList<>();
    public RelativeLayout selectLayout, selectBarLayout;
    public LinearLayout selectBottomLayout, noDataLayout;
    public TextView selectText;
    /**
     * Cached by updateSelectedCount and reset to zero by onDeleteDone. The buttons check it
     * instead of rescanning items, and onMoveDone compares it against the number of successful
     * copies.
     */
    public int selectedCount = 0;
    public ProgressDialog progressDialog;
    /**
     * Taken from the "Folder" intent extra on each load. It is the destination directory for a
     * move and is passed along in every AlbumScanEvent.
     */
    public String folderPath = "";
    public Album album;
    /**
     * Receives the system delete-confirmation result. It must be registered here in onCreate,
     * because registerForActivityResult has to be called before the activity reaches the started
     * state.
     */
    public ActivityResultLauncher<IntentSenderRequest> deleteLauncher;

    /**
     * Wires the views and click handlers, prepares one non-cancelable progress dialog that delete
     * and move share, and subscribes to bus events. It does not load data: loading happens in
     * onResume, so the list is rebuilt every time the screen returns to the foreground.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_image_select);
        progress = (ProgressBar) findViewById(R.id.csgpg3198_3198_progress_bar);
        selectText = (TextView) findViewById(R.id.csgpg3198_3198_txt_select);
        recyclerView = (RecyclerView) findViewById(R.id.csgpg3198_3198_recyclerView);

        selectBarLayout = (RelativeLayout) findViewById(R.id.csgpg3198_3198_dx);
        selectBottomLayout = (LinearLayout) findViewById(R.id.csgpg3198_3198_lout_select_bottom);
        selectLayout = (RelativeLayout) findViewById(R.id.csgpg3198_3198_lout_select);
        noDataLayout = (LinearLayout) findViewById(R.id.csgpg3198_3198_lout_no_data);
        closeButton = (ImageView) findViewById(R.id.csgpg3198_3198_iv_close_select);
        shareButton = (ImageView) findViewById(R.id.csgpg3198_3198_iv_share);
        deleteButton = (ImageView) findViewById(R.id.csgpg3198_3198_iv_delete);
        doneButton = (ImageView) findViewById(R.id.csgpg3198_3198_iv_done_select);
        ImageView rightMenu = (ImageView) findViewById(R.id.csgpg3198_3198_menu1);
        rightMenu.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.csgpg3198_3198_title);
        title.setText("Images");
        selectBarLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        findViewById(R.id.csgpg3198_3198_iv_back).setOnClickListener(this);
        // The same dialog serves delete and move. Each caller sets its own message just before
        // showing it, so the text set here is only a default.
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Delete image...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The subscriptions are set up before the first onResume load, so events posted while the
        // screen is open are not missed.
        subscribeMoveEvents();
        subscribeDeleteEvents();
        // Only RESULT_OK continues. If the user cancels the system dialog, nothing is deleted and
        // the selection stays as it is.
        deleteLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                new DeleteConfirmListener().startDelete();
            }
        });

    }

    /**
     * Runs a full reload on every resume, so the selection is cleared after returning from the
     * share chooser or any other activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        startLoading();
    }

    /**
     * Reads the destination folder, shows the spinner, and starts a thread. That thread only posts
     * loadImages back to the UI thread, so the list work itself runs on the main thread after the
     * spinner has become visible.
     */
    public final void startLoading() {
        album = FileCopier.selectedAlbum;
        Intent intent = this.getIntent();
        if (intent != null) {
            folderPath = intent.getStringExtra("Folder");
        }
        progress.setVisibility(View.VISIBLE);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                loadImagesAsync();
            }
        });
        t.start();
    }

    /**
     * Hands loadImages to the UI thread. Items, the adapter and the views are all touched there.
     */
    public void loadImagesAsync() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadImages();
            }
        });
    }

    /**
     * Builds a fresh list but holds the same MediaItem objects as
     * GalleryFolderMainActivity.mediaList, so the selectable and selected flags set here also show
     * up wherever that list is used. Because this runs on every onResume, returning from the share
     * chooser clears any selection, and the bar's count follows.
     */
    public void loadImages() {
        items = new ArrayList<>();
        items.addAll(CSGPG3198_3198_GalleryFolderMainActivity.mediaList);
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i) instanceof MediaItem) {
                    MediaItem item = (MediaItem) items.get(i);
                    item.setCheckboxVisible(true);
                    item.setSelected(false);
                }
            }
        }
        // Every item was just deselected, so this count comes out as zero. It still resets the bar
        // text to "0 Selected" and sets selectedCount to 0.
        updateSelectedCount();
        setupGrid();
    }

    /**
     * Hides the spinner and then either shows the grid or the empty-state layout. A new adapter
     * and layout manager are built on every call, so each reload replaces the previous adapter and
     * its listeners.
     */
    public final void setupGrid() {
        progress.setVisibility(View.GONE);
        if (items != null && items.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // Three spans per row. Image cells take one span, and the full-row view types take all
            // three.
            final GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            adapter = new CSGPG3198_3198_PhotoAlbumAdapter(this, items);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View types 1 and 3 take the whole row, all others one cell
                    return adapter.getItemViewType(position) != 1 && adapter.getItemViewType(position) != 3 ? 1 : 3;
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new CSGPG3198_3198_PhotoAlbumAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // Header rows are not MediaItems, so taps on them are ignored. A tap on an
                    // image toggles its flag, redraws only that cell, and recounts the selection
                    // for the bar.
                    if (items.get(position) instanceof MediaItem) {
                        MediaItem item = (MediaItem) items.get(position);
                        item.setSelected(!item.isSelected());
                        adapter.notifyItemChanged(position);
                        updateSelectedCount();
                    }
                }
            });

            adapter.setOnItemLongClickListener(new CSGPG3198_3198_PhotoAlbumAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, View view) {
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the selected MediaItems across the whole list, skipping headers and nulls. It keeps
     * the select bar visible with the new count and stores the count in selectedCount.
     */
    public void updateSelectedCount() {
        int size = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i) instanceof MediaItem) {
                MediaItem item = (MediaItem) items.get(i);
                if (item.isSelected()) {
                    size++;
                }
            }
        }
        // false/true hides the close bar and shows the select bar. onDeleteDone calls this method
        // with the opposite pair.
        updateSelectionBar(false, true, size);
        selectedCount = size;
    }

    /**
     * cross toggles the close bar and selectText toggles the select bar. The bottom layout is
     * hidden in both cases, and the label always becomes "<size> Selected", for example "3
     * Selected".
     */
    public void updateSelectionBar(boolean cross, boolean selectText, int size) {
        if (cross) {
            selectBarLayout.setVisibility(View.VISIBLE);
        } else {
            selectBarLayout.setVisibility(View.GONE);
        }
        if (selectText) {
            selectLayout.setVisibility(View.VISIBLE);
        } else {
            selectLayout.setVisibility(View.GONE);
        }

        selectBottomLayout.setVisibility(View.GONE);

        this.selectText.setText(size + " Selected");
    }

    /**
     * Collects a content URI for each selected image and opens the system chooser for a multi-item
     * send. Only the onClick guard ensures that at least one image is selected.
     */
    public final void shareSelected() {
        ArrayList<Uri> fileArrayList = new ArrayList<>();
        Uri uri;
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i) instanceof MediaItem) {
                MediaItem item = (MediaItem) items.get(i);
                if (item.isSelected()) {
                    File file = new File(item.getPath());
                    // FileProvider.getUriForFile throws IllegalArgumentException for a file
                    // outside the paths configured for the "<package>.provider" authority, and
                    // nothing here catches it.
                    uri = FileProvider.getUriForFile(CSGPG3198_3198_ImageSelectActivity.this, getPackageName() + ".provider", file);
                    fileArrayList.add(uri);
                }
            }
        }
        // The wildcard type, together with FLAG_GRANT_READ_URI_PERMISSION, lets the receiving app
        // read every streamed content URI.
        sendIntent.setType("*/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileArrayList);

        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sendIntent, "Share with..."));
    }

    public final void confirmDelete() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.csgpg3198_3198_AppCompatAlert);
        dialogBuilder.setMessage("Are you sure do you want to delete it?");
        dialogBuilder.setCancelable(false);
        // "Yes" starts the delete flow through a fresh DeleteConfirmListener. "No" only closes the
        // dialog and keeps the selection.
        dialogBuilder.setPositiveButton("Yes", new DeleteConfirmListener());
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Drives the whole delete: an optional system confirmation, file removal on a worker thread,
     * row removal on the UI thread, and then the result event. Its methods read the activity's
     * items and progressDialog directly.
     */
    public class DeleteConfirmListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // From Android 11 the user first confirms the delete in the system request.
            if (PermissionUtil.needsDeleteRequest()) {
                ArrayList<String> paths = new ArrayList<>();
                for (Object item : items) {
                    if (item instanceof MediaItem && ((MediaItem) item).isSelected()) {
                        paths.add(((MediaItem) item).getPath());
                    }
                }
                // Builds one system request covering every selected path. When it is launched, the
                // flow continues in the deleteLauncher callback instead of here.
                IntentSender sender = DeleteRequestHelper.createDeleteRequest(paths, CSGPG3198_3198_ImageSelectActivity.this);
                // A null sender means no system request could be built. In that case the method
                // falls through and deletes directly, just as it does on older Android versions.
                if (sender != null) {
                    deleteLauncher.launch(new IntentSenderRequest.Builder(sender).build());
                    return;
                }
            }
            startDelete();
        }

        /**
         * Shows the progress dialog only if it is not already visible, then moves the file I/O off
         * the UI thread.
         */
        public void startDelete() {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage("Delete image...");
                progressDialog.show();
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteSelectedFiles();
                }
            });
            t.start();
        }

        /**
         * Runs on a worker thread. It removes each selected image's media entry and then its file,
         * collects the paths, and posts the list edit to the UI thread.
         */
        public void deleteSelectedFiles() {
            ArrayList<String> tempPath = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i) instanceof MediaItem) {
                    MediaItem item = (MediaItem) items.get(i);
                    if (item.isSelected()) {
                        File f = new File(item.getPath());
                        // The content resolver delete goes through this app's FileProvider URI for
                        // the file. Its returned row count is not checked.
                        getContentResolver().delete(FileProvider.getUriForFile(CSGPG3198_3198_ImageSelectActivity.this, getApplicationContext().getPackageName() + ".provider", f), null, null);
                        try {
                            FileDeleter.deleteFile(f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The path is recorded even when FileDeleter threw. The result event
                        // therefore lists every selected path, including any whose file deletion
                        // failed.
                        tempPath.add(f.getPath());
                    } else {
                        // Unselected images lose their checkbox. These are the same MediaItem
                        // objects held by the gallery folder list, so other screens see the change
                        // too.
                        item.setCheckboxVisible(false);
                    }
                }
            }
            // The grid reads the list on the UI thread, so the list is changed there too.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Walks the list while removing from it, so the index is adjusted after each
                    // removal.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null && items.get(i) instanceof MediaItem) {
                            MediaItem item = (MediaItem) items.get(i);
                            if (item.isSelected()) {
                                // Drop the album header too when it is left without items
                                boolean previousHeader = (i != 0) && items.get(i - 1) instanceof Album;
                                boolean nextImages = (i < (items.size() - 2) && items.get(i + 1) instanceof Album);
                                // Example: with [AlbumA, img1, AlbumB, img2], deleting img1 at
                                // index 1 finds a header before it and an Album after it, so index
                                // 1 and then index 0 are removed, leaving [AlbumB, img2]. Deleting
                                // img2 at the last index with a header before it removes both the
                                // image and AlbumB.
                                if ((previousHeader && nextImages) || (i == items.size() - 1 && previousHeader)) {
                                    items.remove(i);
                                    items.remove(i - 1);
                                } else {
                                    items.remove(i);

                                }
                                // When the index is above zero, it steps back so that the loop's
                                // increment revisits the position that shifted down after a
                                // removal.
                                if (i != 0) i--;
                            }
                        }
                    }
                    onDeleteDone(tempPath);
                }
            });

        }

        /**
         * Runs on the UI thread once the rows are gone. It closes the dialog, reports the deleted
         * paths, resets the count and redraws the whole grid.
         */
        public void onDeleteDone(ArrayList<String> tempPath) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Type -1 marks this screen's own event, which its own delete subscription skips.
            // Other subscribers still receive the paths.
            EventBus.getInstance().post(new DeleteResultEvent(-1, tempPath));
            selectedCount = 0;
            // true/false shows the close bar and hides the select bar, so after a delete the
            // screen offers closing instead of showing a count.
            updateSelectionBar(true, false, 0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the worker thread started by the done button. It copies each selected image into
     * folderPath, deletes the originals that copied, and hands both path lists to onMoveDone on
     * the UI thread. Items are deselected as they are processed.
     */
    public void moveSelectedFiles() {
        ArrayList<String> movedPaths = new ArrayList<>();
        ArrayList<String> originPaths = new ArrayList<>();
        File destinationDirectory = new File(folderPath);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i) instanceof MediaItem) {
                MediaItem item = (MediaItem) items.get(i);
                if (item.isSelected()) {
                    item.setSelected(false);
                    File origin = new File(item.getPath());
                    // The destination keeps the original file name unless a file with that name
                    // already exists in the folder.
                    File destination = new File(destinationDirectory.getPath() + "/" + origin.getName());
                    if (destination.exists()) {
                        // Name taken: add a timestamp before the extension
                        int dot = origin.getName().lastIndexOf('.');
                        // Example: "a.b.jpg" becomes "a.b" plus ".jpg", so the copy is
                        // "a.b_<millis>.jpg". A name whose only dot is at index 0, such as
                        // ".nomedia", gets no extension split and keeps its whole name before the
                        // suffix.
                        String fName = dot > 0 ? origin.getName().substring(0, dot) : origin.getName();
                        String fExt = dot > 0 ? origin.getName().substring(dot) : "";
                        File destinationFile = new File(destinationDirectory.getPath() + "/" + fName + "_" + System.currentTimeMillis() + fExt);
                        try {
                            // The destination path is added before copying and removed again if
                            // copyFile throws. The original is queued for deletion only after a
                            // successful copy, so a failed copy never loses the source file.
                            movedPaths.add(destinationFile.getPath());
                            FileCopier.copyFile(this, origin, destinationFile);
                            originPaths.add(origin.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            try {
                                if (movedPaths.contains(destinationFile.getPath())) {
                                    movedPaths.remove(destinationFile.getPath());
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            movedPaths.add(destination.getPath());
                            FileCopier.copyFile(this, origin, destination);
                            originPaths.add(origin.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            try {
                                if (movedPaths.contains(destination.getPath())) {
                                    movedPaths.remove(destination.getPath());
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Each original is removed through the content resolver, File.delete and
        // FileDeleter.deleteFile in turn, each failure only logged. The path is then rescanned so
        // the media store can drop the removed file.
        if (originPaths.size() != 0) {
            for (int i = 0; i < originPaths.size(); i++) {
                File cameraFile = new File(originPaths.get(i));
                getContentResolver().delete(FileProvider.getUriForFile(CSGPG3198_3198_ImageSelectActivity.this, getApplicationContext().getPackageName() + ".provider", cameraFile), null, null);
                try {
                    cameraFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    FileDeleter.deleteFile(cameraFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An original that could not be removed (another app's file on Android 11+) is
                // not reported as removed, so the Albums screen keeps it.
                if (cameraFile.exists()) {
                    // Removing at i and then decrementing makes the loop revisit index i, which
                    // now holds the next path.
                    originPaths.remove(i--);
                    continue;
                }
                // The completion callback is empty. The scan only asks the media store to update
                // its entry for the removed path.
                MediaScannerConnection.scanFile(this, new String[]{cameraFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            }
        }
        // The lists are final here, and the UI thread reads them after this thread has finished
        // filling them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onMoveDone(movedPaths, originPaths);
            }
        });

    }

    /**
     * Listeners get the destination paths, the folder and the deleted originals. The screen then
     * closes, so a finished move always ends this activity; a toast tells of copies that failed.
     */
    public void onMoveDone(ArrayList<String> movedPaths, ArrayList<String> originPaths) {
        EventBus.getInstance().post(new AlbumScanEvent(movedPaths, folderPath, originPaths));
        // Example: 5 images selected, 2 copies threw IOException, so movedPaths holds 3. Since 3
        // is less than 5, the toast is shown.
        if (movedPaths.size() < selectedCount) {
            Toast.makeText(this, "Some images could not be moved", Toast.LENGTH_SHORT).show();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        this.finish();
    }

    /**
     * Close and back behave the same way. Delete, share and done each require at least one
     * selected image and show a toast otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.csgpg3198_3198_iv_close_select:
            case R.id.csgpg3198_3198_iv_back:
                onBackPressed();
                break;
            case R.id.csgpg3198_3198_iv_delete:
                if (selectedCount != 0)
                    confirmDelete();
                else
                    Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
                break;
            case R.id.csgpg3198_3198_iv_share:
                if (selectedCount != 0) {
                    shareSelected();
                } else
                    Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
                break;
            case R.id.csgpg3198_3198_iv_done_select:
                // Starts the move only when images are selected. The dialog text is switched to
                // the move message, and the copy work runs off the UI thread.
                if (selectedCount != 0) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.setMessage("Move image...");
                        progressDialog.show();
                    }
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            moveSelectedFiles();
                        }
                    });
                    t.start();
                } else
                    Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Announces a scan event with no changes before leaving, then requests a back interstitial.
     * The empty callback means the super call finishes the activity right away rather than waiting
     * for the ad.
     */
    @Override
    public void onBackPressed() {
        ArrayList<String> files = new ArrayList<>();
        // The same empty list serves as both the moved and the removed paths, so listeners learn
        // the folder without any file changes.
        EventBus.getInstance().post(new AlbumScanEvent(files, folderPath, files));
        AdManager.getInstance(CSGPG3198_3198_ImageSelectActivity.this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
            }
        }, AdManager.AD_TYPE);
        super.onBackPressed();


    }


    /**
     * Listens on the main thread for deletions reported by other screens and removes the matching
     * rows. It uses a case-insensitive path match and the same header-pruning rule as the local
     * delete. distinct() drops any event equal to one already delivered, and errors are swallowed
     * by the empty error consumer.
     */
    public final void subscribeDeleteEvents() {
        EventBus.getInstance().addSubscription(this,
                EventBus.getInstance().toObservable(DeleteResultEvent.class)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .distinct()
                        .subscribe(new io.reactivex.functions.Consumer<DeleteResultEvent>() {
                            @Override
                            public void accept(DeleteResultEvent deleteResultEvent) {
                                // Events posted by this screen carry -1 and are skipped
                                if (deleteResultEvent.getType() != -1 && deleteResultEvent.getPaths() != null && deleteResultEvent.getPaths().size() != 0) {
                                    ArrayList<String> tempPath = new ArrayList<>();
                                    tempPath = deleteResultEvent.getPaths();
                                    if (items != null && items.size() != 0) {
                                        // For each reported path, it scans the rows and removes
                                        // every match. It then refreshes the adapter and swaps
                                        // between the grid and the empty-state layout according to
                                        // what is left.
                                        for (int i = 0; i < tempPath.size(); i++) {
                                            for (int j = 0; j < items.size(); j++) {
                                                if (items.get(j) instanceof MediaItem && ((MediaItem) items.get(j)).getPath().equalsIgnoreCase(tempPath.get(i))) {
                                                    boolean previousHeader = (j != 0) && items.get(j - 1) instanceof Album;
                                                    boolean nextImages = (j < (items.size() - 2) && items.get(j + 1) instanceof Album);
                                                    if ((previousHeader && nextImages) || (j == items.size() - 1 && previousHeader)) {
                                                        items.remove(j);
                                                        items.remove(j - 1);
                                                    } else {
                                                        items.remove(j);
                                                    }
                                                    if (j != 0) j--;
                                                    // For the last reported path only, the inner scan
                                                    // stops after its first match. Earlier paths scan
                                                    // the whole list.
                                                    if (i == tempPath.size() - 1) break;
                                                }
                                            }
                                        }
                                        // The adapter is null when the list was empty at load
                                        // time, because setupGrid only creates it when there are
                                        // items.
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                        if (items != null && items.size() != 0) {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            noDataLayout.setVisibility(View.GONE);
                                        } else {
                                            recyclerView.setVisibility(View.GONE);
                                            noDataLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }


                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
        );
    }


    /**
     * Does the same row removal as subscribeDeleteEvents, but for folder-change events. It has no
     * type filter, so every event with at least one path is applied.
     */
    public final void subscribeMoveEvents() {
        EventBus.getInstance().addSubscription(this,
                EventBus.getInstance().toObservable(FolderChangedEvent.class)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .distinct()
                        .subscribe(new io.reactivex.functions.Consumer<FolderChangedEvent>() {
                            @Override
                            public void accept(FolderChangedEvent folderChangedEvent) {
                                // A null or empty path list leaves the grid untouched.
                                if (folderChangedEvent.getPaths() != null && folderChangedEvent.getPaths().size() != 0) {
                                    ArrayList<String> tempPath = new ArrayList<>();
                                    tempPath = folderChangedEvent.getPaths();
                                    if (items != null && items.size() != 0) {
                                        for (int i = 0; i < tempPath.size(); i++) {
                                            for (int j = 0; j < items.size(); j++) {
                                                // The comparison ignores case, so "/DCIM/A.JPG" and
                                                // "/dcim/a.jpg" count as the same row.
                                                if (items.get(j) instanceof MediaItem && ((MediaItem) items.get(j)).getPath().equalsIgnoreCase(tempPath.get(i))) {
                                                    boolean previousHeader = (j != 0) && items.get(j - 1) instanceof Album;
                                                    boolean nextImages = (j < (items.size() - 2) && items.get(j + 1) instanceof Album);
                                                    if ((previousHeader && nextImages) || (j == items.size() - 1 && previousHeader)) {
                                                        items.remove(j);
                                                        items.remove(j - 1);
                                                    } else {
                                                        items.remove(j);
                                                    }
                                                    if (j != 0) j--;
                                                    // As in the delete subscription, only the last path
                                                    // stops at its first match. Any earlier path removes
                                                    // every row that equals it ignoring case.
                                                    if (i == tempPath.size() - 1) break;
                                                }
                                            }
                                        }
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                        if (items != null && items.size() != 0) {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            noDataLayout.setVisibility(View.GONE);
                                        } else {
                                            recyclerView.setVisibility(View.GONE);
                                            noDataLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }


                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
        );
    }

}
