/*
 * Shows the device's images as folder albums in a three-column grid whose first cell, a null
 * entry, opens a create-album dialog. Each onResume runs loadMedia on the main thread to query
 * MediaStore and rebuild the static month, folder and grid structures. It then posts refreshOnUi,
 * which copies albums into albumSnapshot and binds a new adapter. Between reloads, event-bus
 * handlers patch the albums list in place, notify the adapter, toggle the empty view and re-copy
 * albumSnapshot. Static helpers addMediaFile and removeMedia edit the shared static structures
 * directly, and every navigation waits for an interstitial ad callback.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_AlbumImageActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_GalleryPhotoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_RecentMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_SettingAppActivity;

import app.ads.AdCallback;
import app.ads.AdManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ob.Album;
import ob.DeleteResultEvent;
import ob.EventBus;
import ob.FileCopier;
import ob.FolderChangedEvent;
import gallerylist.MediaItem;
import ob.MediaScanEvent;
import ob.MediaTimeComparator;
import ob.MonthKeyComparator;
import ob.PermissionUtil;

import pb.ImageSavedEvent;

import ub.AlbumAdapter;
import ub.AlbumScanEvent;

/**
 * Most state is public static, so it outlives any one instance and can be read process-wide. Each
 * loadMedia call replaces those collections with new objects, so a reference taken before a reload
 * keeps pointing at the old data.
 */
public class CSGPG3198_3198_GalleryFolderMainActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Incremented once per addMediaFile call and lowered through decrementCount by removeMedia;
     * loadMedia never resets it, so it carries across reloads.
     */
    public static int mediaCount = 0;
    /**
     * Null until setupAdapter first runs; the event handlers call setupAdapter instead of
     * notifyDataSetChanged while it is still null.
     */
    public AlbumAdapter adapter;
    /**
     * Static so the static helpers and setupAdapter reach it through the class name; onCreate
     * reassigns it, so it holds the view of the most recently created instance.
     */
    public static RecyclerView recyclerView;
    /**
     * Built by loadMedia as a flat run of month header Albums, each followed by that month's
     * MediaItems; removeMedia relies on this header-then-items layout when it checks an item's
     * neighbours.
     */
    public static List<Object> gridItems = new ArrayList<>();
    /**
     * Filled by loadMedia with the same header-then-items sequence as gridItems, but as a separate
     * list; it is what loadMedia returns.
     */
    public static List<Object> monthItems = new ArrayList<>();
    /**
     * Keyed by month label, in insertion order; loadMedia fills keys in cursor order, and
     * addMediaFile re-sorts the keys through sortMonthKeys whenever a new month appears.
     */
    public static LinkedHashMap<String, ArrayList<MediaItem>> mediaByMonth;
    /**
     * Keyed by MediaStore bucket name; loadMedia turns each non-empty list into one album, and
     * addMediaFile appends to it or starts a new folder.
     */
    public static LinkedHashMap<String, ArrayList<MediaItem>> mediaByFolder;
    /**
     * Each value is an "images,videos" count string for a month label, rewritten by
     * removeFromMonth after every removal.
     */
    public static LinkedHashMap<String, String> monthCounts = new LinkedHashMap<String, String>();
    /**
     * loadMedia resets it to an empty map; removeMedia only touches it when the item's month label
     * is already a key.
     */
    public static Map<String, ArrayList<MediaItem>> monthGroups = new TreeMap<String, ArrayList<MediaItem>>();
    /**
     * Reassigned to a fresh copy of albums after each change rather than cleared, so anyone
     * holding the previous list keeps the old contents; addMediaFile and removeMedia edit it
     * directly.
     */
    public static List<Album> albumSnapshot = new ArrayList<Album>();
    /**
     * Kept in MediaTimeComparator order by addMediaFile and shrunk by removeMedia; loadMedia
     * resets it to empty.
     */
    public static ArrayList<MediaItem> allMedia = new ArrayList<MediaItem>();
    /**
     * Published by loadMedia for other screens: mediaList is the month-header grid the picker
     * shows, allItems and allMediaList the flat image list the vault screens filter.
     */
    public static List<Object> mediaList = new ArrayList<>();
    /**
     * allItems and allMediaList are built as two separate copies of the same entries, so removing
     * from one leaves the other unchanged.
     */
    public static List<Object> allItems = new ArrayList<>();
    public static List<Object> allMediaList = new ArrayList<>();
    /**
     * loadMedia sets this to false at the start of every load.
     */
    public static boolean loaded = false;
    /**
     * Backing list of the adapter. After loadMedia its index 0 is null, the create-album tile, and
     * the event handlers insert new albums at index 1 to keep them right behind it. The handlers
     * mutate this list in place, so notifyDataSetChanged is enough, but loadMedia replaces the
     * object, which is why refreshOnUi builds a new adapter.
     */
    public List<Album> albums = new ArrayList<>();
    /**
     * Shown instead of the grid whenever albums is empty.
     */
    public static LinearLayout noDataLayout;
    /**
     * Anchor view for the popup menu built in showMainMenu.
     */
    public ImageView menuButton;

    /**
     * The month name comes from the default locale, in the "MMM yyyy" form loadMedia keys months
     * with. A new formatter is built on each call because SimpleDateFormat is not thread-safe.
     */
    public static String formatMonth(long timestamp) {
        // Uses the same pattern as loadMedia's formatter, so labels produced here and there match
        // as keys of mediaByMonth.
        return new SimpleDateFormat("MMM yyyy").format(new Date(timestamp));
    }

    /**
     * Registers one file in allMedia, mediaByMonth, mediaByFolder and albumSnapshot. It needs
     * loadMedia to have run first, because both maps start out null. Type 1 marks the item as an
     * image, matching how removeFromMonth counts types, and the date is stored as milliseconds
     * from lastModified, the same unit loadMedia stores after converting seconds.
     */
    public static void addMediaFile(File file) {
        MediaItem mediaItem = new MediaItem();
        mediaItem.setType(1);
        mediaItem.setPath(file.getPath());
        mediaItem.setName(file.getName());
        mediaItem.setDateModified(String.valueOf(file.lastModified()));
        String monthLabel = formatMonth(file.lastModified());
        // The file must have a parent directory, because its name becomes the folder key and album
        // name.
        String folderName = file.getParentFile().getName();
        mediaItem.setFolderName(folderName);

        // Only allMedia is guarded against a second copy; the month and folder lists below get the
        // item either way. Re-sorting after each add keeps allMedia in MediaTimeComparator order.
        if (!allMedia.contains(mediaItem)) {
            allMedia.add(mediaItem);
            sortByTime(allMedia);
        }

        // An existing month list is appended to and then re-sorted; putting it back stores the
        // same list object under the same key.
        if (mediaByMonth.containsKey(monthLabel)) {
            ArrayList<MediaItem> list = mediaByMonth.get(monthLabel);
            list.add(mediaItem);
            sortByTime(list);
            mediaByMonth.put(monthLabel, list);
        } else {
            // A one-item list needs no sorting, but a new key does: sortMonthKeys rebuilds the map
            // so this month lands in its ordered place rather than at the end.
            ArrayList<MediaItem> list = new ArrayList<>();
            list.add(mediaItem);
            mediaByMonth.put(monthLabel, list);
            sortMonthKeys();
        }

        if (mediaByFolder.containsKey(folderName)) {
            ArrayList<MediaItem> list = mediaByFolder.get(folderName);
            list.add(mediaItem);
            sortByTime(list);
            mediaByFolder.put(folderName, list);
        } else {
            // The new Album shares this very list with mediaByFolder, so later additions to the
            // folder show up in the album as well. It goes to the front of albumSnapshot.
            ArrayList<MediaItem> list = new ArrayList<>();
            list.add(mediaItem);
            mediaByFolder.put(folderName, list);
            Album album = new Album();
            album.setName(folderName);
            album.setItems(list);
            albumSnapshot.add(0, album);
        }
        // Counted on every call, including when allMedia already held the item.
        mediaCount++;
    }

    /**
     * Removes one item from gridItems, from its month's group in monthGroups, from its folder
     * album in albumSnapshot and from allMedia, then lowers mediaCount. When removing the item
     * would leave its month with no entries, the month header in gridItems is dropped too.
     */
    public static void removeMedia(MediaItem mediaItem) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM yyyy");
        Calendar calendar = Calendar.getInstance();
        // Both month labels are taken from the item's own date, in milliseconds.
        calendar.setTimeInMillis(Long.parseLong(mediaItem.getDateModified()));
        Date dateObj = calendar.getTime();
        String monthLabel = sdf.format(dateObj);
        String monthLabel2 = sdf1.format(dateObj);
        int position = albumSnapshot.indexOf(mediaItem);
        boolean found = false;

        // When the direct lookup finds nothing, it falls back to a case-insensitive path search
        // through gridItems and swaps in the grid's own instance, so the removals below act on the
        // stored object.
        if (position == -1) {
            for (int i = 0; i < gridItems.size() && !found; i++) {
                if (gridItems.get(i) instanceof MediaItem) {
                    if (((MediaItem) gridItems.get(i)).getPath().equalsIgnoreCase(mediaItem.getPath())) {
                        found = true;
                        position = i;
                        mediaItem = (MediaItem) gridItems.get(i);
                    }
                }
            }
        }

        // The item is the last grid entry: if the entry before it is a month header, that month
        // holds only this item, so the header goes. Example: for [H1, a, H2, b], removing b at
        // index 3 finds H2 at index 2 and removes it.
        if (position < gridItems.size() && position > -1 && position == gridItems.size() - 1 && gridItems.size() > -1) {
            if (gridItems.get(position - 1) instanceof Album) {
                gridItems.remove(position - 1);

                if (monthItems.contains(monthLabel)) {
                    monthItems.remove(monthLabel);
                } else if (monthItems.contains(monthLabel2)) {
                    monthItems.remove(monthLabel2);
                }
            }
        } else if (position < gridItems.size() && position > -1) {
            if (gridItems.get(position - 1) instanceof Album) {
                if (gridItems.get(position + 1) instanceof Album) {
                    gridItems.remove(position - 1);
                    if (monthItems.contains(monthLabel)) {
                        monthItems.remove(monthLabel);
                    } else if (monthItems.contains(monthLabel2)) {
                        monthItems.remove(monthLabel2);
                    }
                }
            }
        }

        // The group is looked up under the first label, then the second, and at most one of them
        // is edited.
        if (monthGroups.containsKey(monthLabel)) {
            removeFromMonth(mediaItem, monthLabel);
        } else if (monthGroups.containsKey(monthLabel2)) {
            removeFromMonth(mediaItem, monthLabel2);
        }

        // A probe Album carrying only a name is used for the lookup. The name comes from the
        // item's folder name, or from its parent directory when that is empty.
        Album albumItem = new Album();
        albumItem.setName(TextUtils.isEmpty(mediaItem.getFolderName()) ? new File(mediaItem.getPath()).getParentFile().getName() : mediaItem.getFolderName());

        if (albumSnapshot.contains(albumItem)) {
            int index = albumSnapshot.indexOf(albumItem);
            ArrayList<MediaItem> mediaList = albumSnapshot.get(index).getItems();
            if (mediaList.contains(mediaItem)) {
                mediaList.remove(mediaItem);
            }
            // An album left with no items is dropped from the snapshot altogether.
            if (albumSnapshot.get(index).getItems().size() == 0) {
                albumSnapshot.remove(index);
            }
        }
        // Removal is by object, not by index, so the item is still found after a header before it
        // has been removed and everything has shifted down by one.
        gridItems.remove(mediaItem);
        allMedia.remove(mediaItem);

        // Lowered by one on every call, even if the item was not found in any list.
        decrementCount(1);
    }

    /**
     * The caller must have checked that monthLabel is a key, because the list is used without a
     * null check. The counts are recomputed over what remains and are written even after the key
     * is removed. Example: with types 1, 1 and 2 left after removing an image, the value becomes
     * "2,1"; removing the only item gives "0,0".
     */
    public static void removeFromMonth(MediaItem item, String monthLabel) {
        ArrayList<MediaItem> list = monthGroups.get(monthLabel);

        if (list.contains(item)) {
            list.remove(item);
        }
        if (list.size() == 0) {
            monthGroups.remove(monthLabel);
        } else {
            monthGroups.put(monthLabel, list);
        }
        int imageCount = 0;
        int videoCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 1) {
                imageCount++;
            } else {
                videoCount++;
            }
        }
        monthCounts.put(monthLabel, imageCount + "," + videoCount);
    }

    /**
     * Sorts in place with the shared comparator instance; the caller's list object is kept.
     */
    public static void sortByTime(ArrayList<MediaItem> list) {
        Collections.sort(list, MediaTimeComparator.INSTANCE);
    }

    /**
     * A LinkedHashMap cannot be sorted in place, so the entries pass through a TreeMap ordered by
     * MonthKeyComparator and are put back in that order. Clearing and refilling the same map
     * object keeps every reference to mediaByMonth valid.
     */
    public static void sortMonthKeys() {
        Map<String, ArrayList<MediaItem>> sortedMap = new TreeMap<>(MonthKeyComparator.INSTANCE);
        sortedMap.putAll(mediaByMonth);
        mediaByMonth.clear();
        mediaByMonth.putAll(sortedMap);
    }

    /**
     * Static bridge that the menu button's listener calls to open the popup menu on the given
     * activity.
     */
    public static void showMenuFor(CSGPG3198_3198_GalleryFolderMainActivity activity) {
        activity.showMainMenu();
    }

    /**
     * Plain subtraction with no lower bound applied.
     */
    public static void decrementCount(int amount) {
        mediaCount = mediaCount - amount;
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when the ad manager calls onComplete; super.onBackPressed is not
        // called.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.adVisibleFlag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are wired and subscriptions registered here; data is loaded in onResume, not here.
        setContentView(R.layout.csgpg3198_3198_gallery_folder_main);

        TextView title = findViewById(R.id.csgpg3198_3198_title);
        title.setText("Albums");
        recyclerView = (RecyclerView) findViewById(R.id.csgpg3198_3198_recyclerView);
        noDataLayout = (LinearLayout) findViewById(R.id.csgpg3198_3198_lout_no_data);
        menuButton = findViewById(R.id.csgpg3198_3198_menu);
        ((ImageView) findViewById(R.id.csgpg3198_3198_itm_select)).setVisibility(android.view.View.GONE);

        menuButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                showMenuFor(CSGPG3198_3198_GalleryFolderMainActivity.this);
            }
        });

        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBackPressed();
            }
        });

        // Each subscription is registered under this activity through addSubscription. Each one
        // observes on the main thread so that its handler can touch views directly.
        subscribeFolderChanges();
        subscribeDeleteEvents();
        subscribeAlbumScan();
        subscribeScanEvents();
        subscribeImageSaved();
        loadBanner();

        // The photo, video and recent tabs all start their screen only after the interstitial
        // callback, with no transition, and then finish this one, so tabs replace each other
        // instead of stacking.
        findViewById(R.id.csgpg3198_3198_ll_photo).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                AdManager.getInstance(CSGPG3198_3198_GalleryFolderMainActivity.this).showInterstitialIn(CSGPG3198_3198_GalleryFolderMainActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(CSGPG3198_3198_GalleryFolderMainActivity.this, CSGPG3198_3198_GalleryPhotoMainActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, AdManager.adVisibleFlag);
            }
        });

        findViewById(R.id.csgpg3198_3198_ll_video).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                AdManager.getInstance(CSGPG3198_3198_GalleryFolderMainActivity.this).showInterstitialIn(CSGPG3198_3198_GalleryFolderMainActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(CSGPG3198_3198_GalleryFolderMainActivity.this, CSGPG3198_3198_VideoMainActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, AdManager.adVisibleFlag);
            }
        });

        findViewById(R.id.csgpg3198_3198_ll_recent).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                AdManager.getInstance(CSGPG3198_3198_GalleryFolderMainActivity.this).showInterstitialIn(CSGPG3198_3198_GalleryFolderMainActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(CSGPG3198_3198_GalleryFolderMainActivity.this, CSGPG3198_3198_RecentMainActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, AdManager.adVisibleFlag);
            }
        });
    }

    @Override
    public void onResume() {
        // The whole list is rebuilt each time the screen comes back, so changes made on other
        // screens appear; the MediaStore query in loadMedia runs on the main thread.
        reloadAll();
        super.onResume();
    }

    /**
     * Only the settings entry is handled; returning false for anything else leaves other items to
     * default handling.
     */
    public final void showMainMenu() {
        PopupMenu popupMenu = new PopupMenu(this, menuButton);
        popupMenu.getMenuInflater().inflate(R.menu.csgpg3198_3198_main, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.csgpg3198_3198_menu_setting) {
                    // The intent is final so the ad callback can launch it later.
                    final Intent intent = new Intent(CSGPG3198_3198_GalleryFolderMainActivity.this, CSGPG3198_3198_SettingAppActivity.class);
                    AdManager.getInstance(CSGPG3198_3198_GalleryFolderMainActivity.this).showInterstitialIn(CSGPG3198_3198_GalleryFolderMainActivity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            startActivity(intent);
                        }
                    }, AdManager.adVisibleFlag);
                    return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Removes every item whose path matches a deleted path, ignoring case, from every album in
     * albums. Albums that become empty are removed, and the grid, empty view and albumSnapshot are
     * refreshed. The null create tile and albums without items are skipped.
     */
    public void removeDeletedPaths(ArrayList<String> deletedPaths) {
        if (albums == null || albums.size() == 0) {
            return;
        }
        for (int i = 0; i < deletedPaths.size(); i++) {
            for (int j = 0; j < albums.size(); j++) {
                if (albums.get(j) == null) {
                    continue;
                }
                Album albumItem = albums.get(j);
                ArrayList<MediaItem> mediaList = new ArrayList<>();
                // This is the album's own list, so the removals below change the album in place;
                // setItems hands back the same object.
                mediaList = albumItem.getItems();
                if (mediaList == null || mediaList.size() == 0) {
                    continue;
                }
                int k = 0;
                // k only advances when nothing was removed, because a removal shifts the next item
                // into slot k. Once the list is empty the loop ends by itself.
                while (k < mediaList.size()) {
                    if (deletedPaths.get(i).equalsIgnoreCase(mediaList.get(k).getPath())) {
                        mediaList.remove(k);
                        // Stepping j back one lets the outer loop's increment land on the album
                        // that slid into this slot. Example: with [null, A, B], A losing its last
                        // item at j 1 leaves j at 0, and the increment moves it back to 1, which
                        // is now B.
                        if (mediaList.size() == 0) {
                            albums.remove(j);
                            if (j != 0) {
                                j--;
                            }
                        } else {
                            albumItem.setItems(mediaList);
                            albums.set(j, albumItem);
                        }
                    } else {
                        k++;
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Whether albums has entries decides which of the grid and the empty view is visible.
        if (albums != null && albums.size() != 0) {
            recyclerView.setVisibility(android.view.View.VISIBLE);
            noDataLayout.setVisibility(android.view.View.GONE);
        } else {
            recyclerView.setVisibility(android.view.View.GONE);
            noDataLayout.setVisibility(android.view.View.VISIBLE);
        }
        // The snapshot is refreshed as a new copy of the edited albums.
        albumSnapshot = new ArrayList<>();
        albumSnapshot.addAll(albums);
    }

    /**
     * Handles a scan of one folder. It builds items for the listed paths that still exist, sorts
     * them newest first, and then either merges them into the album whose name matches the event's
     * folder name, ignoring case, or inserts a new album at index 1. Removed paths are applied
     * afterwards. distinct() lets through only events not equal to one already seen on this
     * subscription.
     */
    public final void subscribeScanEvents() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(MediaScanEvent.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).distinct()
                .subscribe(new io.reactivex.functions.Consumer<MediaScanEvent>() {
                    @Override
                    public void accept(MediaScanEvent event) {
                        if (event.getPaths() != null && event.getPaths().size() != 0) {
                            ArrayList<String> paths = new ArrayList<>();
                            paths = event.getPaths();
                            if (paths == null) {
                                paths = new ArrayList<>();
                            }
                            // Nothing is added unless the scanned folder still exists; paths whose
                            // files are gone are skipped one by one.
                            File dir = new File(event.getFolderPath());
                            if (dir.exists()) {
                                ArrayList<MediaItem> mediaList = new ArrayList<>();
                                for (int i = 0; i < paths.size(); i++) {
                                    File file = new File(paths.get(i));
                                    if (file.exists()) {
                                        MediaItem mediaItem = new MediaItem();
                                        mediaItem.setPath(file.getPath());
                                        mediaItem.setName(file.getName());
                                        mediaItem.setFolderName(dir.getName());
                                        mediaList.add(mediaItem);
                                    }
                                }
                                if (mediaList.size() != 0) {
                                    // Each date is cut to minute precision by formatting it and
                                    // parsing it back, so two files changed within the same minute
                                    // compare equal and keep their order, since Collections.sort
                                    // is stable. Comparing d2 to d1 puts the newest first.
                                    Collections.sort(mediaList, new Comparator<MediaItem>() {
                                        @Override
                                        public int compare(MediaItem o1, MediaItem o2) {
                                            File f1 = new File(o1.getPath());
                                            File f2 = new File(o2.getPath());
                                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                                            String dateOne = sdf.format(f1.lastModified());
                                            String dateTwo = sdf.format(f2.lastModified());
                                            Date d1 = null;
                                            Date d2 = null;
                                            try {
                                                d1 = sdf.parse(dateOne);
                                                d2 = sdf.parse(dateTwo);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            return d2.compareTo(d1);
                                        }
                                    });
                                    Album albumItem = new Album();
                                    albumItem.setName(event.getFolderName());
                                    albumItem.setItems(mediaList);
                                    albumItem.setPath(dir.getPath());
                                    // On a name match, the scanned items come first and the
                                    // album's existing items are appended after them, so the fresh
                                    // files lead. A null or blank event folder name skips the
                                    // search and always adds a new album.
                                    if (albums != null && albums.size() != 0) {
                                        boolean exists = false;
                                        String folderName = event.getFolderName();
                                        if (folderName != null && !folderName.equalsIgnoreCase("")) {
                                            for (int j = 0; j < albums.size(); j++) {
                                                if (albums.get(j) != null) {
                                                    if (albums.get(j).getName() != null) {
                                                        if (!albums.get(j).getName().equalsIgnoreCase("")) {
                                                            if (albums.get(j).getName().equalsIgnoreCase(folderName)) {
                                                                exists = true;
                                                                ArrayList<MediaItem> existingList = new ArrayList<>();
                                                                existingList.addAll(albums.get(j).getItems());
                                                                mediaList.addAll(existingList);
                                                                albums.get(j).setItems(mediaList);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (!exists) {
                                            try {
                                                albums.add(1, albumItem);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                albums.add(0, albumItem);
                                            }
                                        }
                                    } else {
                                        // With no albums at all, the new album is simply appended,
                                        // and no create tile precedes it.
                                        albums.add(albumItem);
                                    }
                                    // An existing adapter only needs notifying, because it holds
                                    // this same albums list; otherwise one is built.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        setupAdapter();
                                    }
                                    if (albums != null && albums.size() != 0) {
                                        recyclerView.setVisibility(android.view.View.VISIBLE);
                                        noDataLayout.setVisibility(android.view.View.GONE);
                                    } else {
                                        recyclerView.setVisibility(android.view.View.GONE);
                                        noDataLayout.setVisibility(android.view.View.VISIBLE);
                                    }
                                    albumSnapshot = new ArrayList<>();
                                    albumSnapshot.addAll(albums);
                                }
                            }
                        }
                        // This step runs whether or not the added-paths branch above did anything.
                        ArrayList<String> removedPaths = new ArrayList<>();
                        removedPaths = event.getRemovedPaths();
                        if (removedPaths == null || removedPaths.size() == 0) return;
                        removeDeletedPaths(removedPaths);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable err) {
                    }
                }));
    }

    /**
     * Applies a delete result using the same per-path removal loop as removeDeletedPaths, written
     * out inline; a change to one should be mirrored in the other. It returns before any view
     * update when albums is empty.
     */
    public final void subscribeDeleteEvents() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(DeleteResultEvent.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).distinct()
                .subscribe(new io.reactivex.functions.Consumer<DeleteResultEvent>() {
                    @Override
                    public void accept(DeleteResultEvent event) {
                        if (event.getPaths() != null && event.getPaths().size() != 0) {
                            ArrayList<String> paths = new ArrayList<>();
                            paths = event.getPaths();
                            if (albums == null || albums.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < paths.size(); i++) {
                                for (int j = 0; j < albums.size(); j++) {
                                    if (albums.get(j) == null) {
                                        continue;
                                    }
                                    Album albumItem = albums.get(j);
                                    ArrayList<MediaItem> mediaList = new ArrayList<>();
                                    mediaList = albumItem.getItems();
                                    if (mediaList == null || mediaList.size() == 0) {
                                        continue;
                                    }
                                    int k = 0;
                                    // As in removeDeletedPaths, k only moves on when no item was
                                    // removed, and j steps back after an emptied album is dropped.
                                    while (k < mediaList.size()) {
                                        if (paths.get(i).equalsIgnoreCase(mediaList.get(k).getPath())) {
                                            mediaList.remove(k);
                                            if (mediaList.size() == 0) {
                                                albums.remove(j);
                                                if (j != 0) {
                                                    j--;
                                                }
                                            } else {
                                                albumItem.setItems(mediaList);
                                                albums.set(j, albumItem);
                                            }
                                        } else {
                                            k++;
                                        }
                                    }
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (albums != null && albums.size() != 0) {
                                recyclerView.setVisibility(android.view.View.VISIBLE);
                                noDataLayout.setVisibility(android.view.View.GONE);
                            } else {
                                recyclerView.setVisibility(android.view.View.GONE);
                                noDataLayout.setVisibility(android.view.View.VISIBLE);
                            }
                            albumSnapshot = new ArrayList<>();
                            albumSnapshot.addAll(albums);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable err) {
                    }
                }));
    }

    /**
     * loadMedia runs synchronously on the calling thread. The new thread exists only to post
     * refreshOnUi back to the UI thread, so the adapter is bound after the current call returns.
     */
    public final void reloadAll() {
        loadMedia();
        new Thread(new Runnable() {
            public void run() {
                refreshOnUi();
            }
        }).start();
    }

    public void refreshOnUi() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The snapshot is taken from albums as loadMedia just left it, before the adapter
                // is rebuilt over that same list.
                albumSnapshot = new ArrayList<Album>();
                albumSnapshot.addAll(albums);
                setupAdapter();
            }
        });
    }

    /**
     * Resets all shared collections and queries MediaStore for images, in descending DATE_MODIFIED
     * order. Each row becomes a MediaItem filed under its month label and its bucket name. Albums,
     * led by a null create tile, are then built per folder, and month headers with their items are
     * built for gridItems and monthItems. gridItems is published as mediaList and monthItems is
     * returned.
     */
    public final List<Object> loadMedia() {
        mediaByMonth = new LinkedHashMap<String, ArrayList<MediaItem>>();
        mediaByFolder = new LinkedHashMap<String, ArrayList<MediaItem>>();
        monthGroups = new TreeMap<String, ArrayList<MediaItem>>();
        allMedia = new ArrayList<MediaItem>();
        monthItems = new ArrayList<Object>();
        gridItems = new ArrayList<Object>();
        albums = new ArrayList<Album>();
        albumSnapshot = new ArrayList<Album>();
        loaded = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Only these four columns are read: file path, bucket name, modification time and display
        // name.
        String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.DISPLAY_NAME};
        // From Android Q onward the external volume URI is requested by name; older releases use
        // the fixed external images URI.
        Uri uri = sdkVersion >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = getContentResolver().query(uri, projection, null, null, "LOWER(" + MediaStore.Images.Media.DATE_MODIFIED + ") DESC");
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
        // A null cursor leaves the maps empty and keeps allItems and allMediaList unchanged, so
        // albums ends up holding only the null tile.
        if (cursor != null) {
            cursor.moveToFirst();
            ArrayList<MediaItem> entries = new ArrayList<MediaItem>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                // DATE_MODIFIED is in seconds, so it is multiplied by 1000 before formatting and
                // storing; for example, 5 seconds becomes 5000 milliseconds.
                String formattedMonth = sdf.format(dateModified * 1000);

                MediaItem mediaItem = new MediaItem();
                mediaItem.setPath(path);
                mediaItem.setName(displayName);
                mediaItem.setFolderName(bucketName);
                mediaItem.setDateModified(String.valueOf(dateModified * 1000));

                entries.add(mediaItem);

                // Appending in cursor order keeps each month list in query order, and the map keys
                // follow the order in which each month first appears.
                ArrayList<MediaItem> monthList = (mediaByMonth.containsKey(formattedMonth)) ? mediaByMonth.get(formattedMonth) : new ArrayList<MediaItem>();
                if (monthList == null) {
                    monthList = new ArrayList<MediaItem>();
                }
                monthList.add(mediaItem);
                mediaByMonth.put(formattedMonth, monthList);

                // A null bucket name is a valid LinkedHashMap key, so such images are grouped
                // under a null folder key and become an album with a null name.
                ArrayList<MediaItem> folderList = (mediaByFolder.containsKey(bucketName)) ? mediaByFolder.get(bucketName) : new ArrayList<MediaItem>();
                if (folderList == null) {
                    folderList = new ArrayList<MediaItem>();
                }
                folderList.add(mediaItem);
                mediaByFolder.put(bucketName, folderList);

                cursor.moveToNext();
            }
            cursor.close();
            // Both lists are built from the same entries as separate copies.
            allItems = new ArrayList<Object>(entries);
            allMediaList = new ArrayList<Object>(entries);
        }

        Set<String> folderNames = mediaByFolder.keySet();
        ArrayList<String> folderKeys = new ArrayList<String>();
        folderKeys.addAll(folderNames);

        ArrayList<Album> albumList = new ArrayList<Album>();
        albums = new ArrayList<Album>();
        albums.addAll(albumList);
        // The null entry at index 0 is the "create album" tile
        albums.add(0, null);
        // One album per non-empty folder, in the order its folders first appear. Its path is the
        // parent directory of its first item. PermissionUtil.albums is appended to on every load
        // and is not reset here.
        for (int i = 0; i < folderKeys.size(); i++) {
            ArrayList<MediaItem> folderMedia = mediaByFolder.get(folderKeys.get(i));
            if (folderMedia == null || folderMedia.size() == 0) {
                continue;
            }
            Album albumItem = new Album();
            albumItem.setName(folderKeys.get(i));
            albumItem.setItems(folderMedia);
            albumItem.setPath(new File(folderMedia.get(0).getPath()).getParentFile().getPath());
            albums.add(albumItem);
            PermissionUtil.albums.add(albumItem);
            albumSnapshot.add(albumItem);
        }

        Set<String> monthNames = mediaByMonth.keySet();
        ArrayList<String> monthKeys = new ArrayList<String>();
        monthKeys.addAll(monthNames);
        // Each month contributes a header Album followed by its items to both monthItems and
        // gridItems. Example: months with two and one items give [H1, a, b, H2, c], five entries;
        // removeMedia's neighbour checks depend on this layout.
        for (int i = 0; i < monthKeys.size(); i++) {
            ArrayList<MediaItem> monthMedia = mediaByMonth.get(monthKeys.get(i));
            if (monthMedia == null || monthMedia.size() == 0) {
                continue;
            }
            Album album = new Album();
            album.setName(monthKeys.get(i));
            album.setItems(monthMedia);
            albumList.add(album);
            monthItems.add(album);
            monthItems.addAll(monthMedia);
            gridItems.add(album);
            gridItems.addAll(monthMedia);
        }
        // mediaList becomes the same object as gridItems, so later edits to gridItems, such as
        // those in removeMedia, are visible through mediaList.
        mediaList = gridItems;
        return monthItems;
    }

    /**
     * The paths of a folder change are treated as removed files and passed to removeDeletedPaths;
     * an event without paths does nothing.
     */
    public final void subscribeFolderChanges() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(FolderChangedEvent.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).distinct().subscribe(new io.reactivex.functions.Consumer<FolderChangedEvent>() {
            @Override
            public void accept(FolderChangedEvent event) {
                if (event.getPaths() == null || event.getPaths().size() == 0) return;
                ArrayList<String> deletedPaths = new ArrayList<>();
                deletedPaths = event.getPaths();
                removeDeletedPaths(deletedPaths);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable err) {
            }
        }));
    }

    /**
     * Adds a newly saved image. It ignores a blank path or a missing file, prepends the item to
     * the first album whose name matches the event's folder name ignoring case, then offers a
     * one-item album for insertion at index 1. Views and albumSnapshot are refreshed afterwards.
     */
    public final void subscribeImageSaved() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(ImageSavedEvent.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).distinct()
                .subscribe(new io.reactivex.functions.Consumer<ImageSavedEvent>() {
                    @Override
                    public void accept(ImageSavedEvent event) {
                        if (event.getPath() == null || event.getPath().equalsIgnoreCase("")) {
                            return;
                        }
                        File file = new File(event.getPath());
                        SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM yyyy");
                        if (!file.exists()) return;
                        ArrayList<MediaItem> mediaList = new ArrayList<MediaItem>();
                        MediaItem mediaItem = new MediaItem();
                        sdfMonth.format(file.lastModified());
                        mediaItem.setPath(file.getPath());
                        mediaItem.setName(file.getName());
                        mediaItem.setFolderName(event.getFolderName());
                        if (albums != null && albums.size() != 0) {
                            for (int i = 0; i < albums.size(); i++) {
                                if (albums.get(i) == null) continue;
                                try {
                                    // Albums or events without a name cannot match and are
                                    // skipped.
                                    if (albums.get(i).getName() == null || event.getFolderName() == null) {
                                        continue;
                                    }
                                    if (albums.get(i).getName().equalsIgnoreCase(event.getFolderName())) {
                                        // A copy of the album's list with the new item in front
                                        // replaces the old list, so the newest image leads the
                                        // album.
                                        ArrayList<MediaItem> existingMedia = new ArrayList<MediaItem>();
                                        existingMedia.addAll(albums.get(i).getItems());
                                        existingMedia.add(0, mediaItem);
                                        albums.get(i).setItems(existingMedia);
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // An empty albums list is replaced by a new empty one, and the insert
                            // below is then skipped, so the empty view is shown.
                            albums = new ArrayList<Album>();
                        }
                        Album albumItem = new Album();
                        // The path of the new album always points at the app's folder under the
                        // public Pictures directory, whatever folder the event names.
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + getString(R.string.app_name));
                        // Without an album of that name yet (the first edit), this one is added first.
                        mediaList.add(mediaItem);
                        albumItem.setName(event.getFolderName());
                        albumItem.setItems(mediaList);
                        albumItem.setPath(dir.getPath());
                        // Inserting at index 1 keeps the album just after the create tile; nothing
                        // is inserted when albums is empty.
                        if (!albums.isEmpty() && !albums.contains(albumItem)) albums.add(1, albumItem);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            setupAdapter();
                        }
                        if (albums != null && albums.size() != 0) {
                            recyclerView.setVisibility(android.view.View.VISIBLE);
                            noDataLayout.setVisibility(android.view.View.GONE);
                        } else {
                            recyclerView.setVisibility(android.view.View.GONE);
                            noDataLayout.setVisibility(android.view.View.VISIBLE);
                        }
                        albumSnapshot = new ArrayList<Album>();
                        albumSnapshot.addAll(albums);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable err) {
                    }
                }));
    }

    /**
     * Handles an album scan. It builds items for the listed paths that still exist in the event's
     * folder and sorts them newest first. They go into a new album named after the folder's
     * directory, always inserted at index 1 without merging. albums must already hold at least the
     * create tile.
     */
    public final void subscribeAlbumScan() {
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(AlbumScanEvent.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).distinct()
                .subscribe(new io.reactivex.functions.Consumer<AlbumScanEvent>() {
                    @Override
                    public void accept(AlbumScanEvent event) {
                        if (event.getPaths() != null && event.getPaths().size() != 0) {
                            ArrayList<String> paths = new ArrayList<String>();
                            paths = event.getPaths();
                            if (paths == null) paths = new ArrayList<String>();
                            File dir = new File(event.getFolderPath());
                            // A missing folder ends handling at once, before any view update.
                            if (!dir.exists()) return;
                            ArrayList<MediaItem> mediaList = new ArrayList<MediaItem>();
                            for (int i = 0; i < paths.size(); i++) {
                                File file = new File(paths.get(i));
                                if (file.exists()) {
                                    MediaItem mediaItem = new MediaItem();
                                    mediaItem.setPath(file.getPath());
                                    mediaItem.setName(file.getName());
                                    mediaItem.setFolderName(dir.getName());
                                    mediaList.add(mediaItem);
                                }
                            }
                            if (mediaList.size() != 0) {
                                // Same minute-precision, newest-first ordering as in
                                // subscribeScanEvents.
                                Collections.sort(mediaList, new Comparator<MediaItem>() {
                                    @Override
                                    public int compare(MediaItem o1, MediaItem o2) {
                                        File f1 = new File(o1.getPath());
                                        File f2 = new File(o2.getPath());
                                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                                        String dateOne = sdf.format(f1.lastModified());
                                        String dateTwo = sdf.format(f2.lastModified());
                                        Date d1 = null;
                                        Date d2 = null;
                                        try {
                                            d1 = sdf.parse(dateOne);
                                            d2 = sdf.parse(dateTwo);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        return d2.compareTo(d1);
                                    }
                                });
                                Album albumItem = new Album();
                                albumItem.setName(dir.getName());
                                albumItem.setItems(mediaList);
                                albumItem.setPath(dir.getPath());
                                albums.add(1, albumItem);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    setupAdapter();
                                }
                                if (albums != null && albums.size() != 0) {
                                    recyclerView.setVisibility(android.view.View.VISIBLE);
                                    noDataLayout.setVisibility(android.view.View.GONE);
                                } else {
                                    recyclerView.setVisibility(android.view.View.GONE);
                                    noDataLayout.setVisibility(android.view.View.VISIBLE);
                                }
                                albumSnapshot = new ArrayList<Album>();
                                albumSnapshot.addAll(albums);
                                // Removed paths are applied only when at least one scanned file
                                // existed, because this step sits inside that branch.
                                ArrayList<String> deletedPaths = new ArrayList<String>();
                                deletedPaths = event.getRemovedPaths();
                                if (deletedPaths == null || deletedPaths.size() == 0) return;
                                removeDeletedPaths(deletedPaths);
                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable err) {
                    }
                }));
    }

    /**
     * Binds a new AlbumAdapter over the albums list itself, not a copy, in a three-column vertical
     * grid. With no albums it only shows the empty view and leaves any existing adapter in place.
     */
    public void setupAdapter() {
        if (albums == null || albums.size() == 0) {
            recyclerView.setVisibility(android.view.View.GONE);
            noDataLayout.setVisibility(android.view.View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(android.view.View.VISIBLE);
        noDataLayout.setVisibility(android.view.View.GONE);
        adapter = new AlbumAdapter(this, this.albums);
        CSGPG3198_3198_GalleryFolderMainActivity.recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        CSGPG3198_3198_GalleryFolderMainActivity.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AlbumAdapter.AlbumClickListener() {
            @Override
            public void onItemClick(int position, android.view.View v) {
                // The position indexes albums as it is at click time. A non-null album is handed
                // over through the static FileCopier.selectedAlbum and opens after the ad
                // callback; the null create tile opens the create-album dialog instead.
                if (albums.get(position) != null) {
                    FileCopier.selectedAlbum = null;
                    FileCopier.selectedAlbum = albums.get(position);
                    Intent intent = new Intent(CSGPG3198_3198_GalleryFolderMainActivity.this, CSGPG3198_3198_AlbumImageActivity.class);
                    overridePendingTransition(0, 0);
                    AdManager.getInstance(CSGPG3198_3198_GalleryFolderMainActivity.this).showInterstitialIn(CSGPG3198_3198_GalleryFolderMainActivity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            startActivity(intent);
                        }
                    }, AdManager.adVisibleFlag);
                    return;
                }
                try {
                    showCreateAlbumDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The banner goes into the container in the activity layout.
     */
    public final void loadBanner() {
        AdManager.getInstance(this).showNativeBannerAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_containerbanner));
    }

    /**
     * Opens a dialog that creates a new album folder inside the app's folder under the public
     * Pictures directory. On success the folder is handed to the image selection screen.
     */
    public void showCreateAlbumDialog() {
        final Dialog homeDia = new Dialog(this, R.style.csgpg3198_3198_WideDialog);
        homeDia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        homeDia.setCancelable(true);
        homeDia.setContentView(R.layout.csgpg3198_3198_dialog_album_create);
        homeDia.setCanceledOnTouchOutside(true);
        homeDia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        homeDia.getWindow().setGravity(Gravity.CENTER);
        // These views are looked up in the activity layout through this.findViewById, not in the
        // dialog.
        AdManager.getInstance(this).showNativeAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_container), (ImageView) findViewById(R.id.native_space_img), 1);
        final EditText nameEdit = (EditText) homeDia.findViewById(R.id.csgpg3198_3198_edt_name);
        ((RelativeLayout) homeDia.findViewById(R.id.csgpg3198_3198_btn_ok)).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String name = nameEdit.getText().toString().trim();
                // An empty or all-blank name is refused and the dialog stays open.
                if (name == null || name.isEmpty()) {
                    Toast.makeText(CSGPG3198_3198_GalleryFolderMainActivity.this, "Please enter album name", Toast.LENGTH_SHORT).show();
                    return;
                }
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + getString(R.string.app_name));
                // The app's parent folder is created first when missing; the result of mkdir is
                // not checked.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File newFolder = new File(dir.getPath() + "/" + nameEdit.getText().toString());
                if (!newFolder.exists()) {
                    // A folder that cannot be made (a name with a separator, storage refused) is
                    // refused like an empty name, and the dialog stays open.
                    if (!newFolder.mkdir()) {
                        Toast.makeText(CSGPG3198_3198_GalleryFolderMainActivity.this, "Failed to create album", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The new folder path is passed to the media scanner with no MIME types, and
                    // the completion callback does nothing.
                    MediaScannerConnection.scanFile(CSGPG3198_3198_GalleryFolderMainActivity.this, new String[]{newFolder.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                    Toast.makeText(CSGPG3198_3198_GalleryFolderMainActivity.this, "Album created", Toast.LENGTH_SHORT).show();
                    // The dialog is dismissed, and the new folder's path is passed as the "Folder"
                    // extra to the image selection screen.
                    Intent intent = new Intent(CSGPG3198_3198_GalleryFolderMainActivity.this, CSGPG3198_3198_ImageSelectActivity.class);
                    intent.putExtra("Folder", newFolder.getPath());
                    homeDia.dismiss();
                    startActivity(intent);
                    return;
                }
                // Reached when the folder already exists; unlike an empty name, this case closes
                // the dialog.
                Toast.makeText(CSGPG3198_3198_GalleryFolderMainActivity.this, "Album name exists, failed to create", Toast.LENGTH_SHORT).show();
                homeDia.dismiss();
            }
        });
        ((RelativeLayout) homeDia.findViewById(R.id.csgpg3198_3198_btn_cancel)).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                homeDia.dismiss();
            }
        });
        homeDia.show();
    }

}
