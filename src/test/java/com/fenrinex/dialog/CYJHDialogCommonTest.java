/*
 * Shows CYJHDialogCommon in its two-button and one-button layouts and records the code its
 * listener gets from each button. The static helpers read the visible button texts and the message
 * by resource name, and the login tests use them too.
 */
package com.fenrinex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.fenrinex.toolspublic.CYJHToolClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CYJHDialogCommonTest {

    /**
     * The order of these ids sets the order of the list that shown returns and the order that tap
     * searches.
     */
    private static final String[] BUTTONS = {"chenyou_close_button", "chenyou_down_button", "chenyou_one_close"};

    /** The texts of the buttons the player sees, in layout order. */
    public static List<String> shown(Dialog d) {
        List<String> texts = new ArrayList<>();
        for (String name : BUTTONS) {
            Button b = (Button) view(d, name);
            if (b.isShown()) {
                texts.add(b.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the shown button with this text. */
    public static void tap(Dialog d, String text) {
        for (String name : BUTTONS) {
            Button b = (Button) view(d, name);
            // Only visible buttons count, so a text on a hidden button can never be tapped.
            if (b.isShown() && text.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        // The error lists the visible texts so the failure shows what was on screen.
        throw new AssertionError("no shown button \"" + text + "\" in " + shown(d));
    }

    public static String message(Dialog d) {
        return ((TextView) view(d, "chenyou_id_dialog_message")).getText().toString();
    }

    private static Object view(Dialog d, String name) {
        Context c = d.getContext();
        return d.findViewById(CYJHToolClass.getIdByName(name, "id", c.getPackageName(), c));
    }

    @Test
    public void typePicksTheRowAndButtonsReportOneTwoThree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        CYJHDialogCommon two = new CYJHDialogCommon(activity, (code, b) -> codes.add(code), 2, "m2", "左", "右", "单", true, true, false);
        two.show();
        assertEquals(Arrays.asList("左", "右"), shown(two));
        assertEquals("m2", message(two));
        // The back press sends no code and leaves the dialog open, since both taps below still
        // find visible buttons.
        two.onBackPressed();
        // The right button reports 2 but keeps this dialog open; the left one reports 1 and
        // dismisses it.
        tap(two, "右");
        assertTrue(two.isShowing());
        tap(two, "左");
        assertFalse(two.isShowing());

        // This dialog has the same type with other flags, and with these flags the right button
        // dismisses it.
        CYJHDialogCommon closing = new CYJHDialogCommon(activity, (code, b) -> codes.add(code), 2, "", "左", "右", "单", false, false, true);
        closing.show();
        tap(closing, "右");
        assertFalse(closing.isShowing());

        CYJHDialogCommon one = new CYJHDialogCommon(activity, (code, b) -> codes.add(code), 1, "m1", "左", "右", "单", true, true, true);
        one.show();
        assertEquals(Arrays.asList("单"), shown(one));
        tap(one, "单");
        assertFalse(one.isShowing());
        // The back press gave nothing, so five actions yield four codes: right 2, left 1, right 2,
        // single 3.
        assertEquals(Arrays.asList(2, 1, 2, 3), codes);
    }
}
