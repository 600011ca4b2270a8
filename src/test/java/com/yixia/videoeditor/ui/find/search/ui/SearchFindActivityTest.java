package com.yixia.videoeditor.ui.find.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.find.FindActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The search page finds the users (with their fans) and videos the stand-in server holds for a keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchFindActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aSearchShowsTheMatchingUserAndTheirVideosAndIsKeptInHistory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFindActivity.class).putExtra("KeyWords", "Guitar");
        SearchFindActivity activity = screens.open(SearchFindActivity.class, intent);
        assertEquals(activity.getString(R.string.hot_search_hit) + "Guitar", activity.searchView.getEtInput().getHint().toString());

        activity.onSearch("lin");
        ListView list = activity.findViewById(R.id.search_result_list);
        waitFor(() -> list.getAdapter().getCount() == 3);

        assertEquals("Lin Xiao", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        // her two seeded followers
        assertEquals(activity.getString(R.string.search_user_fans, "2"), ((TextView) activity.findViewById(R.id.fans_count)).getText().toString());
        assertTrue(activity.findViewById(R.id.userview).getVisibility() == View.VISIBLE);
        assertEquals("Sunset over the river", ((POChannel) list.getAdapter().getItem(1)).title);
        assertEquals("Guitar in the park", ((POChannel) list.getAdapter().getItem(2)).title);

        // the header row opens nothing; a tapped video opens its detail
        shadowOf(activity).clearNextStartedActivities();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("Guitar in the park", ((POChannel) detail.getSerializableExtra("channel")).title);

        // clearing the box brings back the start page, whose history now holds the word
        activity.onClearText();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup history = activity.findViewById(R.id.search_history_words);
        assertEquals("lin", ((TextView) history.getChildAt(0).findViewById(R.id.key)).getText().toString());
    }

    @Test
    public void typedLettersSuggestUsersAndPickingOneSearchesIt() throws Exception {
        SearchFindActivity activity = screens.open(SearchFindActivity.class);
        activity.searchView.getEtInput().setText("wa");
        ListView hints = activity.findViewById(R.id.search_autocomplete_listview);
        waitFor(() -> hints.getAdapter() != null && hints.getAdapter().getCount() == 1);

        hints.performItemClick(null, 0, 0);
        TextView userName = activity.findViewById(R.id.user_name);
        waitFor(() -> "Wang Tao".contentEquals(userName.getText()));
        assertEquals("Wang Tao", userName.getText().toString());
        assertEquals(View.GONE, hints.getVisibility());
    }

    /** Tabs -> discovery's search box -> the find page's search bar -> the search page. */
    @Test
    public void fromTheDiscoveryTabAnEmptySearchSurvivesAndResultsShow() throws Exception {
        FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
        tabs.findViewById(R.id.bottom_message_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) tabs.findViewById(R.id.search_textview).getParent()).performClick();
        Intent find = shadowOf(tabs).getNextStartedActivity();
        assertEquals(FindActivity2.class.getName(), find.getComponent().getClassName());
        FindActivity2 findPage = screens.open(FindActivity2.class, find);
        findPage.findViewById(R.id.search_view).performClick();
        Intent search = shadowOf(findPage).getNextStartedActivity();
        SearchFindActivity activity = screens.open(SearchFindActivity.class, search);

        // nothing typed and no hot word: the box's own hint is searched
        activity.searchView.getEtInput().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.discovery_search_hint), activity.searchView.getEtInput().getText().toString());

        activity.searchView.getEtInput().setText("chen");
        activity.searchView.getEtInput().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView userName = activity.findViewById(R.id.user_name);
        waitFor(() -> "Chen Yu".contentEquals(userName.getText()));
        assertEquals("Chen Yu", userName.getText().toString());
        assertTrue("the result area has no height", activity.findViewById(R.id.search_result_list).getHeight() > 0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
