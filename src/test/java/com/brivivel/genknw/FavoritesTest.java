/*
 * Robolectric tests of favorites across VideoActivity, VideoListActivity and DBManager. The
 * toolbar star adds or removes the open video and switches its icon. That state is read back when
 * the screen reopens. The favorites list shows the saved rows, or closes with a toast when there
 * are none. Tests check the screens' writes by reading the database directly.
 */
package com.brivivel.genknw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.brivivel.helper.DBManager;
import com.brivivel.model.VideoIndexItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Favoriting in the player screen, and the favorites list. */
public class FavoritesTest extends AppTestBase {

    /**
     * Opens the player with the extras it reads: video id, title and a thumbnail URL on the test
     * server.
     */
    private VideoActivity openVideo(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("VID", id).putExtra("VTITLE", title).putExtra("VTHUMB", server.url("/image/" + id));
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    private MenuItem star(VideoActivity activity) {
        // Runs pending main-looper work first, so the toolbar menu is built before the star item
        // is looked up.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favorite);
    }

    /**
     * Counts matching rows with its own DBManager and closes the cursor before the database.
     * Because video_id is the primary key, the result is 0 or 1.
     */
    private int favoriteRows(String id) {
        DBManager dbm = new DBManager(RuntimeEnvironment.getApplication());
        dbm.open();
        Cursor cursor = dbm.queryFavorite(id);
        int rows = cursor.getCount();
        cursor.close();
        dbm.close();
        return rows;
    }

    @Test
    public void starAddsAndRemovesTheVideoAndSwitchesTheIcon() {
        VideoActivity activity = openVideo("gkPlanets01", "Planets");
        assertEquals(R.drawable.ic_star_border_24dp, shadowOf(star(activity).getIcon()).getCreatedFromResId());

        // Calls the menu handler directly instead of clicking; the star is fetched again
        // afterwards to see the switched icon.
        activity.onOptionsItemSelected(star(activity));
        assertEquals(1, favoriteRows("gkPlanets01"));
        assertEquals(R.drawable.ic_star_24dp, shadowOf(star(activity).getIcon()).getCreatedFromResId());
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());

        // The state is read back when the screen opens again.
        VideoActivity again = openVideo("gkPlanets01", "Planets");
        assertEquals(R.drawable.ic_star_24dp, shadowOf(star(again).getIcon()).getCreatedFromResId());

        // The reopened screen found the saved row, so the same selection now removes it.
        again.onOptionsItemSelected(star(again));
        assertEquals(0, favoriteRows("gkPlanets01"));
        assertEquals(R.drawable.ic_star_border_24dp, shadowOf(star(again).getIcon()).getCreatedFromResId());
    }

    @Test
    public void favoritesScreenListsTheSavedVideos() {
        // Rows are written before the screen is built, so the list finds them when it loads.
        DBManager dbm = new DBManager(RuntimeEnvironment.getApplication());
        dbm.open();
        dbm.insertFavorite("gkOceans_02", "Oceans", server.url("/image/gkOceans_02"));
        dbm.insertFavorite("gkMoon___11", "Moon", server.url("/image/gkMoon___11"));
        dbm.close();

        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("SCREEN", "FAVRT")).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.video_list_view);
        assertEquals(2, list.getAdapter().getCount());
        // videoItems holds VideoIndexItem objects in the order the rows are returned, which here
        // matches insertion order.
        assertEquals("Oceans", ((VideoIndexItem) activity.videoItems.get(0)).title);
        assertEquals("Moon", ((VideoIndexItem) activity.videoItems.get(1)).title);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void favoritesScreenWithNoneClosesWithAToast() {
        // No rows were inserted in this test.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("SCREEN", "FAVRT")).setup().get();

        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
