/*
 * Runs MainActivity under Robolectric the way a user would: each test starts it from the launcher
 * intent, types into one temperature field, clicks the convert button and checks the other field,
 * the copy buttons, the clipboard and the toasts. The one button convertFtoC serves both
 * directions, and which field has focus decides which way it converts. The setup step pauses the
 * Choreographer, so the background pulse animation moves only when a test idles the main looper.
 * The activity and its two fields are looked up again before each test, and the last test follows
 * the About menu item to the About screen.
 */
package com.solvira.android.fctemperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These are the exact toast texts the activity shows; the assertions compare whole strings, so
     * any change of wording in the app has to be made here too.
     */
    private static final String NO_NUMBER = "Please enter a number";
    private static final String TOO_HIGH = "Please keep the output below 100,000,000 degrees";

    private MainActivity activity;
    private EditText fahrenheit;
    private EditText celsius;

    /** Starts the app as its host does: the manifest's launcher activity. */
    @Before
    public void launch() {
        // Frames run only as a test moves the clock, so the pulse can be watched.
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry resolves to any class other than
        // MainActivity.
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so views, action bar and
        // listeners exist before any test runs.
        activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        fahrenheit = activity.findViewById(R.id.fahrenheit);
        celsius = activity.findViewById(R.id.celsius);
    }

    /**
     * Focus is set before the text and the click because the conversion reads from the focused
     * field; without it the direction would follow whichever field last had focus.
     */
    private void convert(EditText focused, String text) {
        focused.requestFocus();
        focused.setText(text);
        activity.findViewById(R.id.convertFtoC).performClick();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void launchShowsFieldsPulseAndHiddenCopyButtons() {
        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.INVISIBLE, visibility(R.id.btnCopyFahrenheit));
        assertEquals(View.INVISIBLE, visibility(R.id.btnCopyCelsius));
        View pulse = activity.findViewById(R.id.pulseCircleBg);
        // Robolectric runs an endless animator once; its shadow keeps the repeat count asked for.
        ValueAnimator pulsing = (ValueAnimator) ((List<?>) ReflectionHelpers.getField(
                AnimationHandler.getInstance(), "mAnimationCallbacks")).get(0);
        assertEquals(ValueAnimator.INFINITE, Shadow.<ShadowValueAnimator>extract(pulsing).getActualRepeatCount());
        // Each pass idles 1500 ms in 10 ms steps so frames keep firing; the pulse should reach
        // 0.75 scale after the first 1500 ms and 1 after the next, within 0.01.
        for (float scale : new float[] {0.75f, 1f}) {
            for (int ms = 0; ms < 1500; ms += 10) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
            assertEquals(scale, pulse.getScaleX(), 0.01f);
            assertEquals(scale, pulse.getScaleY(), 0.01f);
        }
    }

    @Test
    public void fahrenheitToCelsius() {
        Locale.setDefault(Locale.GERMANY); // writes 37.0 as 37,0
        convert(fahrenheit, "98.6");
        // (98.6 - 32) × 5 / 9 = 37.0; the dot is expected even under a German default locale, so
        // the output must not follow the locale.
        assertEquals("37.0", celsius.getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.btnCopyCelsius));
        assertEquals(View.INVISIBLE, visibility(R.id.btnCopyFahrenheit));

        // Converting back from the filled field reads the text just written.
        convert(celsius, celsius.getText().toString());
        // 37.0 × 9 / 5 + 32 = 98.6, so the round trip gives back the typed value.
        assertEquals("98.6", fahrenheit.getText().toString());
    }

    @Test
    public void celsiusToFahrenheit() {
        convert(celsius, "-40");
        // At -40 both scales meet: -40 × 9 / 5 + 32 = -40, shown with one decimal.
        assertEquals("-40.0", fahrenheit.getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.btnCopyFahrenheit));
        assertEquals(View.INVISIBLE, visibility(R.id.btnCopyCelsius));
    }

    @Test
    public void copyButtonsPutResultOnClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        convert(fahrenheit, "212");
        activity.findViewById(R.id.btnCopyCelsius).performClick();
        // (212 - 32) × 5 / 9 = 100.0, the text the copy button puts on the clipboard.
        assertEquals("100.0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Celcius to clipboard", ShadowToast.getTextOfLatestToast());

        convert(celsius, "100");
        activity.findViewById(R.id.btnCopyFahrenheit).performClick();
        assertEquals("212.0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Fahrenheid to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyButtonHidesWhenItsFieldFocusChanges() {
        convert(fahrenheit, "212");
        // Moving focus away from the field that holds the result hides its copy button.
        celsius.requestFocus();
        assertEquals(View.INVISIBLE, visibility(R.id.btnCopyCelsius));

        convert(celsius, "100");
        fahrenheit.requestFocus();
        assertEquals(View.INVISIBLE, visibility(R.id.btnCopyFahrenheit));
    }

    @Test
    public void missingNumberAsksForOne() {
        convert(fahrenheit, "");
        assertEquals(NO_NUMBER, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Text in the other field does not count; an empty focused field still asks for a number.
        celsius.setText("5");
        convert(fahrenheit, "");
        assertEquals(NO_NUMBER, ShadowToast.getTextOfLatestToast());

        // A lone minus sign is treated as no number in either field.
        for (EditText field : new EditText[] {fahrenheit, celsius}) {
            ShadowToast.reset();
            convert(field, "-");
            assertEquals(NO_NUMBER, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void resultAboveLimitLeavesFieldAndHidesCopyButton() {
        celsius.setText("5");
        // (1,000,000,000 - 32) × 5 / 9 ≈ 555,555,537.8, above 100,000,000, so a toast shows and
        // the Celsius field keeps its "5".
        convert(fahrenheit, "1000000000");
        assertEquals(TOO_HIGH, ShadowToast.getTextOfLatestToast());
        assertEquals("5", celsius.getText().toString());
        assertEquals(View.INVISIBLE, visibility(R.id.btnCopyCelsius));

        ShadowToast.reset();
        fahrenheit.setText("5");
        // 100,000,000 × 9 / 5 + 32 = 180,000,032, above the limit, so the Fahrenheit field keeps
        // its "5".
        convert(celsius, "100000000");
        assertEquals(TOO_HIGH, ShadowToast.getTextOfLatestToast());
        assertEquals("5", fahrenheit.getText().toString());
        assertEquals(View.INVISIBLE, visibility(R.id.btnCopyFahrenheit));
    }

    @Test
    public void aboutMenuItemOpensAboutScreen() {
        // RoboMenu takes the place of the action bar's menu; onCreateOptionsMenu fills it so the
        // About item can be passed to onOptionsItemSelected directly.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem about = menu.findItem(R.id.about_app);
        assertEquals("About", about.getTitle().toString());
        activity.onOptionsItemSelected(about);

        // The shadow records the started intent without opening the screen, so the test builds
        // About from that intent itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), next.getComponent().getClassName());
        View screen = Robolectric.buildActivity(About.class, next).setup().get().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view on the About screen must show the about text.
        screen.findViewsWithText(found, activity.getString(R.string.about_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
