/*
 * Drives the album list screen as a user would, through the AppTestBase helpers. Each test saves
 * Album rows and, where needed, files under external storage, then opens the screen past the
 * calculator pad. It then taps rows, the options panel, dialogs and drawer items, and checks the
 * database, the files and the list. Row helpers run the main looper before reading, so the
 * RecyclerView has laid out its rows. Steps whose work finishes off the main thread poll with
 * waitFor instead of a single idle.
 */
package com.torlaren.privatealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class AlbumActivityTest extends AppTestBase {

    /**
     * findViewByPosition returns null for a position that is not laid out, so callers only ask for
     * rows that are on screen, such as position 0.
     */
    private static View row(Activity activity, int position) {
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.album_recuclerView);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Reads the text of a child view of the row by its id; it fails with a NullPointerException if
     * that row is not laid out.
     */
    private static String rowText(Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items rather than the laid-out views, so it gives 0 for an empty list
     * without touching any row.
     */
    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.album_recuclerView)).getAdapter().getItemCount();
    }

    /** Types a name into the app's name dialog and confirms it. */
    private static void answerNameDialog(String name) {
        // The name dialog is taken as the latest dialog shown, and its first EditText found
        // depth-first in the window receives the name before the positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findOf(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * album_right is the row's options button; tapping it makes the alertView panel visible, as
     * the rename test checks.
     */
    private static void openOptions(Activity activity, int position) {
        row(activity, position).findViewById(R.id.album_right).performClick();
        idle();
    }

    /**
     * Runs the menu item's action as though the user chose it in the drawer, then lets the main
     * looper handle the switch.
     */
    private static void chooseDrawerItem(Activity activity, int id) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * The second save stores the count of 3 on the row that already exists. The video album must
     * not appear, because the screen opens on photo albums, and the count is shown in parentheses,
     * so 3 becomes "(3)".
     */
    @Test
    public void listsPhotoAlbumsWithNameAndCount() {
        Album trip = saveAlbum("Trip", true);
        trip.setPhotoNum(3);
        trip.save();
        saveAlbum("Clips", false);

        AlbumActivity activity = open(AlbumActivity.class, null).get();

        assertEquals(1, rows(activity));
        assertEquals("Trip", rowText(activity, 0, R.id.album_name));
        assertEquals("(3)", rowText(activity, 0, R.id.album_num));
    }

    /**
     * An empty name only shows the toast and adds no row. "Holiday" is stored as a photo album
     * whose folder is the photo directory plus the name with "-0/" appended, and it appears as the
     * only row with "(0)".
     */
    @Test
    public void addButtonSavesAndListsANewAlbumButNotAnEmptyName() {
        AlbumActivity activity = open(AlbumActivity.class, null).get();

        tap(activity, R.id.add_bu);
        answerNameDialog("");
        assertEquals(app.getString(R.string.entered), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity));

        tap(activity, R.id.add_bu);
        answerNameDialog("Holiday");

        List<Album> saved = DataSupport.where("isPhoto = ?", "1").limit(9).find(Album.class);
        assertEquals(1, saved.size());
        assertEquals("Holiday", saved.get(0).getTitle());
        assertEquals(AlbumActivity.SAVED_IMAGE_DIR_PATH + "Holiday-0/", saved.get(0).getPath());
        assertEquals("Holiday", rowText(activity, 0, R.id.album_name));
        assertEquals("(0)", rowText(activity, 0, R.id.album_num));
    }

    /**
     * In video mode the title changes, the saved video album is listed, and an added album is
     * stored with isPhoto "-1", so there are 2 with Clips. Switching back lists only Trip, so
     * video albums never leak into the photo list.
     */
    @Test
    public void drawerSwitchesBetweenPhotoAndVideoAlbums() {
        saveAlbum("Trip", true);
        saveAlbum("Clips", false);
        AlbumActivity activity = open(AlbumActivity.class, null).get();
        TextView title = (TextView) activity.findViewById(R.id.album_title);

        chooseDrawerItem(activity, R.id.nav_2);
        assertEquals(app.getString(R.string.video), title.getText().toString());
        assertEquals("Clips", rowText(activity, 0, R.id.album_name));
        tap(activity, R.id.add_bu);
        answerNameDialog("Films");
        assertEquals(2, DataSupport.where("isPhoto = ?", "-1").limit(9).find(Album.class).size());

        chooseDrawerItem(activity, R.id.nav_1);
        assertEquals(app.getString(R.string.photo), title.getText().toString());
        assertEquals(1, rows(activity));
        assertEquals("Trip", rowText(activity, 0, R.id.album_name));
    }

    /**
     * The rename is offered through alert_3. An empty name is refused with the same toast as when
     * adding, while a real name is saved to the same database id and shown in the row.
     */
    @Test
    public void renameSavesTheNewNameButNotAnEmptyOne() {
        Album album = saveAlbum("Trip", true);
        AlbumActivity activity = open(AlbumActivity.class, null).get();

        openOptions(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alertView).getVisibility());
        tap(activity, R.id.alert_3);
        answerNameDialog("");
        assertEquals(app.getString(R.string.entered), ShadowToast.getTextOfLatestToast());

        openOptions(activity, 0);
        tap(activity, R.id.alert_3);
        answerNameDialog("Summer");

        assertEquals(app.getString(R.string.Successfully_modified), ShadowToast.getTextOfLatestToast());
        assertEquals("Summer", DataSupport.find(Album.class, album.getId()).getTitle());
        assertEquals("Summer", rowText(activity, 0, R.id.album_name));
    }

    /**
     * Cancel leaves the options panel open and the photo file in place. Sure starts the removal,
     * and waitFor polls until the list is empty before the row and the folder are checked.
     */
    @Test
    public void deletingAPhotoAlbumAsksFirstThenRemovesRowAndFolder() throws Exception {
        Album album = saveAlbum("Trip", true);
        File photo = writeFile(new File(storage(album.getPath()), "a.jpg"), "jpg");
        AlbumActivity activity = open(AlbumActivity.class, null).get();

        openOptions(activity, 0);
        tap(activity, R.id.alert_1);
        tapDialog(app.getString(R.string.cancel));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alertView).getVisibility());
        assertTrue(photo.exists());

        tap(activity, R.id.alert_1);
        tapDialog(app.getString(R.string.sure));
        waitFor(() -> rows(activity) == 0);

        assertNull(DataSupport.find(Album.class, album.getId()));
        assertFalse(storage(album.getPath()).exists());
    }

    /**
     * Calls deleteItem the way the adapter does. Afterwards position 0 holds Work, and the rename
     * must reach Work's id, so the options map the position to the current list and not to the one
     * from before the delete.
     */
    @Test
    public void afterTheAdapterDeletesAnAlbumTheOptionsActOnTheRowShown() {
        Album trip = saveAlbum("Trip", true);
        Album work = saveAlbum("Work", true);
        AlbumActivity activity = open(AlbumActivity.class, null).get();

        activity.deleteItem(0);
        tapDialog(app.getString(R.string.sure));
        assertNull(DataSupport.find(Album.class, trip.getId()));
        assertEquals("Work", rowText(activity, 0, R.id.album_name));

        openOptions(activity, 0);
        tap(activity, R.id.alert_3);
        answerNameDialog("Office");
        assertEquals("Office", DataSupport.find(Album.class, work.getId()).getTitle());
    }

    /**
     * Deleting a video album must also remove the Video rows whose parentID is the album's id,
     * along with their files and the folder.
     */
    @Test
    public void deletingAVideoAlbumRemovesItsVideosRowsAndFolder() throws Exception {
        Album album = saveAlbum("Clips", false);
        File file = writeFile(new File(storage(album.getPath()), "v.mp4"), "mp4");
        Video video = new Video();
        video.setParentID(album.getId());
        video.setVideoPath(file.getPath());
        video.save();
        AlbumActivity activity = open(AlbumActivity.class, null).get();
        chooseDrawerItem(activity, R.id.nav_2);

        openOptions(activity, 0);
        tap(activity, R.id.alert_1);
        tapDialog(app.getString(R.string.sure));
        waitFor(() -> rows(activity) == 0);

        assertNull(DataSupport.find(Album.class, album.getId()));
        assertNull(DataSupport.find(Video.class, video.getId()));
        assertFalse(file.exists());
        assertFalse(storage(album.getPath()).exists());
    }

    /**
     * Storage is mounted and the permissions are granted before the screen starts. A gallery pick
     * returned as a file Uri must be copied into the book/page folder and must mark the album's
     * cover as set by hand.
     */
    @Test
    public void newCoverIsCopiedFromTheGalleryOrTakenWithTheCamera() throws Exception {
        grantPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Album album = saveAlbum("Trip", true);
        File picked = writeFile(storage("/DCIM/picked.jpg"), "picked");
        AlbumActivity activity = open(AlbumActivity.class, null).get();

        openOptions(activity, 0);
        tap(activity, R.id.alert_2);
        tapDialog(app.getString(R.string.Album));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Album saved = DataSupport.find(Album.class, album.getId());
        assertTrue(saved.getIshaveSet());
        File cover = new File(saved.getImagePath());
        assertEquals(storage("/xinwen/calculator/book/page"), cover.getParentFile());
        assertTrue(cover.exists());

        openOptions(activity, 0);
        tap(activity, R.id.alert_2);
        tapDialog(app.getString(R.string.camera));
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes the picture where the app asked it to.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = writeFile(storage("/xinwen/calculator/book/page/" + output.getLastPathSegment()), "camera");
        cover.delete();
        // After the camera result, the album's cover path must be the file named by the
        // EXTRA_OUTPUT Uri.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());

        assertEquals(photo.getPath(), DataSupport.find(Album.class, album.getId()).getImagePath());
    }

    /**
     * Without granted permissions the screen asks on start with request code 1. The started
     * activity read right after is discarded, so the final assertNull only sees what the cover
     * step starts. After a denial, choosing the gallery only shows the toast.
     */
    @Test
    public void newCoverWithoutStoragePermissionOnlyTellsSo() {
        saveAlbum("Trip", true);
        AlbumActivity activity = open(AlbumActivity.class, null).get();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});

        openOptions(activity, 0);
        tap(activity, R.id.alert_2);
        tapDialog(app.getString(R.string.Album));

        assertEquals(app.getString(R.string.open), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * nav_3 opens PassWordActivity, nav_4 wraps a mailto SENDTO intent in a chooser, and nav_5
     * opens the market page for this package.
     */
    @Test
    public void drawerOpensPasswordScreenFeedbackMailAndRating() {
        AlbumActivity activity = open(AlbumActivity.class, null).get();

        chooseDrawerItem(activity, R.id.nav_3);
        assertEquals(PassWordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        chooseDrawerItem(activity, R.id.nav_4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        chooseDrawerItem(activity, R.id.nav_5);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so the screen must catch it and show its toast.
        shadowOf(app).checkActivities(true);
        chooseDrawerItem(activity, R.id.nav_5);
        assertEquals("Couldn't launch the market !", ShadowToast.getTextOfLatestToast());
    }
}
