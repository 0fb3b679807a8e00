/*
 * Checks ScratchCard as opened from home. Scratching the whole card shows the prize dialog, and a
 * 30-second timer follows before the points, the count and a new card. A short touch completes
 * nothing, and the twelfth card pays the dollar bonus and stores the break.
 */
package com.lorbetec.freecash;

import static com.lorbetec.freecash.MathQuizTest.collect;
import static com.lorbetec.freecash.QuizTest.assertBreakStored;
import static com.lorbetec.freecash.QuizTest.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {

    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FreeCash", 0);

    static void touch(View view, int action, float x, float y) {
        // Coordinates are relative to the view the event is dispatched to; both times are 0 and no
        // meta keys are set.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger down on the card, across it row by row, and up. */
    static void scratchAll(ScratchCard card) {
        View layout = card.findViewById(R.id.scratchCard);
        touch(layout, MotionEvent.ACTION_DOWN, 0, 0);
        // Ten rows through the middles of ten bands: a 200-pixel card gives y = 10, 30, ..., 190,
        // each crossed in steps of 5 pixels.
        for (int y = layout.getHeight() / 20; y < layout.getHeight(); y += layout.getHeight() / 10) {
            for (int x = 0; x < layout.getWidth(); x += 5) {
                touch(layout, MotionEvent.ACTION_MOVE, x, y);
            }
        }
        touch(layout, MotionEvent.ACTION_UP, layout.getWidth(), layout.getHeight());
    }

    @Test
    public void scratchedCardGivesItsPrizeAfterTheWaitAndANewCard() throws Exception {
        ScratchCard card = (ScratchCard) MainActivityTest.open(R.id.scratchcardbtn);
        // The prize is read before scratching, as the first line of the point text.
        String prize = ((TextView) card.findViewById(R.id.tvpoint)).getText().toString().trim().split("\n")[0];
        scratchAll(card);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Congratulation \n You Win " + prize + " point", collect());
        waitSeconds(10);
        // After 10 seconds the timer shows 20 left; after 30 seconds it is gone.
        assertEquals("20", ((TextView) card.findViewById(R.id.timer)).getText().toString());
        waitSeconds(20);
        assertEquals(View.GONE, card.findViewById(R.id.timer).getVisibility());
        assertEquals(Integer.parseInt(prize), prefs.getInt("point", 0));
        assertEquals(1, prefs.getInt("currentScratch", 0));
        scratchAll(card);
        // The new card yields a dialog of its own.
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFewTouchesCompleteNothing() throws Exception {
        ScratchCard card = (ScratchCard) MainActivityTest.open(R.id.scratchcardbtn);
        View layout = card.findViewById(R.id.scratchCard);
        touch(layout, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layout, MotionEvent.ACTION_MOVE, 40, 40);
        touch(layout, MotionEvent.ACTION_UP, 40, 40);
        // No dialog at all has been shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theTwelfthCardGivesTheDollarBonusAndTheBreakThenNoMore() throws Exception {
        // Count 11 makes the next card the twelfth; once the round is used up, a card opened
        // afresh answers with a toast.
        prefs.edit().putInt("currentScratch", 11).apply();
        scratchAll((ScratchCard) MainActivityTest.open(R.id.scratchcardbtn));
        assertEquals("Collect your \n $ 0.5  Bonus ! ", collect());
        waitSeconds(120);
        assertEquals(0.5f, prefs.getFloat("dollarcount", 0), 0);
        assertEquals(12, prefs.getInt("currentScratch", 0));
        assertBreakStored("scratchtime");

        scratchAll((ScratchCard) MainActivityTest.open(R.id.scratchcardbtn));
        assertEquals("No More Card Left....", ShadowToast.getTextOfLatestToast());
    }
}
