package com.torlaren.privatealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;

public class VideoAlbumTest extends AppTestBase {

    /**
     * Set by openAlbum and read by the helpers and waitFor lambdas after it returns.
     */
    private Album album;
    private File folder;

    /** A video album holding the given videos, opened as the album list opens it. */
    private DetailVideoActivity openAlbum(String... names) throws Exception {
        grantPermissions();
        album = saveAlbum("Clips", false);
        folder = storage(album.getPath());
        for (String name : names) {
            Video video = new Video();
            video.setParentID(album.getId());
            video.setVideoPath(writeFile(new File(folder, name), name).getPath());
            // Videos already in the album show this stored text, not a length read from the file.
            video.setTimelong("00:42");
            video.save();
        }
        Intent intent = new Intent(app, DetailVideoActivity.class).putExtra("imagePath", album.getPath())
                .putExtra("title", album.getTitle()).putExtra("id", album.getId()).putExtra("isPhoto", false);
        return open(DetailVideoActivity.class, intent).get();
    }

    private static String label(Activity activity, int position) {
        GridView grid = grid(activity);
        // Builds the item view at position from the adapter and reads its duration label, without
        // needing the grid to be laid out.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.video_time)).getText().toString();
    }

    private List<Video> videoRows() {
        // Limit 99 is well above the few rows any test stores.
        return DataSupport.where("parentID = ?", String.valueOf(album.getId())).limit(99).find(Video.class);
    }

    private static Uri pickedVideo(String name, long duration) throws Exception {
        File file = writeFile(storage("/Movies/" + name), name);
        // Registers the duration in milliseconds for this path, so reading the picked file's
        // metadata gives that value.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(duration));
        return Uri.fromFile(file);
    }

    @Test
    public void listsVideosAndAddsPickedOnesWithTheirDurations() throws Exception {
        DetailVideoActivity activity = openAlbum("a.mp4");
        assertEquals(1, grid(activity).getAdapter().getCount());
        assertEquals("00:42", label(activity, 0));

        tap(activity, R.id.floatBu);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("video/*", pick.getType());
        // 42000 ms is 42 s.
        ClipData picks = ClipData.newRawUri(null, pickedVideo("short.3gp", 42000));
        // 125000 ms is 2 min 5 s.
        picks.addItem(new ClipData.Item(pickedVideo("minutes.mov", 125000)));
        // 3725000 ms is 1 h 2 min 5 s.
        picks.addItem(new ClipData.Item(pickedVideo("hour.mp4", 3725000)));
        Intent answer = new Intent();
        answer.setClipData(picks);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, answer);
        // The worker fills the grid's list as it copies; the album row is saved once it is done.
        waitFor(() -> DataSupport.find(Album.class, album.getId()).getPhotoNum() == 4);

        // 42 s shows as "00:42".
        assertEquals("00:42", label(activity, 1));
        // Under an hour, 2 min 5 s shows as " 2:05", with a leading space.
        assertEquals(" 2:05", label(activity, 2));
        // From an hour up, the hours come first: "01:02:05".
        assertEquals("01:02:05", label(activity, 3));
        assertEquals(4, videoRows().size());
        // The fourth row is the copy of hour.mp4. Its path keeps the .mp4 ending and the copied
        // file exists.
        assertTrue(videoRows().get(3).getVideoPath().endsWith(".mp4"));
        assertTrue(new File(videoRows().get(3).getVideoPath()).exists());
    }

    @Test
    public void aPickThatCannotBeCopiedIsReportedAndTheOriginalIsNotOffered() throws Exception {
        DetailVideoActivity activity = openAlbum();
        // The album's folder is gone, so nothing can be written there.
        folder.delete();
        tap(activity, R.id.floatBu);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        Uri original = pickedVideo("short.3gp", 42000);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(original));
        // The copy fails, so a toast reports it.
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.failed)));

        // The original is not offered for deletion, and no Video row is written.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(original.getPath()).exists());
        assertEquals(0, videoRows().size());
    }

    @Test
    public void editModeExportsAndDeletesTheSelectedVideos() throws Exception {
        DetailVideoActivity activity = openAlbum("a.mp4", "b.mp4");

        tap(activity, R.id.detail_edit_bu);
        tap(activity, R.id.detaile_out);
        // Exporting with nothing selected gives the "select_video" toast instead of a dialog.
        assertEquals(app.getString(R.string.select_video), ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.detaile_all);
        tap(activity, R.id.detaile_out);
        tapDialog(app.getString(R.string.sure));
        File out = storage("/xmimage");
        waitFor(() -> app.getString(R.string.Export_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, out.list().length);
        // The exported names end in "video.mp4".
        assertTrue(out.list()[0].endsWith("video.mp4"));

        // A second select-all unselects everything, so the next tap selects only a.mp4.
        tap(activity, R.id.detaile_all);
        grid(activity).performItemClick(null, 0, 0);
        tap(activity, R.id.detaile_delete);
        tapDialog(app.getString(R.string.sure));

        assertFalse(new File(folder, "a.mp4").exists());
        assertEquals(1, videoRows().size());
        assertEquals(1, grid(activity).getAdapter().getCount());
        // Deleting a.mp4 removes its file and its row, and brings the album count down to 1.
        assertEquals(1, DataSupport.find(Album.class, album.getId()).getPhotoNum());
    }

    @Test
    public void playsTheTappedVideoAndDeletingItDropsItFromTheAlbum() throws Exception {
        DetailVideoActivity detail = openAlbum("a.mp4", "b.mp4");

        grid(detail).performItemClick(null, 1, 1);
        // A first player, opened for b.mp4, shows that back closes it.
        PlayActivity player = open(PlayActivity.class, passedOn(shadowOf(detail).getNextStartedActivity())).get();
        tap(player, R.id.play_back_bu);
        assertTrue(player.isFinishing());

        grid(detail).performItemClick(null, 0, 0);
        Intent play = shadowOf(detail).getNextStartedActivity();
        player = open(PlayActivity.class, passedOn(play)).get();
        VideoView videoView = (VideoView) player.findViewById(R.id.videoView);
        // The player starts playing as soon as it opens.
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        // It plays the file at the path stored on a.mp4's Video row.
        assertEquals(new File(folder, "a.mp4").getPath(), shadowOf(videoView).getVideoURIString());

        tap(player, R.id.play_delete_bu);
        tapDialog(app.getString(R.string.sure));
        // The final copy lets the method reference name the player, because player itself is
        // reassigned above.
        PlayActivity finished = player;
        waitFor(finished::isFinishing);

        assertFalse(new File(folder, "a.mp4").exists());
        assertEquals(1, videoRows().size());
        // The player's result is fed back to the album screen, and the grid and album count drop
        // to 1.
        shadowOf(detail).receiveResult(play, Activity.RESULT_OK, passedOn(shadowOf(player).getResultIntent()));
        assertEquals(1, grid(detail).getAdapter().getCount());
        assertEquals(1, DataSupport.find(Album.class, album.getId()).getPhotoNum());
        // Row 1, the first row openAlbum saved (for a.mp4), is gone from the database.
        assertNull(DataSupport.find(Video.class, 1));
    }
}
