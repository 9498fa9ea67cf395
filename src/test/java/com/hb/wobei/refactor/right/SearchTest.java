/*
 * Drives the search screen against the test server through Robolectric. Each test points the app
 * at TestServer, starts SearchActivity and waits for the suggested word to arrive as the box's
 * hint before it acts. The first test types a word and taps search, expects the single match to
 * open RightDetailActivity with that benefit's id, then searches a word with no match. The second
 * taps search with an empty box and expects the hint to be copied in as the query.
 */
package com.hb.wobei.refactor.right;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity;
import com.hb.wobei.refactor.main.right.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The suggested word becomes the hint; a typed word lists the matching benefit, which opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void typedWordListsMatchAndOpensDetail() {
        TestServer.use(RuntimeEnvironment.getApplication());
        SearchActivity act = Robolectric.setupActivity(SearchActivity.class);
        EditText box = act.findViewById(R.id.etSearch);
        // The lambda returns the box only once the hint is exactly 咖啡; returning null keeps until
        // waiting, so typing starts only after the suggestion has been set.
        TestServer.until(() -> box.getHint() != null && box.getHint().toString().equals("咖啡") ? box : null);

        box.setText("洗车");
        act.findViewById(R.id.tvSearch).performClick();
        RecyclerView rv = TestServer.until(() -> RightTabTest.list(act.findViewById(R.id.rvSearchResult), 1));
        // The row is tapped only after the list wait above has returned it, so the view holder for
        // position 0 is present.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(RightDetailActivity.class.getName(), next.getComponent().getClassName());
        // "103" is the benefit the server matches for 洗车, handed to the detail screen in the "id"
        // extra.
        assertEquals("103", next.getStringExtra("id"));

        // a word with no result shows 暂无结果 with no rows left from the word before
        box.setText("火锅");
        act.findViewById(R.id.tvSearch).performClick();
        TestServer.until(() -> act.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE ? true : null);
        // A layout pass is forced at a phone size so getChildCount reflects the current adapter,
        // not rows still attached from the 洗车 result.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(0, rv.getChildCount());
    }

    /** An empty box searches the suggested word and shows it in the box. */
    @Test
    public void emptyBoxSearchesHint() {
        TestServer.use(RuntimeEnvironment.getApplication());
        SearchActivity act = Robolectric.setupActivity(SearchActivity.class);
        EditText box = act.findViewById(R.id.etSearch);
        // Any hint will do here, since the test only checks that the box is filled from it.
        TestServer.until(() -> box.getHint() != null ? box : null);
        act.findViewById(R.id.tvSearch).performClick();
        TestServer.until(() -> RightTabTest.list(act.findViewById(R.id.rvSearchResult), 2));   // 101, 102
        // After the empty-box search the box holds the suggested word, so the query came from the
        // hint.
        assertEquals("咖啡", box.getText().toString());
    }
}
