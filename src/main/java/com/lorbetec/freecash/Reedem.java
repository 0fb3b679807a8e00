/*
 * Lets the user request a cash withdrawal from a dollar balance kept in the "FreeCash" shared
 * preferences. onCreate starts loading an interstitial ad, shows a start-up ad, and subscribes to
 * the database root to read the withdraw notice and the minimum amount. It also wires the spinner
 * and the button. onResume loads the balance and the user name before any click can happen. A
 * valid click runs changeData, which deducts the amount locally, then addData, which writes a
 * pending record under withdraw/<name> and returns to MainActivity. Back and Up show the loaded
 * interstitial before returning.
 */
package com.lorbetec.freecash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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

import java.text.DecimalFormat;

public class Reedem extends AppCompatActivity {
    private final String TAG = Reedem.class.getSimpleName();
    ImageView backbtn;
    EditText paymentnumber;
    EditText howmuchpayment;
    Button nextbtn;
    Spinner spinner;
    TextView withdraw_notice;
    int number = 0;
    private TextView tvdollar;
    float dollarcount;
    String paymentmethod;
    /**
     * Stays 0 until the spinner picks position 1 to 4; the click handler treats 0 as no payment
     * method chosen.
     */
    int selectedId;
    String mnumber;
    String mamount;
    /**
     * Filled by the database listener; until the first snapshot arrives it is 0, so any
     * non-negative amount passes the minimum check.
     */
    int minimum_withdraw;
    /**
     * Loaded from preferences in onResume and used as the child key under "withdraw" in addData.
     */
    String name;

    RadioGroup radioGroup;
    RadioButton radioButton;
    String referencenumber;
    TextView textViewCoins;
    /**
     * Set by the load listener in onCreate and stays null until an ad is received; showapplovinads
     * renders whatever it holds.
     */
    private AppLovinAd loadedAd;
    /**
     * Kept so onDestroy can remove this same listener from the root reference.
     */
    ValueEventListener valueEventListener;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reedem);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Enable the Up button
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Preloads an interstitial so showapplovinads has an ad to render when the user leaves the
        // screen.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override public void adReceived( AppLovinAd appLovinAd )
            {
                loadedAd = appLovinAd;
            }

            @Override public void failedToReceiveAd( int i) {

            }
        });
        showads();
        spinner = findViewById(R.id.spinner);
        paymentnumber = findViewById(R.id.paymentnumber);
        howmuchpayment = findViewById(R.id.howmuchpayment);
        nextbtn = findViewById(R.id.nextbtn);
        tvdollar = findViewById(R.id.tvdollar);
        withdraw_notice = findViewById(R.id.withdraw_notice);

        // The listener sits on the database root, so it fires with the whole tree on attach and on
        // every later change, and only two children are read. Concatenating with "" turns a
        // missing child into the text "null", which Integer.parseInt rejects with
        // NumberFormatException.
        valueEventListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @SuppressLint({"SetTextI18n", "ResourceAsColor"})
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                    String dbwithdraw_notice = "" + snapshot.child("withdraw_notice").getValue();
                    withdraw_notice.setText(dbwithdraw_notice);

                    String Minimum_withdraw = "" + snapshot.child("Minimum_withdraw").getValue();
                    minimum_withdraw = Integer.parseInt(Minimum_withdraw);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        SharedPreferences pref = getSharedPreferences("FreeCash",
                MODE_PRIVATE);
        // First display of the balance. onResume runs after onCreate and rewrites this text with a
        // " $" suffix. The "##.##" pattern keeps at most two fraction digits, so 3.456 shows as
        // "3.46" and 4.0 as "4".
        dollarcount = pref.getFloat("dollarcount", 0);
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        tvdollar.setText(" "+decimalFormat.format(dollarcount));


            // Position 0 changes nothing, so it acts as the placeholder. Positions 1 to 4 each set
            // the method label, the hint and the input type. The account-number methods use a
            // digit keyboard and the email methods use the email variation.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(i == 1) {
                        selectedId=1;
                        paymentmethod = "Bikash";
                        paymentnumber.setHint("Entre your Account");
                        paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    if(i == 2) {
                        selectedId = 2;
                        paymentmethod = "Paypal";
                        paymentnumber.setHint("Enter your paypal email..");
                        paymentnumber.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                    }if(i == 3) {
                        selectedId=3;
                        paymentmethod = "Paytm";
                        paymentnumber.setHint("Entre your Account");
                        paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);

                    }
                    if(i == 4) {
                        selectedId = 4;
                        paymentmethod = "Coinbase";
                        paymentnumber.setHint("Enter your coinbase email..");
                        paymentnumber.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts taps on the button.
                number = number+1;
                mnumber = paymentnumber.getText().toString();
                mamount = howmuchpayment.getText().toString();
                // The checks run in order and only the first match shows a toast. The combined
                // message appears only when amount, account and method are all missing. For
                // example, amount "5" with minimum 10 passes the earlier checks and gets "Minimum
                // Amount is 10".
                if (TextUtils.isEmpty(mamount) && TextUtils.isEmpty(mnumber) && selectedId == 0) {
                    MDToast.makeText(getApplicationContext(),"Please Enter your Minimum Withdraw amount," +
                            " account Number and Payment Method",MDToast.LENGTH_SHORT).show();
                }
                else if (selectedId == 0) {
                    MDToast.makeText(getApplicationContext(),"Please Select a Payment Method..",MDToast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(mnumber)) {
                    MDToast.makeText(getApplicationContext(),"Please Enter your account Number " +
                            "Where you want to receve money..",MDToast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(mamount)) {
                    MDToast.makeText(getApplicationContext(),"Please Enter your Amount",MDToast.LENGTH_SHORT).show();
                }
                else if ( Float.parseFloat(howmuchpayment.getText().toString()) < minimum_withdraw) {
                    MDToast.makeText(getApplicationContext(),"Minimum Amount is "+minimum_withdraw,Toast.LENGTH_SHORT).show();
                }
                else {
                    // Wraps changeData and addData, so any exception thrown while deducting or
                    // writing ends as a toast instead of a crash.
                    try {
                        changeData();
                    }catch (Exception e) {
                        Toast.makeText(getApplicationContext(),"This is very sad "+e,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


        /**
         * Rereads the balance from preferences rather than the dollarcount field, so the check
         * uses the latest stored value. For example, a stored 12.5 with 10 requested passes, 2.5
         * is stored, and addData runs. With 8.0 stored, only the "Not enough Dollar" toast appears
         * and nothing is written.
         */
        public void changeData(){
                SharedPreferences sharedPrefs = getSharedPreferences("FreeCash",
                        MODE_PRIVATE);
                 float count = sharedPrefs.getFloat("dollarcount",0);
                float payamount = Float.parseFloat(howmuchpayment.getText().toString());

                if (count >= payamount) {
                    Log.i("123321",count + "selected amount   " + payamount);

                    SharedPreferences.Editor editor = getSharedPreferences("FreeCash", MODE_PRIVATE).edit();
                    // The deduction is saved before the database record is created; apply commits
                    // to memory at once and writes to disk in the background.
                    editor.putFloat("dollarcount", count-payamount);
                    editor.apply();


                    addData();



                }else {
                    MDToast.makeText(getApplicationContext(),"  Not enough Dollar found",Toast.LENGTH_SHORT).show();
                }


        }


    /**
     * push() creates a new uniquely keyed child under withdraw/<name>, so repeated requests never
     * overwrite each other. The four setValue calls are separate writes. The amount is stored as
     * the typed text and the status starts as "pending". Finishing after starting MainActivity
     * keeps Back from returning here.
     */
    public void addData(){

        DatabaseReference db = FirebaseDatabase.getInstance().getReference("withdraw").child(name).push();
        db.child("account").setValue(mnumber );
        db.child("amount").setValue(mamount);
        db.child("method").setValue(paymentmethod);
        db.child("status").setValue("pending");

        MDToast.makeText(getApplicationContext(),"Success! Please Wait some moment",Toast.LENGTH_SHORT).show();

        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();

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
        }



        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        showapplovinads();
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the root listener so database updates no longer touch this activity's views
        // once it is destroyed.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        SharedPreferences sharedPreferences = getSharedPreferences("FreeCash",
                MODE_PRIVATE);
        dollarcount = sharedPreferences.getFloat("dollarcount", 0);
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        tvdollar.setText(decimalFormat.format(dollarcount) + " $");
        // An empty string is the default when no name has been saved; addData uses this value as
        // the path segment.
        name = sharedPreferences.getString("name", "");
        super.onResume();
    }

    public void showads(){
        StartAppAd.showAd(getApplicationContext());
    }


    /**
     * Creates a fresh interstitial dialog on each call and renders the ad preloaded in onCreate.
     * The display and load listeners attached afterwards have empty bodies, so leaving the screen
     * does not wait for the ad.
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
