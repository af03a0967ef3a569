/*
 * Runs the generated binding under Robolectric: setUp puts views with ids 0 to 9 in a frame and
 * binds BindingTarget to it, and the tests click views and read the target's counters. The last
 * test compiles a class at run time to check that a class with only a long-click handler still
 * gets a binding.
 */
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

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {
    private FrameLayout frame;
    private final View[] views = new View[10];
    private final BindingTarget target = new BindingTarget();
    private BindingTarget_ViewBinding binding;

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        for (int id = 0; id < views.length; id++) {
            // Only id 1 is a TextView, matching the TextView field bound with id 1.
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
        // Must come after the asserts above, since unBind sets both fields back to null.
        binding.unBind(target);
        assertNull(target.title);
        assertNull(target.icon);
    }

    @Test
    public void clickMethodsAreCalledOncePerSettledClick() {
        views[3].performClick();
        views[4].performClick();
        // Both clicks count before the looper runs, so clicks on views 3 and 4 do not debounce
        // each other.
        assertEquals(2, target.saves);
        assertSame(views[4], target.savedFrom);
        views[5].performClick();
        assertEquals(1, target.plains);

        // Idling the main looper runs the posted re-enable tasks; then, of two quick clicks on
        // view 3, only the first counts (saves goes from 2 to 3).
        shadowOf(Looper.getMainLooper()).idle();
        views[3].performClick();
        views[3].performClick();
        assertEquals(3, target.saves);
        shadowOf(Looper.getMainLooper()).idle();
        // After the next idle, view 3 takes a click again, so saves goes to 4.
        views[3].performClick();
        assertEquals(4, target.saves);
    }

    @Test
    public void longClickCallsMethodAndIsConsumed() {
        // Returns true because the listener consumes the long click.
        assertTrue(views[7].performLongClick());
        assertEquals(1, target.holds);
        assertFalse(views[0].hasOnLongClickListeners());
    }

    @Test
    public void classWithOnlyOnLongClickIsBound() throws Exception {
        File dir = temp.getRoot();
        File source = new File(dir, "HoldOnly.java");
        Files.writeString(source.toPath(), "package only;\n"
                + "public class HoldOnly {\n"
                + "    public int holds;\n"
                + "    @com.raltedor.butterknife.annotation.OnLongClick(9)\n"
                + "    void onHold(android.view.View view) { holds++; }\n"
                + "}\n");
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // The test class path lets javac find the annotation and the processor that writes
        // HoldOnly_ViewBinding; sources and classes go to the temp folder.
        int result = javac.run(null, null, null, "-classpath", System.getProperty("java.class.path"),
                "-d", dir.getPath(), "-s", dir.getPath(), source.getPath());
        assertEquals(0, result);

        // The parent loader lets the loaded classes see the test's Android and library classes.
        ClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, getClass().getClassLoader());
        Class<?> holdOnly = loader.loadClass("only.HoldOnly");
        Object hold = holdOnly.getConstructor().newInstance();
        // Building the binding against the shared frame attaches the long-click listener to view
        // 9.
        loader.loadClass("only.HoldOnly_ViewBinding").getConstructor(holdOnly, View.class).newInstance(hold, frame);
        assertTrue(views[9].performLongClick());
        assertEquals(1, holdOnly.getField("holds").getInt(hold));
    }
}
