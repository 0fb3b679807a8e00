/*
 * Checks Quiz as opened from home. Each answer waits 30 seconds before the next question, right
 * answers earn 10 points, and the tenth right one pays half a dollar after 120 seconds. The last
 * question stores a 12-hour break, and home restarts a used-up round only once that break is over.
 * Its helpers are shared with the other test classes.
 */
package com.lorbetec.freecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    static final int[] OPTIONS = {R.id.tvoption1, R.id.tvoption2, R.id.tvoption3, R.id.tvoption4};

    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FreeCash", 0);

    /**
     * Advances the paused main looper's clock, running the timers and delayed posts that fall due.
     */
    static void waitSeconds(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the option whose text is (or, with right false, is not) the answer of the question shown. */
    static void answer(Quiz quiz, boolean right) {
        for (int option : OPTIONS) {
            TextView view = quiz.findViewById(option);
            // quiz holds six entries per question with the answer at offset 4, so serial 1 reads
            // index 10. The first option matching the wish is tapped, and nothing is tapped if
            // none matches.
            if (view.getText().toString().equals(quiz.quiz[quiz.serial * 6 + 4]) == right) {
                view.performClick();
                return;
            }
        }
    }

    /** The break's end, stored under name in prefs name, lies break_time (12 hours) ahead. */
    static void assertBreakStored(String name) {
        // A missing break reads as 0 and fails the check rather than throwing.
        long end = Long.parseLong(RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).getString(name, "0"));
        // Within a minute of now plus 43,200,000 ms.
        assertTrue(Math.abs(end - System.currentTimeMillis() - 12 * 3600_000L) < 60_000);
    }

    static String question(Quiz quiz) {
        return ((TextView) quiz.findViewById(R.id.tvquestion)).getText().toString();
    }

    @Test
    public void rightAnswerWaitsThenShowsTheNextQuestionAndSavesItsPoints() throws Exception {
        Quiz quiz = (Quiz) MainActivityTest.open(R.id.quizbtn);
        assertEquals("What is Java ? ", question(quiz));
        ((TextView) quiz.findViewById(R.id.tvoption1)).performClick();
        assertEquals("Right Answer.", ShadowToast.getTextOfLatestToast());
        waitSeconds(10);
        // Meanwhile the question view shows the 20 seconds left, with the options disabled.
        assertEquals("20", question(quiz));
        assertFalse(quiz.findViewById(R.id.tvoption1).isEnabled());
        waitSeconds(20);
        assertEquals("What is the size of boolean variable ?", question(quiz));
        assertEquals(2, prefs.getInt("serial", 0));
        assertEquals(10, prefs.getInt("point", 0));
        ((TextView) quiz.findViewById(R.id.tvoption3)).performClick();
        assertEquals("Right Answer.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongAnswerGivesNoPointsAndTheTenthRightOneTheDollarBonus() throws Exception {
        Quiz quiz = (Quiz) MainActivityTest.open(R.id.quizbtn);
        answer(quiz, false);
        assertEquals("Wrong Answer.", ShadowToast.getTextOfLatestToast());
        // A wrong answer gives no points but still moves serial from 1 to 2.
        waitSeconds(30);
        assertEquals(2, prefs.getInt("serial", 0));
        assertEquals(0, prefs.getInt("point", 0));

        // Nine right answers here and one after make ten. Points reach only 9 × 10 = 90 because
        // the tenth pays dollars instead, and serial ends at 1 + 11 = 12.
        for (int right = 1; right < 10; right++) {
            answer(quiz, true);
            waitSeconds(30);
        }
        answer(quiz, true);
        // 119 seconds pass with no dollars, and the bonus lands at the 120th.
        waitSeconds(119);
        assertEquals(0f, prefs.getFloat("dollarcount", 0), 0);
        waitSeconds(1);
        assertEquals(0.5f, prefs.getFloat("dollarcount", 0), 0);
        assertEquals(90, prefs.getInt("point", 0));
        assertEquals(12, prefs.getInt("serial", 0));
    }

    @Test
    public void afterTheLastQuestionNoMoreAndTheBreakIsStored() throws Exception {
        // Serial 20 shows the last question; answering it moves serial to 21 and stores the break.
        prefs.edit().putInt("serial", 20).apply();
        Quiz quiz = (Quiz) MainActivityTest.open(R.id.quizbtn);
        assertEquals("Which attributes have real existing objects ?", question(quiz));
        answer(quiz, true);
        assertEquals("No More Question", ShadowToast.getTextOfLatestToast());
        waitSeconds(30);
        assertTrue(ShadowToast.showedToast("No more question."));
        assertEquals(21, prefs.getInt("serial", 0));
        assertBreakStored("quiztime");
    }

    @Test
    public void homeStartsAUsedUpRoundAgainOnlyOnceItsBreakIsOver() throws Exception {
        SharedPreferences quiztime = RuntimeEnvironment.getApplication().getSharedPreferences("quiztime", 0);
        // With the break end an hour ahead, opentask must leave both serial 21 and the break end
        // alone.
        String future = String.valueOf(System.currentTimeMillis() + 3600_000L);
        prefs.edit().putInt("serial", 21).apply();
        quiztime.edit().putString("quiztime", future).apply();
        MainActivityTest.open(R.id.quizbtn);
        assertEquals("No more question.", ShadowToast.getTextOfLatestToast());
        assertEquals(future, quiztime.getString("quiztime", null));

        // A break that ended a millisecond ago makes opentask reset serial to 1 and remove the
        // key.
        quiztime.edit().putString("quiztime", String.valueOf(System.currentTimeMillis() - 1)).apply();
        assertEquals("What is Java ? ", question((Quiz) MainActivityTest.open(R.id.quizbtn)));
        assertEquals(1, prefs.getInt("serial", 0));
        assertFalse(quiztime.contains("quiztime"));
    }
}
