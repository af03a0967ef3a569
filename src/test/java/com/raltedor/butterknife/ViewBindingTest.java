package com.raltedor.butterknife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {
    private FrameLayout frame;
    private final View[] views = new View[10];
    private final BindingTarget target = new BindingTarget();
    private BindingTarget_ViewBinding binding;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        for (int id = 0; id < views.length; id++) {
            views[id] = id == 1 ? new TextView(activity) : new View(activity);
            views[id].setId(id);
            frame.addView(views[id]);
        }
        activity.setContentView(frame);
        binding = new BindingTarget_ViewBinding(target, frame);
    }

    @Test
    public void bindsFieldsByIntAndStringIdAndUnBindClearsThem() {
        assertSame(views[1], target.title);
        assertSame(views[2], target.icon);
        binding.unBind(target);
        assertNull(target.title);
        assertNull(target.icon);
    }

    @Test
    public void clickMethodsAreCalledOncePerSettledClick() {
        views[3].performClick();
        views[4].performClick();
        assertEquals(2, target.saves);
        assertSame(views[4], target.savedFrom);
        views[5].performClick();
        assertEquals(1, target.plains);

        shadowOf(Looper.getMainLooper()).idle();
        views[3].performClick();
        views[3].performClick();
        assertEquals(3, target.saves);
        shadowOf(Looper.getMainLooper()).idle();
        views[3].performClick();
        assertEquals(4, target.saves);
    }

    @Test
    public void longClickCallsMethodAndIsConsumed() {
        assertTrue(views[7].performLongClick());
        assertEquals(1, target.holds);
        assertFalse(views[0].hasOnLongClickListeners());
    }
}
