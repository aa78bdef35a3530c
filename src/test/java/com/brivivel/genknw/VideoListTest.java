package com.brivivel.genknw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.helper.ConstantsApi;
import com.brivivel.model.VideoIndexItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The video list from the search, and opening a video through the ad helper. */
public class VideoListTest extends AppTestBase {

    /**
     * Null until open() runs; replaced on each call.
     */
    private VideoListActivity activity;
    private ListView list;

    private void open() throws Exception {
        activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.video_list_view);
    }

    /**
     * Selecting the last row and idling the main looper lets the list settle. The idle scroll
     * state is then reported directly, because setSelection itself sends no scroll-state callback,
     * and that callback is what asks for the next page. On an empty list this selects -1.
     */
    private void scrollToEnd() {
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void listsMatchingVideosPageByPageWithTitleAndThumbnail() throws Exception {
        open();
        waitFor(() -> list.getCount() == 10);
        for (Object item : activity.videoItems) {
            assertTrue(((VideoIndexItem) item).title.startsWith("General knowledge"));
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(((VideoIndexItem) activity.videoItems.get(0)).title, ((TextView) row.findViewById(R.id.title)).getText());
        ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
        waitFor(() -> shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.default_thumb);
        assertNotEquals(R.drawable.thumb_error, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        scrollToEnd();
        waitFor(() -> list.getCount() == 20);
        scrollToEnd();
        waitFor(() -> list.getCount() == 24);
        // The server omits nextPageToken once the page end reaches the last match, so after 24
        // there is no next page. A further scroll must not start a load.
        assertFalse(activity.hasNextPage);
        scrollToEnd();
        assertFalse(activity.isLoading);
    }

    @Test
    public void aSearchWithFewerThanTenVideosListsThemOnceAndStops() throws Exception {
        String query = ConstantsApi.searchQuery;
        ConstantsApi.searchQuery = "general knowledge quiz";
        try {
            open();
            waitFor(() -> list.getCount() == 3);
            assertEquals(3, activity.videoItems.size());
            assertEquals(View.GONE, activity.findViewById(R.id.layout_progress).getVisibility());
        } finally {
            ConstantsApi.searchQuery = query;
        }
    }

    @Test
    public void offlineShowsTheErrorPanelAndReloadLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before open() so the activity sees no network from its first check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        View panel = activity.findViewById(R.id.layout_network);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(activity.getString(R.string.error_no_connection), ((TextView) activity.findViewById(R.id.tv_error)).getText());
        // Idling lets the toolbar menu be built, and offline it is expected to hold the reload
        // item.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.reload));

        // A connected Wi-Fi NetworkInfo makes the device look online again before reload is
        // chosen. The panel then hides at once, the first page loads, and the menu empties.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.reload));
        assertEquals(View.GONE, panel.getVisibility());
        waitFor(() -> list.getCount() == 10);
        ShadowLooper.idleMainLooper();
        assertEquals(0, toolbar.getMenu().size());
    }

    @Test
    public void aFailedOrUnreadableFetchShowsTheErrorDialogAndKeepsTheList() throws Exception {
        open();
        waitFor(() -> list.getCount() == 10);

        ConstantsApi.searchUrl = server.url("/missing");
        scrollToEnd();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.error_server), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(10, list.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_progress_1).getVisibility());

        // A server that answers JSON without the search's items.
        ConstantsApi.searchUrl = server.url("/token/x");
        // Kept so the wait can tell a new dialog from the first one. The /token/x handler answers
        // {"success":1}, valid JSON with no items, which should give error_reply.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        scrollToEnd();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals(activity.getString(R.string.error_reply), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(10, list.getCount());
    }

    @Test
    public void tappingARowOpensThePlayerOnceTheAdHelperIsDone() throws Exception {
        open();
        waitFor(() -> list.getCount() == 10);
        VideoIndexItem item = (VideoIndexItem) activity.videoItems.get(3);

        // Position 3 and id 3 match the item read above; the view is not needed. The started
        // intent is checked right after the click, with no wait.
        list.performItemClick(null, 3, 3);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(item.videoId, started.getStringExtra("VID"));
        assertEquals(item.title, started.getStringExtra("VTITLE"));
        assertEquals(item.thumbnailUrl, started.getStringExtra("VTHUMB"));
    }
}
