/*
 * Tests the photo album screen and the photo viewer. openAlbum stores an album row and fills its
 * folder with files, then opens DetailActivity with the extras the album list sends. The album and
 * folder fields it sets are what the assertions and waitFor conditions check against. Picks from
 * the content picker are copied by a worker, so the tests poll with waitFor until the album row or
 * a toast shows the work is done. Results from the viewer are fed back through receiveResult to
 * check that the grid and the stored count follow.
 */
package com.torlaren.privatealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class DetailActivityTest extends AppTestBase {

    /**
     * Set by openAlbum. The waitFor lambdas read them later, so they are fields rather than
     * locals.
     */
    private Album album;
    private File folder;

    /** A photo album with the given files in its folder, opened as the album list opens it. */
    private DetailActivity openAlbum(String... files) throws Exception {
        grantPermissions();
        album = saveAlbum("Trip", true);
        folder = storage(album.getPath());
        for (String name : files) {
            // Each file holds its own name as content, which is enough for listing, copying and
            // deleting.
            writeFile(new File(folder, name), name);
        }
        // isPhoto true picks the photo variant. The id lets the screen update this album's row.
        Intent intent = new Intent(app, DetailActivity.class).putExtra("imagePath", album.getPath())
                .putExtra("title", album.getTitle()).putExtra("id", album.getId()).putExtra("isPhoto", true);
        return open(DetailActivity.class, intent).get();
    }

    @Test
    public void showsAlbumPhotosAndAddsPicksFromThePicker() throws Exception {
        DetailActivity activity = openAlbum("a.jpg", "b.png", "c.jpeg", "notes.txt");
        // Only the three image files are listed; notes.txt is left out.
        assertEquals(3, grid(activity).getAdapter().getCount());

        tap(activity, R.id.floatBu);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picker runs outside the app, so opening it must not lock the app on the way out.
        assertFalse("opening the picker does not lock the app", activity.getShouldShowCalcu());
        File first = writeFile(storage("/DCIM/p1.jpg"), "p1");
        File second = writeFile(storage("/DCIM/p2.jpg"), "p2");
        // Two picks travel as clip data, the multi-pick form of the picker's answer.
        ClipData picks = ClipData.newRawUri(null, Uri.fromFile(first));
        picks.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent answer = new Intent();
        answer.setClipData(picks);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, answer);
        // The worker fills the grid's list as it copies; the album row is saved once it is done.
        waitFor(() -> DataSupport.find(Album.class, album.getId()).getPhotoNum() == 5);

        Album saved = DataSupport.find(Album.class, album.getId());
        // 3 photos already there plus 2 picks gives 5 in the grid.
        assertEquals(5, grid(activity).getAdapter().getCount());
        // The album's stored image path points at a copy inside the album folder.
        assertEquals(folder, new File(saved.getImagePath()).getParentFile());
        // 6 files: the 5 images plus notes.txt.
        assertEquals(6, folder.list().length);

        // Then the originals may go.
        waitFor(() -> first.exists() && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the offer deletes the two originals from /DCIM.
        tapDialog(app.getString(R.string.sure));
        waitFor(() -> !first.exists() && !second.exists());

        tap(activity, R.id.detail_back_bu);
        // Going back hands the album list the new count (5) and the image path now stored on the
        // album row.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra("num", 0));
        assertEquals(saved.getImagePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void aPickThatCannotBeCopiedIsReportedAndTheOriginalsAreNotOffered() throws Exception {
        // An empty album keeps the grid at 0, so any listed photo would come from a successful
        // copy.
        DetailActivity activity = openAlbum();
        // The album's folder is gone, so nothing can be written there.
        folder.delete();
        tap(activity, R.id.floatBu);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File original = writeFile(storage("/DCIM/p1.jpg"), "p1");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(original)));
        // The copy fails and a toast reports it.
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.failed)));

        // No offer to delete originals appears, so the original stays.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(original.exists());
        assertEquals(0, grid(activity).getAdapter().getCount());
    }

    @Test
    public void editModeExportsAndDeletesTheSelection() throws Exception {
        DetailActivity activity = openAlbum("a.jpg", "b.jpg", "c.jpg");
        GridView grid = grid(activity);

        // Edit mode shows the bottom bar and hides the add button.
        tap(activity, R.id.detail_edit_bu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.floatBu).getVisibility());

        tap(activity, R.id.detaile_all);
        tap(activity, R.id.detaile_out);
        // The export waits for this confirmation.
        tapDialog(app.getString(R.string.sure));
        File out = storage("/xmimage");
        waitFor(() -> app.getString(R.string.Export_successful).equals(ShadowToast.getTextOfLatestToast()));
        // All three selected photos are copied to /xmimage.
        assertEquals(3, out.list().length);
        // The first broadcast asks the media scanner to index the export.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Select all again unselects all; a photo picked and unpicked leaves nothing selected.
        tap(activity, R.id.detaile_all);
        grid.performItemClick(null, 0, 0);
        // A second click on the same item unselects it.
        grid.performItemClick(null, 0, 0);
        tap(activity, R.id.detaile_delete);
        // Deleting with nothing selected gives the "select" toast and opens no dialog.
        assertEquals(app.getString(R.string.select), ShadowToast.getTextOfLatestToast());

        // The grid lists the folder in its own order.
        File[] shown = folder.listFiles();
        // Position 1 is shown[1], because the grid and listFiles share the same order.
        grid.performItemClick(null, 1, 1);
        tap(activity, R.id.detaile_delete);
        tapDialog(app.getString(R.string.sure));

        assertFalse(shown[1].exists());
        assertTrue(shown[0].exists() && shown[2].exists());
        assertEquals(2, grid.getAdapter().getCount());
        // The album row's count drops to match the 2 photos left.
        assertEquals(2, DataSupport.find(Album.class, album.getId()).getPhotoNum());
    }

    @Test
    public void viewerPagesSharesAndDeletesThePhotoAndHandsTheListBack() throws Exception {
        DetailActivity detail = openAlbum("a.jpg", "b.jpg", "c.jpg");
        File[] shown = folder.listFiles();
        // Tapping the second photo starts the viewer. passedOn hands its intent on to
        // PhotoActivity.
        grid(detail).performItemClick(null, 1, 1);
        Intent view = shadowOf(detail).getNextStartedActivity();
        PhotoActivity activity = open(PhotoActivity.class, passedOn(view)).get();
        TextView title = (TextView) activity.findViewById(R.id.detaile_title);
        // The title is position plus one over the count: index 1 of 3 shows "2/3".
        assertEquals("2/3", title.getText().toString());

        ((RecyclerView) activity.findViewById(R.id.detail_recyclerView)).fling(5000, 0);
        // Idling the main looper lets the fling settle on the next page, here the last of three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3/3", title.getText().toString());

        tap(activity, R.id.detaile_shareBu);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared photo goes out as a content URI built from the album folder and the file
        // name, not as a file path.
        assertEquals("content://com.xinmang.privatealbum.provider/albums/public/Trip/" + shown[2].getName(), stream.toString());
        // The read grant lets the receiving app open that URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Deleting the last photo shows the one before it.
        tap(activity, R.id.detaile_deleteBu);
        tapDialog(app.getString(R.string.sure));
        // After the third of three is deleted, the viewer shows the second, now "2/2".
        assertEquals("2/2", title.getText().toString());
        assertFalse(shown[2].exists());

        tap(activity, R.id.detail_backBu);
        // The viewer's result is fed back, and the grid and stored count follow it down to 2.
        shadowOf(detail).receiveResult(view, Activity.RESULT_OK, passedOn(shadowOf(activity).getResultIntent()));
        assertEquals(2, grid(detail).getAdapter().getCount());
        assertEquals(2, DataSupport.find(Album.class, album.getId()).getPhotoNum());
    }
}
