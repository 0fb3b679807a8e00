/*
 * Runs a rewarded addition quiz: each question is two random numbers from 0 to 19, and a correct
 * sum opens a collect dialog whose button starts a lockout timer that credits the reward only when
 * it finishes. Reward sizes and the break length come from a Firebase listener on the database
 * root. Progress lives in the "FreeCash" shared preferences and is reloaded in onResume. Counts 0
 * to 14 earn math_point points after 30 seconds; count 15 earns dollar_for_install dollars after
 * 120 seconds and stores a break end time. Leaving while a timer runs cancels it, so that reward
 * is lost.
 */
package com.lorbetec.freecash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Random;

public class MathQuiz extends AppCompatActivity {

    private TextView math1,math2;
    /**
     * random1 and random2 hold the current question and change only in nextmath. mathcount and
     * point mirror the "mathcount" and "point" preference keys, and math_point is the per-answer
     * reward read from the database.
     */
    int random1,random2,mathcount,point,math_point;
    private EditText inputid;
    private Button submitid;
    private TextView tv_mathcount,tv_point,tv_dollar;
    private AppLovinAd loadedAd;
    /**
     * isRunning is set on every tick and cleared in onFinish, and the exit paths use it to decide
     * whether countDownTimer needs cancelling.
     */
    CountDownTimer countDownTimer;
    boolean isRunning = false;
    double pointcount;
    float point_for_reference,dollarcount;
    /**
     * Read from the database and treated as hours when waitformath turns it into milliseconds.
     */
    long break_time;
    String key,refercode;
    float dollar_for_install;
    /**
     * Kept so onDestroy can detach the same listener that was registered on the database root.
     */
    ValueEventListener valueEventListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_quiz);
        Toolbar  toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        math1 = findViewById(R.id.math1);
        math2 = findViewById(R.id.math2);
        inputid = findViewById(R.id.inputid);
        submitid = findViewById(R.id.submitid);
        tv_mathcount = findViewById(R.id.tv_mathcount);
        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);

        // Fires with the current data and again on every change, so reward values can change while
        // the screen is open; until the first callback they stay at 0.
        valueEventListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String Dollar_for_install = ""+dataSnapshot.child("dollar_for_install").getValue();
                String math_points = ""+dataSnapshot.child("math_point").getValue();
                // The raw value is cast straight to long, so it must be stored as a whole number;
                // the other two values are turned into strings first and then parsed.
                break_time = (long) dataSnapshot.child("break_time").getValue();
                dollar_for_install  = Float.parseFloat(Dollar_for_install);
                math_point = Integer.parseInt(math_points);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Preloads one interstitial into loadedAd for showapplovinads to show when the user
        // leaves; if loading fails, loadedAd stays null.
        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });

        // Draws the first question before the button can be pressed, so random1 and random2 are
        // set before any answer is checked.
        nextmath();
        submitid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Trimming means " 12 " is read as 12; an empty entry only marks the field and does
              // not count as a wrong answer.
              String mathanswer = inputid.getText().toString().trim();
                if (mathanswer.isEmpty()){
                    inputid.setError(" Enter your answer ");
                    inputid.requestFocus();
                }else {
                    int math_ans;
                    try {
                        math_ans = Integer.parseInt(mathanswer);
                    } catch (NumberFormatException e) {
                        math_ans = -1; // too long for an int: no sum of two numbers below 20
                    }
                    // Example: with 7 and 12 shown, only an entry of 19 takes the reward path.
                    // Anything else shows the try-again toast, and the same question stays.
                    int right_ans = random1+random2;
                   if (math_ans == right_ans){
                        // mathcount picks the reward path; counts above 15, reached once the bonus
                        // is collected, only show "No More for Now".
                        if (mathcount >=0 && mathcount<= 15){
                            // For counts 0 to 9, the point dialog's button goes through showad, so
                            // the ad is shown before the 30-second timer starts.
                            if (mathcount>=0 && mathcount<= 9){
                                StartAppAd.showAd(getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                                ViewGroup viewGroup = findViewById(android.R.id.content);
                                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                                final TextView wincointext =  dialogView.findViewById(R.id.wincointext);
                                final Button collectid =  dialogView.findViewById(R.id.collectid);
                                wincointext.setText("Congratulation \n You Win "+String.valueOf(math_point)+" point");
                                builder.setView(dialogView);
                                final AlertDialog alertDialog = builder.create();
                                // The transparent window lets the inflated layout supply the
                                // dialog's visible shape. Making it not cancelable leaves the
                                // collect button as the only way to close it, so the timer step
                                // cannot be skipped.
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                                collectid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        showad();
                                    }
                                });
                            }
                            // For counts 10 to 14, the same point dialog goes through showads,
                            // which starts the timer before showing the ad.
                            if (mathcount>=10 && mathcount<= 14){
                                StartAppAd.showAd(getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                                ViewGroup viewGroup = findViewById(android.R.id.content);
                                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                                final TextView wincointext =  dialogView.findViewById(R.id.wincointext);
                                final Button collectid =  dialogView.findViewById(R.id.collectid);
                                wincointext.setText("Congratulation \n You Win "+String.valueOf(math_point)+" point");
                                builder.setView(dialogView);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                                collectid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        showads();
                                    }
                                });
                            }
                            // At count 15, the dollar dialog offers dollar_for_install, and its
                            // button leads to the 120-second timer that credits dollars and sets
                            // the break.
                            if (mathcount==15){
                                StartAppAd.showAd(getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                                ViewGroup viewGroup = findViewById(android.R.id.content);
                                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                                final TextView wincointext =  dialogView.findViewById(R.id.wincointext);
                                final Button collectid =  dialogView.findViewById(R.id.collectid);
                                wincointext.setText("Collect your $ \n "+String.valueOf(dollar_for_install)+" Bonus !");
                                collectid.setText("Get Bonus");
                                builder.setView(dialogView);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                                collectid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        showadsforclick();
                                    }
                                });

                            }
                        }else {
                            MDToast.makeText(MathQuiz.this, "No More for Now", MDToast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(MathQuiz.this, "Sorry ! Try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
    /**
     * showad, showads and showadsforclick each show a StartApp ad and start a timer; they differ
     * only in that order and in which timer they start.
     */
    public void showad(){
        StartAppAd.showAd(getApplicationContext());
        countdown();
    }
   public  void showads(){
       countdown();
       StartAppAd.showAd(getApplicationContext());
    }
    public  void showadsforclick(){
        StartAppAd.showAd(getApplicationContext());
        countdownforclick();
    }
    /**
     * Each operand is drawn from 0 to 19, so a correct answer lies between 0 and 38.
     */
    protected void nextmath() {
        random1 = new Random().nextInt(20);
        math1.setText(""+random1);
        random2 = new Random().nextInt(20);
        math2.setText(""+random2);
    }

    @Override
    protected void onResume() {
        // Reloads saved progress each time the screen returns to the front, and missing keys start
        // at 0; for example, a saved count of 3 shows as "3/15".
        SharedPreferences getshare = getSharedPreferences("FreeCash",MODE_PRIVATE);
        mathcount = getshare.getInt("mathcount",0);
        tv_mathcount.setText(String.valueOf(mathcount)+"/15");
        //// point code
        point = getshare.getInt("point",0);
        tv_point.setText(String.valueOf(point));

        dollarcount = getshare.getFloat("dollarcount",0);
        tv_dollar.setText(String.valueOf(dollarcount));


        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow takes the same exit as back: interstitial, MainActivity, finish. A running
        // timer is cancelled, so its onFinish never credits the reward or touches this finished
        // screen.
        if (id == android.R.id.home) {
            showapplovinads();
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
            if (isRunning) {
                countDownTimer.cancel();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Both branches exit the same way; the running branch also cancels the timer, which would
        // otherwise still fire onFinish after the activity is finished.
        if (isRunning){
            showapplovinads();
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
            countDownTimer.cancel();
        }else {
            showapplovinads();
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the root listener so it stops firing into this activity once it is gone.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }

    //// count 30 second timer
    void countdown(){
        // A 30-second lockout that ticks each second. Every tick keeps the field empty and the
        // button disabled while the countdown text replaces "Submit".
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

                // Whole seconds left, rounded down: 29500 ms left shows "29".
                String seconds = String.valueOf(millisUntilFinished/1000);
                submitid.setText(seconds);
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning = true;


            }
            public void onFinish() {
                // A new question is drawn only after the lockout, so the solved one cannot be
                // answered again.
                nextmath();
                isRunning = false;
                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);
                // The reward is credited only here: for example, mathcount 4 and point 120 with
                // math_point 10 become 5 and 130, and both are saved before the toast.
                mathcount = mathcount + 1;
                point = point+math_point;
                SharedPreferences.Editor editor = getSharedPreferences("FreeCash",MODE_PRIVATE).edit();
                editor.putInt("mathcount",mathcount);
                editor.putInt("point",point);
                editor.apply();

                MDToast.makeText(MathQuiz.this, "Congratulation \n You Win "+String.valueOf(math_point )+" point", MDToast.LENGTH_LONG).show();

            }
        }.start();
    }
    void countdownforclick(){
        // A 120-second lockout for the count-15 bonus, with the same per-tick handling as
        // countdown.
        countDownTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {

                String seconds = String.valueOf(millisUntilFinished/1000);

                submitid.setText(seconds);
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning = true;


            }
            public void onFinish() {
                // Stores the break end first. Unlike countdown, this draws no new question, so the
                // solved one stays on screen while mathcount, now 16, sends any correct answer to
                // "No More for Now".
                waitformath();
                isRunning = false;
                StartAppAd.showAd(getApplicationContext());
                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);
                mathcount = mathcount + 1;
                SharedPreferences.Editor editor = getSharedPreferences("FreeCash",MODE_PRIVATE).edit();
                editor.putInt("mathcount",mathcount);

                // Example: a dollarcount of 0.5 plus a dollar_for_install of 0.25 saves 0.75 under
                // "dollarcount", together with the raised count, in one apply.
                dollarcount = dollarcount+ dollar_for_install;

                editor.putFloat("dollarcount",dollarcount);
                editor.apply();

                MDToast.makeText(MathQuiz.this, "Congratulation \n You Win $"+String.valueOf(dollar_for_install)+" as Bonus", MDToast.LENGTH_LONG).show();

            }
        }.start();
    }

    public void waitformath(){
        // break_time is taken as hours, so a value of 2 gives now plus 7,200,000 ms. The end time
        // is saved as a decimal string under "mathtime" in its own "mathtime" preferences file.
        long finish_time = System.currentTimeMillis() + break_time * 60 * 60*1000;
        SharedPreferences preferences = getSharedPreferences("mathtime",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mathtime",finish_time+"");
        // commit writes synchronously, so the end time is stored before onFinish goes on to credit
        // the bonus.
        editor.commit();
    }

    public void showapplovinads() {
        // Builds an interstitial dialog and shows the ad preloaded in onCreate; the display and
        // load listeners are attached after showAndRender and do nothing.
        final AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        interstitialAd.showAndRender( loadedAd );
        interstitialAd.setAdDisplayListener( new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

            }
        });
        interstitialAd.setAdLoadListener( new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {

            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });
    }
}
