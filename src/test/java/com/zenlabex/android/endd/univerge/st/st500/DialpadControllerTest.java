/*
 * Checks DialpadController on its own, against the call_dialpad_keys layout inflated into a bare
 * Robolectric activity rather than the call screen. Each test builds the activity, themes it, sets
 * the layout and only then calls setupDialpad, which finds its keys and field in that content. A
 * listener added afterwards collects every character the controller reports, and the assertions
 * compare that list, in order, with the text left in dial_edittext. The paste test drives the
 * field's custom insertion action-mode callback directly, with a clipboard that holds a URI and no
 * text.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-call DTMF pad (CallActivity's dialpad): each key press reaches the call screen as one
 * character, in order, and the typed digits stay in the field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialpadControllerTest {

    @Test
    public void keyPressesReachTheCallScreenOneCharacterAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme must be in place before setContentView, because views take their style
        // attributes when they are inflated and a later setTheme does not restyle them.
        activity.setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        activity.setContentView(R.layout.call_dialpad_keys);
        final List<String> sent = new ArrayList<>();
        DialpadController controller = new DialpadController();
        controller.setupDialpad(activity, false, false);
        // The listener is attached after setupDialpad and the clicks below still reach it, so
        // setup does not need one.
        controller.setListener(new DialpadController.DialpadInputListener() {
            @Override
            public void onDialInput(View v, String dialCharacter) {
                sent.add(dialCharacter);
            }
        });

        // performClick runs the click handlers at once, so no looper step is needed before
        // asserting.
        activity.findViewById(R.id.dial_1).performClick();
        activity.findViewById(R.id.dial_asterisk).performClick();
        activity.findViewById(R.id.dial_sharp).performClick();

        // List.of equality checks count and order: three presses must give exactly three
        // one-character strings, in the order pressed.
        assertEquals(List.of("1", "*", "#"), sent);
        assertEquals("1*#", ((EditText) activity.findViewById(R.id.dial_edittext)).getText().toString());
    }

    @Test
    public void aCharacterTypedInsideTheNumberIsMovedToTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        activity.setContentView(R.layout.call_dialpad_keys);
        final List<String> sent = new ArrayList<>();
        DialpadController controller = new DialpadController();
        controller.setupDialpad(activity, false, false);
        controller.setListener(new DialpadController.DialpadInputListener() {
            @Override
            public void onDialInput(View v, String dialCharacter) {
                sent.add(dialCharacter);
            }
        });
        EditText field = activity.findViewById(R.id.dial_edittext);
        field.append("123");
        // Inserting 9 at index 1 of 123 would give 1923; the controller moves it to the end,
        // giving 1239, and reports 9 after the three appended digits.
        field.getText().insert(1, "9");

        assertEquals("1239", field.getText().toString());
        assertEquals(List.of("1", "2", "3", "9"), sent);
    }

    @Test
    public void pastingAClipThatHoldsNoTextLeavesTheNumberAsItIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        activity.setContentView(R.layout.call_dialpad_keys);
        DialpadController controller = new DialpadController();
        controller.setupDialpad(activity, false, false);
        EditText field = activity.findViewById(R.id.dial_edittext);
        field.append("12");
        // The clipboard holds a picture's address (copied in another app), no text.
        ClipboardManager clipboard = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // newRawUri builds a clip whose only item is a URI, so the paste finds no text to add.
        clipboard.setPrimaryClip(ClipData.newRawUri("picture", Uri.parse("content://media/external/images/media/1")));

        // The mode argument is null and the call still returns true, so the callback handles the
        // paste item itself without using the mode, and the field keeps 12.
        assertTrue(field.getCustomInsertionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(android.R.id.paste)));
        assertEquals("12", field.getText().toString());
    }
}
