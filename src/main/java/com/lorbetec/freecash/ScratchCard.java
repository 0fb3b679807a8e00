/*
 * Runs a scratch-card game whose rewards are stored in the "FreeCash" preferences only after a
 * countdown finishes. Each card gets a random point value; when scratching completes, a dialog
 * appears and its button starts a timer. currentScratch counts finished cards: values 0 to 10
 * award points through countdown, and a value equal to totalCard starts the dollar-bonus path
 * through countdownforclick. That path also stores a next-allowed time in the "scratchtime"
 * preferences. The bonus amount and break length come from a database root listener set in
 * initViews. onResume reloads the counters, and Back or Up cancel a running timer after showing an
 * interstitial.
 */
package com.lorbetec.freecash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.iwgang.countdownview.CountdownView;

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

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;
import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ALL")
public class ScratchCard extends AppCompatActivity implements ScratchListener {
    /**
     * Four entries; only its length is used, as the wrap point for the sketch index and the range
     * of the random index in setcardImage.
     */
    private static final Integer[] SKETCH = new Integer[]{R.drawable.scratch_card, R.drawable.scratch_card,R.drawable.scratch_card, R.drawable.scratch_card};
    private final String TAG = ScratchCard.class.getSimpleName();
    ScratchCardLayout scratchCardLayout;
    TextView card_left,tv_point, timer,tv_dollar,tvpoint;
    CountdownView mCountdownView;
    CountDownTimer countDownTimer;
    int currentScratch;
    /**
     * Cards with currentScratch from 0 to 10 pay points; the card seen when currentScratch equals
     * 11 pays the dollar bonus instead.
     */
    int totalCard = 11;
    /**
     * Running point total, loaded in onResume and increased in countdown's onFinish before being
     * saved back.
     */
    int point;

    Handler handler;
    Timer swipeTimer;
    TimerTask task;
    Runnable Update;
    /**
     * Selects the card drawable in setcardImage, which wraps it to 0 once it equals SKETCH.length.
     */
    int sketch = 0;
    /**
     * Value of the card now on screen, set by genarateRandom and paid out only when countdown
     * finishes.
     */
    int Scratch_point = 0;
    private AppLovinAd loadedAd;


    /**
     * True while either countdown is ticking; callers check it before cancelling countDownTimer,
     * which stays null until a countdown has started.
     */
    boolean isRunning = false;
    float dollarcount;

    /**
     * Hours, read from the database and turned into milliseconds in waitforscratch.
     */
    long scratch_break_time;

    /**
     * Dollar bonus, read from the database and added to the balance when countdownforclick
     * finishes.
     */
    float dollar_for_install;
    ValueEventListener valueEventListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Enable the Up button
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // initViews must run first because initSketch writes card_left and, through setcardImage,
        // tvpoint, which are looked up there.
        initViews();
        initSketch();

        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override public void adReceived( AppLovinAd appLovinAd )
            {
                loadedAd = appLovinAd;
            }

            @Override public void failedToReceiveAd( int i) {

            }
        });
        showad();


    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            showapplovinads();
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
            if (isRunning) {
                countDownTimer.cancel();
            }
        }



        return super.onOptionsItemSelected(item);
    }


    private void initViews() {
        tvpoint = findViewById(R.id.tvpoint);
        card_left = findViewById(R.id.card_left);
        timer = findViewById(R.id.timer);
        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);

        // The listener fires with the whole database tree. Firebase returns whole numbers as Long,
        // which the cast expects. A missing "dollar_for_install" becomes the text "null", which
        // Float.parseFloat rejects with NumberFormatException.
        valueEventListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                    String dbdollar_for_install = "" + snapshot.child("dollar_for_install").getValue();
                dollar_for_install = Float.parseFloat(dbdollar_for_install);

                scratch_break_time =  (long)snapshot.child("scratch_break_time").getValue();




            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void initSketch() {
        scratchCardLayout = findViewById(R.id.scratchCard);
        scratchCardLayout.setScratchListener(this);
        setcardImage();
        card_left.setVisibility(View.VISIBLE);
        // Shows "0/11" at first; onResume runs after onCreate and replaces it with the saved
        // count.
        card_left.setText(currentScratch +"/"+totalCard);
    }




    @Override
    public void onScratchStarted() {

    }

    @Override
    public void onScratchProgress(@NonNull ScratchCardLayout scratchCardLayout, int i) {

    }

    @Override
    public void onScratchComplete() {
        scratchCardLayout._$_clearFindViewByIdCache();
        // Locks the card so it cannot complete again while the dialog and timer run. Scratching is
        // turned back on only by setcardImage.
        scratchCardLayout.setScratchEnabled(false);
        // Chooses the dialog by progress. For example, 4 gives the points dialog and 11 the dollar
        // dialog; 12 or more, which remains after the bonus, shows "No More Card Left". Negative
        // values show the same toast.
        if (currentScratch >=0 && currentScratch <=totalCard) {
            if (currentScratch >=0 && currentScratch <=10) {

                StartAppAd.showAd(getApplicationContext());

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                TextView textView = dialogView.findViewById(R.id.wincointext);
                Button button = dialogView.findViewById(R.id.collectid);
                textView.setText("Congratulation \n You Win " + String.valueOf(Scratch_point) + " point");
                builder.setView(dialogView);
                AlertDialog alertDialog = builder.create();
                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog box.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                alertDialog.show();
                alertDialog.setCancelable(false);

                // Collecting only starts the 30-second countdown; the points are saved when it
                // finishes, not on the tap.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        showads();

                    }
                });
                alertDialog.show();
            }

            // Reached only when the bonus card is completed, because the points branch above needs
            // currentScratch to be 10 or less.
            if (currentScratch==totalCard) {

                StartAppAd.showAd(getApplicationContext());

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                TextView textView = dialogView.findViewById(R.id.wincointext);
                Button button = dialogView.findViewById(R.id.collectid);
                textView.setText("Collect your \n $ " + String.valueOf(dollar_for_install) + "  Bonus ! ");
                button.setText("Get Bonus");
                builder.setView(dialogView);
                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                // Starts the 120-second bonus countdown; the dollar amount is saved only when it
                // finishes.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        showadsforclick();

                    }
                });
                alertDialog.show();
            }
        }

        else {
            Toast.makeText(this,"No More Card Left....",Toast.LENGTH_SHORT).show();
        }

    }




    @SuppressLint("SetTextI18n")
    private void setcardImage() {
        // Covers the card again and re-enables scratching before a new point value is drawn and
        // written into the hidden text.
        scratchCardLayout.resetScratch();
        if (sketch == SKETCH.length) {
            sketch = 0;
        }
        scratchCardLayout.setScratchEnabled(true);
        genarateRandom();

        int r = (int) (Math.random()*SKETCH.length);
        switch (sketch) {
            case 0:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;

            case 1:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;

            case 2:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;

            case 3:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;
        }
        Log.i("123321","current:"+sketch);
    }

    private void genarateRandom() {
        // Math.random() is in [0,1), so the value lies in [10,110) and truncates to 10 through
        // 109; for example 0.5 gives 60.
        Scratch_point = (int) (Math.random()*100+10 );
        tvpoint.setText("  "+Scratch_point+"\nCoins!");

    }
    public void waitforscratch(){
        // Converts the break from hours to milliseconds in long arithmetic; for example 2 hours
        // adds 7,200,000 ms to the current time. The result is saved as a string.
        long predifinescratchTime = System.currentTimeMillis() + scratch_break_time * 60 * 60 * 1000;


        SharedPreferences.Editor scratchTime = getSharedPreferences("scratchtime",
                MODE_PRIVATE).edit();
        scratchTime.putString("scratchtime", ""+predifinescratchTime);
        scratchTime.apply();
    }

    /**
     * Starts the point countdown, then shows the full-screen ad while it runs.
     */
    public void showads(){

        countdown();
        StartAppAd.showAd(getApplicationContext());

    }

    public void showadsforclick(){

        countdownforclick();
        StartAppAd.showAd(getApplicationContext());

    }




    void countdown() {
        // Runs 30 seconds with one tick per second. Integer division turns 29,400 ms into "29", so
        // the visible count drops toward 0. isRunning is set on the first tick.
        countDownTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String secondsValue = String.valueOf(millisUntilFinished / 1000);
                timer.setVisibility(View.VISIBLE);
                timer.setText(secondsValue);
                isRunning = true;

            }
            public void onFinish() {

                timer.setVisibility(View.GONE);
                isRunning = false;
                // Pays the current card: the count and the point total are increased and saved
                // together. setcardImage then deals the next card and re-enables scratching.
                currentScratch = currentScratch+1;
                point += Scratch_point;
                SharedPreferences.Editor editor = getSharedPreferences("FreeCash", MODE_PRIVATE).edit();
                editor.putInt("currentScratch", currentScratch);
                editor.putInt("point", point);
                editor.apply();

                MDToast.makeText(ScratchCard.this,"Congratulation \n You Win " + String.valueOf(Scratch_point) + " point",MDToast.LENGTH_LONG).show();


                setcardImage();
            }
        }.start();


    }


    void countdownforclick() {
        // Runs 120 seconds; ticks behave as in countdown.
        countDownTimer = new CountDownTimer(120000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String secondsValue = String.valueOf(millisUntilFinished / 1000);
                timer.setVisibility(View.VISIBLE);
                timer.setText(secondsValue);
                isRunning = true;

            }
            // Saves the next-allowed time, increments the count past totalCard and adds the bonus
            // to the balance loaded in onResume. Unlike countdown, it does not call setcardImage,
            // so the card stays locked.
            public void onFinish() {
                waitforscratch();
                timer.setVisibility(View.GONE);
                isRunning = false;
                currentScratch = currentScratch+1;
                SharedPreferences.Editor editor = getSharedPreferences("FreeCash", MODE_PRIVATE).edit();
                editor.putInt("currentScratch", currentScratch);

                dollarcount += dollar_for_install;
                editor.putFloat("dollarcount", dollarcount);
                editor.apply();

                MDToast.makeText(ScratchCard.this,"Congratulation \n You Win $" + String.valueOf(dollar_for_install) + " as Bonus",MDToast.LENGTH_LONG).show();


            }
        }.start();


    }



    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Both branches leave the same way. Cancelling a running timer stops its onFinish, so a
        // reward whose countdown has not ended is never saved.
        if (isRunning) {
            showapplovinads();
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
            countDownTimer.cancel();



        } else {
            showapplovinads();
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
        }


    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        SharedPreferences sharedPrefs = getSharedPreferences("FreeCash",
                MODE_PRIVATE);
        // Restores progress saved by the countdowns; the point and dollarcount fields loaded here
        // are the base their onFinish handlers add to.
        currentScratch = sharedPrefs.getInt("currentScratch", 0);
        card_left.setText(currentScratch+"/"+totalCard);
        point = sharedPrefs.getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        dollarcount = sharedPrefs.getFloat("dollarcount", 0);
        tv_dollar.setText(String.valueOf(dollarcount));

        super.onResume();
    }

    public void showad(){
        StartAppAd.showAd(getApplicationContext());
    }

    /**
     * Creates a fresh interstitial dialog and renders the ad preloaded in onCreate; the attached
     * display and load listeners have empty bodies.
     */
    public void showapplovinads(){
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        interstitialAdDialog.showAndRender(loadedAd);
        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

            }
        });
        interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override public void adReceived( AppLovinAd appLovinAd )
            {

            }

            @Override public void failedToReceiveAd( int i ) {}
        });
    }
    

}
