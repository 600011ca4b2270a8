package com.yixia.videoeditor.ui.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The basic mode's search, opened from the basic-mode page's search button: a keyword's videos. */
@RunWith(RobolectricTestRunner.class)
public class BaseModeSearchActivityTest {
    private ApiServer server;
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void searchingAKeywordListsItsVideos() throws Exception {
        // The page's first, keyword-less answer comes first: one landing after the search's empties the list.
        BaseModeFragment page = openTheSearchOnItsFirstAnswer();
        EditText input = page.requireActivity().findViewById(R.id.title_search_input_et);
        input.setText(" 猫 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LiveServer.waitFor(() -> page.adapter.getDataCount() == 1);
        assertEquals("猫", page.keyword);
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals("街角的猫", ((TextView) page.recyclerView.getChildAt(0).findViewById(R.id.tv_des)).getText().toString());
    }

    @Test
    public void anEmptyPageEndsPaging() throws Exception {
        // The keyword-less answer is an empty page: no loading footer stays to ask for another.
        BaseModeFragment page = openTheSearchOnItsFirstAnswer();
        assertFalse(page.adapter.hasMore);
        assertEquals(0, page.adapter.getItemCount());
    }

    /** Opens the search from the basic-mode page's search button; returns its list once the first answer has landed. */
    private BaseModeFragment openTheSearchOnItsFirstAnswer() throws Exception {
        BaseModeActivity home = screens.open(BaseModeActivity.class);
        home.findViewById(R.id.btn_jump_search).performClick();
        BaseModeSearchActivity activity = screens.open(BaseModeSearchActivity.class, shadowOf(home).getNextStartedActivity());
        LiveServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.layout_container) != null);
        BaseModeFragment page = (BaseModeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        // That answer is an empty page, which ends paging; its sign is the loading cover fading out.
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return page.loadingWidget.getVisibility() != View.VISIBLE;
        });
        return page;
    }
}
