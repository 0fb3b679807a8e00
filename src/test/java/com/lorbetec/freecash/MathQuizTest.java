/*
 * Checks MathQuiz as opened from home. A right sum shows a 10-point dialog, locks Submit for 30
 * seconds and saves the count and points. Empty, wrong and oversized answers are refused, and the
 * answer at count 15 pays the dollar bonus and stores the break.
 */
package com.lorbetec.freecash;

import static com.lorbetec.freecash.QuizTest.assertBreakStored;
import static com.lorbetec.freecash.QuizTest.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MathQuizTest {

    /**
     * Mode 0 is MODE_PRIVATE, and this is the same "FreeCash" file that home and the tasks use.
     */
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FreeCash", 0);

    /** Types text into the answer field and taps Submit. */
    static void submit(MathQuiz math, String text) {
        ((EditText) math.findViewById(R.id.inputid)).setText(text);
        math.findViewById(R.id.submitid).performClick();
    }

    /**
     * The right answer as text, from the two operands shown; "3" and "4" give "7".
     */
    static String sum(MathQuiz math) {
        return String.valueOf(Integer.parseInt(((TextView) math.findViewById(R.id.math1)).getText().toString())
                + Integer.parseInt(((TextView) math.findViewById(R.id.math2)).getText().toString()));
    }

    /** The text of the dialog shown, after a tap on its button. */
    static String collect() {
        // The latest dialog created; if none was shown, it is null and the next line fails with a
        // NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.wincointext)).getText().toString();
        dialog.findViewById(R.id.collectid).performClick();
        assertFalse(dialog.isShowing());
        return text;
    }

    @Test
    public void rightSumShowsThePointsAndAfterTheWaitANewSum() throws Exception {
        MathQuiz math = (MathQuiz) MainActivityTest.open(R.id.mathquizbtn);
        assertEquals("0/15", ((TextView) math.findViewById(R.id.tv_mathcount)).getText().toString());
        submit(math, sum(math));
        assertEquals("Congratulation \n You Win 10 point", collect());
        // Ten seconds in, Submit shows the 20 seconds left and is disabled; at 30 seconds it reads
        // Submit again.
        waitSeconds(10);
        Button submit = math.findViewById(R.id.submitid);
        assertEquals("20", submit.getText().toString());
        assertFalse(submit.isEnabled());
        waitSeconds(20);
        assertEquals("Submit", submit.getText().toString());
        assertTrue(submit.isEnabled());
        assertEquals(1, prefs.getInt("mathcount", 0));
        assertEquals(10, prefs.getInt("point", 0));
        // The new operands are the ones held in random1 and random2.
        assertEquals(math.random1 + math.random2, Integer.parseInt(sum(math)));
    }

    @Test
    public void emptyOrWrongAnswerIsRefused() throws Exception {
        MathQuiz math = (MathQuiz) MainActivityTest.open(R.id.mathquizbtn);
        submit(math, "");
        assertEquals("Enter your answer", ((EditText) math.findViewById(R.id.inputid)).getError().toString().trim());
        submit(math, String.valueOf(Integer.parseInt(sum(math)) + 1));
        assertEquals("Sorry ! Try again", ShadowToast.getTextOfLatestToast());
        // Beyond int range (2147483647). Two toasts in all means the wrong sum and this answer
        // each gave exactly one, and no points were added.
        submit(math, "99999999999");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, prefs.getInt("point", 0));
    }

    @Test
    public void atFifteenTheDollarBonusAndTheBreakThenNoMore() throws Exception {
        // Count 15 makes the next right answer the bonus one.
        prefs.edit().putInt("mathcount", 15).apply();
        MathQuiz math = (MathQuiz) MainActivityTest.open(R.id.mathquizbtn);
        submit(math, sum(math));
        assertEquals("Get Bonus", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.collectid)).getText().toString());
        assertEquals("Collect your $ \n 0.5 Bonus !", collect());
        // The dollars are checked only after the 120-second wait.
        waitSeconds(120);
        assertEquals(0.5f, prefs.getFloat("dollarcount", 0), 0);
        assertEquals(16, prefs.getInt("mathcount", 0));
        assertBreakStored("mathtime");

        // With the round used up, a further right sum is refused.
        submit(math, sum(math));
        assertEquals("No More for Now", ShadowToast.getTextOfLatestToast());
    }
}
