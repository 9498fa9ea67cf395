/*
 * Drives an activity carrying @LayoutId and @Bus through Robolectric's full lifecycle and checks
 * how AbstractActivity handles both annotations. The layout must be in place before beforeInit,
 * and beforeInit must run before init. While alive, the instance is registered on the default
 * EventBus and listed in the companion's activity list; destroy undoes both. A second activity
 * without @Bus shows that registration follows the annotation alone.
 */
package com.alverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.alverel.activity.AbstractActivity;
import com.alverel.activity.BaseApplication;
import com.alverel.activity.Bus;
import com.alverel.activity.LayoutId;
import com.hb.wobei.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every screen rests on AbstractActivity: @LayoutId gives the content, @Bus the event registration. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = BaseApplication.class)
public class AbstractActivityTest {

    @LayoutId(id = R.layout.header_select)
    @Bus
    public static class BusActivity extends AbstractActivity {
        final List<String> steps = new ArrayList<>();
        Message got;

        @Override
        public void beforeInit() {
            // Records whether a view from header_select can already be found, so the step list
            // proves the content view is set before beforeInit runs.
            steps.add("beforeInit, content " + (findViewById(R.id.tvCamera) != null));
        }

        @Override
        public void init(Bundle bundle) {
            steps.add("init");
        }

        /**
         * A default-mode subscriber, so EventBus delivers on the posting thread and got is set
         * before post returns.
         */
        @Subscribe
        public void handle(Message msg) {
            got = msg;
        }
    }

    public static class PlainActivity extends AbstractActivity {
        @Override
        public void init(Bundle bundle) {
        }
    }

    @Test
    public void annotationsGiveLayoutAndBusForTheActivityLifetime() {
        ActivityController<BusActivity> c = Robolectric.buildActivity(BusActivity.class);
        // The theme is applied to the instance before setup() runs onCreate, so the layout
        // inflates under AppTheme.
        c.get().setTheme(R.style.AppTheme);
        BusActivity a = c.setup().get();
        assertEquals(Arrays.asList("beforeInit, content true", "init"), a.steps);
        assertTrue(EventBus.getDefault().isRegistered(a));
        assertTrue(AbstractActivity.Companion.getActList().contains(a));
        // containActivity is given the simple class name here.
        assertTrue(AbstractActivity.Companion.containActivity("BusActivity"));
        Message m = Message.obtain();
        EventBus.getDefault().post(m);
        assertSame(m, a.got);

        c.destroy();
        // The same instance is checked after destroy, so both the bus registration and the list
        // entry must be removed there.
        assertFalse(EventBus.getDefault().isRegistered(a));
        assertFalse(AbstractActivity.Companion.getActList().contains(a));

        ActivityController<PlainActivity> p = Robolectric.buildActivity(PlainActivity.class);
        p.get().setTheme(R.style.AppTheme);
        assertFalse(EventBus.getDefault().isRegistered(p.setup().get()));
    }
}
