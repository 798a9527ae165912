/*
 * Robolectric tests that drive MainActivity only through its widgets and check the report it
 * writes into tv. Each test gets a fresh activity from start(), fills et, and starts a search with
 * the find button or the keyboard search action. awaitSearch then waits for the activity's task mt
 * and drains the main looper, so the results are in tv before any assertion. Other tests cover the
 * ending length chosen by the radio buttons, the length restored from preferences on resume,
 * rejected short input, and the clear and share buttons.
 */
package com.vk.directop.searchrhymes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that a test can drive the lifecycle later, as storedLengthIsSetOnResume does with
     * pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private EditText et;
    /**
     * The tv view is typed as EditText, so the layout must hold an EditText under that id or the
     * assignment in start() throws ClassCastException.
     */
    private EditText tv;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its listeners and the
        // help text are in place before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        et = activity.findViewById(R.id.et);
        tv = activity.findViewById(R.id.tv);
    }

    private String find(String word) throws Exception {
        et.setText(word);
        activity.findViewById(R.id.btnDo).performClick();
        return awaitSearch();
    }

    /**
     * Must be called only after a search was started, because a null mt fails with
     * NullPointerException.
     */
    private String awaitSearch() throws Exception {
        AsyncTask<?, ?, ?> task = activity.mt;
        // get() waits up to 10 seconds for the background work and throws TimeoutException after
        // that; it does not run the UI update posted to the main thread.
        task.get(10, TimeUnit.SECONDS);
        // Runs the callbacks queued on the paused main looper, which is where tv gets the report.
        shadowOf(Looper.getMainLooper()).idle();
        return tv.getText().toString();
    }

    @Test
    public void startsWithHelpTextAndThreeLetters() {
        assertEquals(activity.getString(R.string.help_text), tv.getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.r_three)).isChecked());
    }

    @Test
    public void findButtonListsTheWordsWithTheSameEnding() throws Exception {
        // The input " DeLight " is trimmed and lowercased to "delight", which has 7 letters and
        // the ending "ght" at the default length of 3, so 11 words are listed in alphabetical
        // order.
        assertEquals("looking for a rhyme for = delight\nfor 3 last letters\nword length = 7\n"
                + "word ends on = ght\n-----------\nfound 11\n-----------\nbright\ndelight\nfight\n"
                + "flight\nfright\nlight\nmight\nnight\nright\nsight\ntight", find(" DeLight "));
        assertEquals(activity.getString(R.string.match_of), ((TextView) activity.findViewById(R.id.setTxt)).getText());
        // The progress bar is hidden again when the search ends, and the input widgets are visible
        // again.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pb).getVisibility());
        for (int id : new int[] {R.id.et, R.id.btnDo, R.id.radioGroup, R.id.tv}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void keyboardSearchActionFinds() throws Exception {
        et.setText("cake");
        // The search action on the keyboard runs the same search as the button.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(awaitSearch().contains("found 13\n"));
    }

    @Test
    public void radioButtonsSetTheEndingLength() throws Exception {
        activity.findViewById(R.id.r_four).performClick();
        String four = find("motion");
        assertTrue(four.contains("for 4 last letters\nword length = 6\nword ends on = tion\n-----------\nfound 12\n"));
        activity.findViewById(R.id.r_five).performClick();
        String five = find("motion");
        // With length 5 the ending "otion" matches no word, yet the full report is still written
        // with "found 0".
        assertTrue(five.contains("word ends on = otion\n-----------\nfound 0\n-----------"));
    }

    @Test
    public void storedLengthIsSetOnResume() throws Exception {
        // commit() writes the value at once, before resume reads "list" back as the string "5".
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("list", "5").commit();
        controller.pause().resume();
        assertTrue(((RadioButton) activity.findViewById(R.id.r_five)).isChecked());
        assertTrue(find("nation").contains("word ends on = ation\n-----------\nfound 9\n"));
    }

    @Test
    public void emptyOrShortWordStartsNoSearch() {
        // The trailing space in "ab " is not counted, so both inputs are too short.
        for (String word : new String[] {"", "ab "}) {
            et.setText(word);
            activity.findViewById(R.id.btnDo).performClick();
        }
        assertNull(activity.mt);
        assertEquals(activity.getString(R.string.help_text), tv.getText().toString());
    }

    @Test
    public void clearEmptiesAndFocusesTheInput() {
        et.setText("word");
        // Focus is moved away first, so the check below shows that clearing gives focus back to
        // et.
        tv.requestFocus();
        activity.findViewById(R.id.btnClr).performClick();
        assertEquals("", et.getText().toString());
        assertTrue(et.hasFocus());
    }

    @Test
    public void shareSendsTheShareText() {
        activity.findViewById(R.id.btnShare).performClick();
        // Robolectric only records the started intent and launches nothing.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
