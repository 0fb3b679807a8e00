/*
 * Runs a twenty-question multiple-choice quiz whose progress, points and dollar balance live in
 * the "FreeCash" shared preferences, with reward settings read from the Firebase root. onCreate
 * restores the question number, shows that question and wires four option views. A click compares
 * the tapped text with the stored answer and starts one of three CountDownTimers, which lock the
 * options, show the remaining seconds in the question view and, on finish, advance the question
 * and save the counters. After question twenty a cooldown end time goes into the "quiztime"
 * preferences.
 */
package com.lorbetec.freecash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

public class Quiz extends AppCompatActivity {


 private final String TAG = Quiz.class.getSimpleName();


    private TextView tvquestion, tvoption1, tvoption2, tvoption3, tvoption4, tv_quizcount,tv_point,tv_dollar;
    /**
     * serial is the 1-based number of the current question, restored from preferences; rightanswer
     * is never saved, so it counts right answers only for this activity instance and starts at 0
     * each time the screen is created.
     */
    int serial, rightanswer = 0,point_for_install,quiz_count,point, total_mcq_point,quiz_point;
    /**
     * dollar_for_install comes from Firebase and stays 0 until the first onDataChange arrives, so
     * a bonus paid before then adds nothing to dollarcount.
     */
    float dollarcount,dollar_for_install;
    /**
     * Set true by the first onTick, which CountDownTimer delivers right after start, and false in
     * onFinish; the back and home handlers use it to decide whether a timer needs cancelling.
     */
    boolean isRunning = false;
    /**
     * Holds only the most recently started timer; the click lock keeps a second one from starting
     * while one runs.
     */
    CountDownTimer countDownTimer;
    ValueEventListener valueEventListener;
    /**
     * Question n sits at index 6n-1, its options at 6n to 6n+3 and its answer at 6n+4: question 1
     * uses 5 to 10, question 20 ends at 124, the last index. The five padding entries are what
     * make serial*6-1 land on the first question. Each answer must match one option character for
     * character, leading spaces included, because checking uses String.equals on the option's
     * displayed text.
     */
    String quiz[] = {"", "", "", "", "", //first five entries are padding

            //each question: question text, four options, right answer
            "What is Java ? ", "Programming Language", "Markup Language", "Query Language",
            "Database Language", "Programming Language",


            "What is the size of boolean variable ?", "4 bit", "8 bit ", "16 bit",
            "32 bit", "16 bit",


            "Which is a valid keyword in java ?", "interface", "string", "Float",
            "unsigned", "interface",

            "What is the range of data type byte in Java ?", "-2147483648 to 2147483647", "-128 to 127", "None of the mentioned",
            "-32768 to 32767", "-128 to 127",

            "Which of these values can a boolean variable contain ?", "0 & 1", "Any integer value.", "Both a & b",
            "True & False", "True & False",

            "Which of the following can be operands of arithmetic operators ?", "Both Boolean & Characters", "Boolean", "Characters",
            " Numeric", "Both Boolean & Characters",

            "Which of these is an incorrect array declaration ?", "int arr[]\narr = new int[5", "int arr[] = int [5] new", " int arr[] = new int[5]",
            "int [] arr = new int[5]", "int arr[] = int [5] new",

            "Which of these is necessary to specify at time of array initialization ?", "Row", "Column", "Both Row and Column",
            " None of the mentioned", "Row",


            "Which of these keywords is used to define interfaces in Java ?", "Interface", "interface", " Intf",
            " Int", "interface",


            "Method Overriding is an example of ?", "Dynamic Binding", "Static Binding", "Both of the Above",
            "None of the Above", "Dynamic Binding",

            " Java is associated with _______ programming Language", "Basic", " Oak", "Perl",
            " C", " Oak",

            "Which of the following is Java keyword ?", "throw", "Integer", "implement",
            "external", "throw",


            "Which of the following method is used to initialize the instance variable of a class.", "Public", "Destructor", "Class",
            "Constructor", "Constructor",

            "Which of the following is not a Looping statement ________ .", "FOR", "while", "Switch", "Do-While", "Switch",

            " A class that is inherited is called a ______ .", "Subclass", "subsetclass", "Relativeclass", "superclass", "superclass",

            "Which property of Java allows the creation of hierarchical classifications ?", "Interface", "Inheritance", "superclass",
            "Subclass", "Inheritance",

            "Which type of parameter passing is used in Java ?", "Call-by-value.", "Call-By-Object.", "Call-By-parameters",
            "Call-By-Waiting.", "Call-by-value.",


            "What type of inheritance does Java have ?", "double inheritance", " class inheritance", "single inheritance",
            " Multiple Inheritance", "single inheritance",


            "How many alternatives are there for a single if-else statement ?", "2", "3", "1", "4", "2",


            "Which attributes have real existing objects ?", "Objects have an existence.", "Objects have a size and weight.", "Objects have a state and a behavior.",
            "Objects have an identity, a state and a behavior.", "Objects have an identity, a state and a behavior.",


    };


    /**
     * Filled asynchronously by the loadNextAd callback in onCreate; null until that callback runs.
     */
    private AppLovinAd loadedAd;

    /**
     * Creates an AppLovin interstitial dialog and renders the preloaded ad; the display and load
     * listeners are attached after showAndRender and are empty, so nothing here reacts to the ad
     * closing or failing.
     */
    public void showapplovinads() {
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        interstitialAd.showAndRender(loadedAd);
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

            }
        });
        interstitialAd.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {

            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });
    }

    /**
     * Cooldown length in hours from Firebase; waitforquiz converts it to milliseconds. It is 0
     * until data arrives.
     */
    long break_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // Installing the toolbar as action bar with the up button enabled makes its arrow arrive
        // in onOptionsItemSelected as android.R.id.home.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        tv_quizcount = findViewById(R.id.tv_quizcount);
        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);
        tvquestion = findViewById(R.id.tvquestion);
        tvoption1 = findViewById(R.id.tvoption1);
        tvoption2 = findViewById(R.id.tvoption2);
        tvoption3 = findViewById(R.id.tvoption3);
        tvoption4 = findViewById(R.id.tvoption4);

        // The listener sits on the database root, so any change anywhere below it reruns
        // onDataChange and overwrites all three settings.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Appending "" turns whatever the snapshot holds, number or text, into a string so
                // one parse handles both forms.
                String dollar_for_install_string = dataSnapshot.child("dollar_for_install").getValue() + "";
                dollar_for_install = Float.parseFloat(dollar_for_install_string);
                String quiz_point_string = dataSnapshot.child("quiz_point").getValue() + "";
                // This direct cast needs break_time stored as a whole number, which Firebase
                // delivers as a Long.
                break_time = (long) dataSnapshot.child("break_time").getValue();
                quiz_point = Integer.parseInt(quiz_point_string);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });



        // Preloads an interstitial so showapplovinads has an ad to render when the user leaves the
        // screen.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });



        // Shows a StartApp ad on entry, with no timer attached.
        showad();
        // Same preference file the timers write to; with nothing saved the quiz starts at question
        // 1.
        SharedPreferences settings = getSharedPreferences("FreeCash", MODE_PRIVATE);
        serial = settings.getInt("serial", 1);


        // Renders progress such as "3/20"; the label is set only here and in onResume, not when a
        // timer advances serial.
        tv_quizcount.setText(String.valueOf(serial) + "/20");

        show_quiz();


        // Handles a tap on option 1: a right answer starts the 30 second point timer, the tenth
        // right answer the 120 second bonus timer instead, and a wrong answer the 30 second timer
        // with no reward.
        tvoption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serial <= 20) {
                    // The answer lives five slots after the question text, at serial*6+4; for
                    // serial 2 that is index 16, "16 bit".
                    String answer1 = quiz[serial * 6 + 4];
                    String useranswer1 = tvoption1.getText() + "";
                    if (answer1.equals(useranswer1)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer++;
                        // Equality makes the bonus fire once per instance, on exactly the tenth
                        // right answer; the eleventh goes back to ordinary points.
                        if (rightanswer == 10) {
                            showadsforclick();
                        } else {
                            showads();
                        }

                    } else {
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        showadsforwrong();
                    }
                } else {
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
                // Runs after the answer was checked, while serial is still 20 because only a
                // timer's onFinish advances it, so the cooldown is recorded on the last question's
                // tap.
                if (serial >= 20) {
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Same logic as option 1's handler, reading option 2's text.
        tvoption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serial <= 20) {
                    String answer2 = quiz[serial * 6 + 4];
                    String useranswer2 = tvoption2.getText() + "";
                    if (answer2.equals(useranswer2)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer++;
                        if (rightanswer == 10) {
                            showadsforclick();
                        } else {
                            showads();
                        }

                    } else {
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        showadsforwrong();
                    }
                } else {
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
                if (serial >= 20) {
                    waitforquiz();

                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same logic as option 1's handler, reading option 3's text.
        tvoption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serial <= 20) {
                    String answer3 = quiz[serial * 6 + 4];
                    String useranswer3 = tvoption3.getText() + "";
                    if (answer3.equals(useranswer3)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer++;
                        if (rightanswer == 10) {
                            showadsforclick();

                        } else {
                            showads();
                        }

                    } else {
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        showadsforwrong();
                    }
                } else {
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
                if (serial >= 20) {
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same logic as option 1's handler, reading option 4's text.
        tvoption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serial <= 20) {
                    String answer4 = quiz[serial * 6 + 4];
                    String useranswer4 = tvoption4.getText() + "";
                    if (answer4.equals(useranswer4)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer++;
                        if (rightanswer == 10) {
                            showadsforclick();
                        } else {
                            showads();
                        }

                    } else {
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        showadsforwrong();
                    }
                } else {
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
                if (serial >= 20) {
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the question and options from the table; for serial 3 it reads indices 17 to 21. Past
     * 20 it only toasts, and the views keep whatever text they last showed.
     */
    public void show_quiz() {
        if (serial <= 20) {


            tvquestion.setText(quiz[serial * 6 - 1]);
            tvoption1.setText(quiz[serial * 6 - 1 + 1]);
            tvoption2.setText(quiz[serial * 6 - 1 + 2]);
            tvoption3.setText(quiz[serial * 6 - 1 + 3]);
            tvoption4.setText(quiz[serial * 6 - 1 + 4]);
        } else {

            MDToast.makeText(getApplicationContext(), "No more question.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each helper starts its timer before the StartApp ad so the lock and countdown are already
     * under way while the ad is displayed.
     */
    public void showadsforwrong() {
        countdownforwrong();
        StartAppAd.showAd(getApplicationContext());
    }

    public void showads() {
        countdown();
        StartAppAd.showAd(getApplicationContext());
    }

    public void showadsforclick() {
        countdownforclick();
        StartAppAd.showAd(getApplicationContext());
    }

    public void showad() {
        StartAppAd.showAd(getApplicationContext());
    }

    /**
     * Reloads serial and the three totals from preferences each time the screen returns to the
     * foreground; it runs after onCreate, so its read of serial repeats the one there.
     */
    @Override
    protected void onResume() {
        SharedPreferences settings = getSharedPreferences("FreeCash", MODE_PRIVATE);
        serial = settings.getInt("serial", 1);


        tv_quizcount.setText(String.valueOf(serial) + "/20");
        // The timers add to these in-memory copies and write them back, so the saved totals grow
        // from what is loaded here.
        quiz_count = settings.getInt("quiz_count", 0);
        point = settings.getInt("point", 0);
        tv_point.setText(String.valueOf(point));
        dollarcount = settings.getFloat("dollarcount", 0);
        tv_dollar.setText(String.valueOf(dollarcount));
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Cancelling the timer means its onFinish never runs, so serial is neither advanced nor
        // saved and the same question reappears on the next visit.
        if (item.getItemId() == android.R.id.home) {
     showapplovinads();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            if (isRunning) {
                countDownTimer.cancel();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Both branches show the AppLovin ad, open MainActivity and finish; only a running timer
        // is cancelled, and super.onBackPressed is not called, so navigation is handled entirely
        // here.
        if (isRunning) {
            showapplovinads();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            countDownTimer.cancel();
        } else {
            showapplovinads();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener was registered on the root reference and is removed from the root here,
        // which stops further onDataChange calls into a destroyed activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }

    /**
     * Timer for a right answer: 30 seconds with one-second ticks; seconds are floored, so 29500 ms
     * left shows "29".
     */
    void countdown() {


        countDownTimer =
                new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String remaining_Time = String.valueOf(millisUntilFinished / 1000);
                        tvquestion.setText(remaining_Time);
                        // The first tick, delivered immediately at start, is what locks the
                        // options; repeating the calls on later ticks keeps them locked.
                        tvoption1.setEnabled(false); //set view enabled false here
                        tvoption1.setClickable(false); //set view clickable false here..
                        tvoption2.setEnabled(false);
                        tvoption2.setClickable(false);
                        tvoption3.setEnabled(false);
                        tvoption3.setClickable(false);
                        tvoption4.setEnabled(false);
                        tvoption4.setClickable(false);
                        isRunning = true;
                    }

                    @Override
                    public void onFinish() {
                        isRunning = false;
                        // Advancing here rather than in the click handler means the next question
                        // appears only after the full wait.
                        serial++;
                        show_quiz();
                        tvoption1.setEnabled(true); //set view enabled here
                        tvoption1.setClickable(true); //set view clickable true here..
                        tvoption2.setEnabled(true);
                        tvoption2.setClickable(true);
                        tvoption3.setEnabled(true);
                        tvoption3.setClickable(true);
                        tvoption4.setEnabled(true);
                        tvoption4.setClickable(true);
                        quiz_count++;
                        // quiz_point is the remote per-answer reward; e.g. point 40 with
                        // quiz_point 10 saves 50.
                        point += quiz_point;
                        // apply writes the preferences asynchronously and returns at once.
                        SharedPreferences.Editor editor = getSharedPreferences("FreeCash", MODE_PRIVATE).edit();
                        editor.putInt("serial", serial);
                        editor.putInt("quiz_count", quiz_count);
                        editor.putInt("point", point);
                        editor.apply();
                       MDToast.makeText(Quiz.this, "Congratulation \n You Win " + quiz_point + " point", Toast.LENGTH_LONG).show();

                    }
                }.start();
    }


    /**
     * Timer for a wrong answer: the same 30 second lock, but onFinish saves only serial and
     * quiz_count, so no points are added.
     */
    void countdownforwrong() {


        countDownTimer =
                new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String remaining_Time = String.valueOf(millisUntilFinished / 1000);
                        tvquestion.setText(remaining_Time);
                        tvoption1.setEnabled(false); //set view enabled false here
                        tvoption1.setClickable(false); //set view clickable false here..
                        tvoption2.setEnabled(false);
                        tvoption2.setClickable(false);
                        tvoption3.setEnabled(false);
                        tvoption3.setClickable(false);
                        tvoption4.setEnabled(false);
                        tvoption4.setClickable(false);
                        isRunning = true;
                    }

                    @Override
                    public void onFinish() {
                        isRunning = false;
                        serial++;
                        show_quiz();
                        tvoption1.setEnabled(true); //set view enabled here
                        tvoption1.setClickable(true); //set view clickable true here..
                        tvoption2.setEnabled(true);
                        tvoption2.setClickable(true);
                        tvoption3.setEnabled(true);
                        tvoption3.setClickable(true);
                        tvoption4.setEnabled(true);
                        tvoption4.setClickable(true);
                        quiz_count++;
                        SharedPreferences.Editor editor = getSharedPreferences("FreeCash", MODE_PRIVATE).edit();
                        editor.putInt("serial", serial);
                        editor.putInt("quiz_count", quiz_count);
                        editor.apply();
                    }
                }.start();
    }


    /**
     * Timer for the tenth right answer: a 120 second lock that pays dollar_for_install instead of
     * points.
     */
    void countdownforclick() {


        countDownTimer =
                new CountDownTimer(120000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String remaining_Time = String.valueOf(millisUntilFinished / 1000);
                        tvquestion.setText(remaining_Time);
                        tvoption1.setEnabled(false); //set view enabled false here
                        tvoption1.setClickable(false); //set view clickable false here..
                        tvoption2.setEnabled(false);
                        tvoption2.setClickable(false);
                        tvoption3.setEnabled(false);
                        tvoption3.setClickable(false);
                        tvoption4.setEnabled(false);
                        tvoption4.setClickable(false);
                        isRunning = true;
                    }

                    @Override
                    public void onFinish() {
                        isRunning = false;
                        serial++;
                        show_quiz();
                        tvoption1.setEnabled(true); //set view enabled here
                        tvoption1.setClickable(true); //set view clickable true here..
                        tvoption2.setEnabled(true);
                        tvoption2.setClickable(true);
                        tvoption3.setEnabled(true);
                        tvoption3.setClickable(true);
                        tvoption4.setEnabled(true);
                        tvoption4.setClickable(true);
                        quiz_count++;
                        // Float addition, e.g. dollarcount 0.5 with dollar_for_install 0.25 saves
                        // 0.75.
                        dollarcount = dollarcount + dollar_for_install;
                        SharedPreferences.Editor editor = getSharedPreferences("FreeCash", MODE_PRIVATE).edit();
                        editor.putInt("serial", serial);
                        editor.putInt("quiz_count", quiz_count);
                        editor.putFloat("dollarcount", dollarcount);
                        // Stores a completion flag of 1; nothing in this class reads it.
                        editor.putInt("quiz_install_complete", 1);
                        editor.apply();
                        MDToast.makeText(Quiz.this, "Congratulation \n You Win " + String.valueOf(dollar_for_install) + " as Bonus", Toast.LENGTH_LONG).show();

                    }
                }.start();
    }


    /**
     * Records when the cooldown ends: with break_time 2 the end is now plus 2*60*60*1000 =
     * 7,200,000 ms. break_time is a long, so the product is computed in long arithmetic.
     */
    public void waitforquiz() {
        long finish_time = System.currentTimeMillis() + break_time * 60 * 60 * 1000;
        SharedPreferences.Editor editor = getSharedPreferences("quiztime", MODE_PRIVATE).edit();

        // Saved as text under "quiztime" in a separate "quiztime" preference file; commit writes
        // synchronously, so the value is stored before the method returns.
        editor.putString("quiztime", finish_time + "");
        editor.commit();

    }

}
