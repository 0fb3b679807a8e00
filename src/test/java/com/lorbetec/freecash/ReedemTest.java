/*
 * Checks the withdraw screen opened from home under a typed name. A valid request lowers the
 * stored dollars, returns home and files a pending entry under withdraw/<name>. Each missing
 * field, an amount under 5 and an amount above the balance get their own toast and change nothing.
 */
package com.lorbetec.freecash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReedemTest {

    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FreeCash", 0);

    /** Picks the method at its place in the spinner, types account and amount, taps nextbtn; returns the toast. */
    static String withdraw(Reedem reedem, int method, String account, String amount) {
        ((Spinner) reedem.findViewById(R.id.spinner)).setSelection(method);
        // Lets main-thread work posted after the selection run before the fields are filled and
        // nextbtn is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) reedem.findViewById(R.id.paymentnumber)).setText(account);
        ((EditText) reedem.findViewById(R.id.howmuchpayment)).setText(amount);
        reedem.findViewById(R.id.nextbtn).performClick();
        // The latest toast overall, so a tap that shows none returns an earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withdrawLowersTheBalanceAndFilesEachRequestUnderTheName() throws Exception {
        // Starting from 13 dollars, two withdrawals of 6 leave 7, then 1.
        prefs.edit().putFloat("dollarcount", 13).apply();
        Reedem reedem = (Reedem) MainActivityTest.open(R.id.reedembtn, "alice");
        assertEquals("13 $", ((TextView) reedem.findViewById(R.id.tvdollar)).getText().toString());
        assertEquals("Withdrawals are paid within 7 days.", ((TextView) reedem.findViewById(R.id.withdraw_notice)).getText().toString());

        assertEquals("Success! Please Wait some moment", withdraw(reedem, 2, "alice@example.com", "6"));
        assertEquals(7f, prefs.getFloat("dollarcount", 0), 0);
        assertEquals(MainActivity.class.getName(), shadowOf(reedem).getNextStartedActivity().getComponent().getClassName());
        // Reedem finished after the first request, so a second screen is opened from home.
        withdraw((Reedem) MainActivityTest.open(R.id.reedembtn, "alice"), 1, "017", "6");
        assertEquals(1f, prefs.getFloat("dollarcount", 0), 0);

        Map<String, Object> requests = new LinkedHashMap<>();
        // Spinner place 2 files as Paypal and place 1 as Bikash. The in-memory database's push
        // keys sort in creation order and the LinkedHashMap keeps that order, so the list follows
        // the requests.
        FirebaseDatabase.getInstance().getReference("withdraw").child("alice").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                requests.putAll((Map<String, Object>) snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Map.of("account", "alice@example.com", "amount", "6", "method", "Paypal", "status", "pending"),
                Map.of("account", "017", "amount", "6", "method", "Bikash", "status", "pending")), new ArrayList<>(requests.values()));
    }

    @Test
    public void eachMissingFieldTheMinimumAndTheBalanceAreRefused() throws Exception {
        // With 10 dollars, place 0 holds no method. An amount of 4 is below the minimum, 11 and
        // 99999999999 are above the balance, and none of the refusals changes the balance.
        prefs.edit().putFloat("dollarcount", 10).apply();
        Reedem reedem = (Reedem) MainActivityTest.open(R.id.reedembtn, "bob");
        assertEquals("Please Enter your Minimum Withdraw amount, account Number and Payment Method", withdraw(reedem, 0, "", ""));
        assertEquals("Please Select a Payment Method..", withdraw(reedem, 0, "017", "6"));
        assertEquals("Please Enter your account Number Where you want to receve money..", withdraw(reedem, 1, "", "6"));
        assertEquals("Please Enter your Amount", withdraw(reedem, 1, "017", ""));
        assertEquals("Minimum Amount is 5", withdraw(reedem, 1, "017", "4"));
        assertEquals("  Not enough Dollar found", withdraw(reedem, 1, "017", "11"));
        assertEquals("  Not enough Dollar found", withdraw(reedem, 1, "017", "99999999999"));
        assertEquals(10f, prefs.getFloat("dollarcount", 0), 0);
    }
}
