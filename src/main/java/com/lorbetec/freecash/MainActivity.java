/*
 * Home screen that keeps the user's name and opens the task screens. Each button calls opentask
 * with its activity and, for the three timed tasks, the break preferences name, the round counter
 * key and the counter's start value. opentask checks the network, saves the name, restarts an
 * expired round, starts the task and finishes home.
 */
package com.lorbetec.freecash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled in onCreate and read by opentask, so opentask must not run before onCreate.
     */
    EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        name = findViewById(R.id.name);
        name.setText(getSharedPreferences("FreeCash", MODE_PRIVATE).getString("name", ""));

        findViewById(R.id.quizbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quiz round restarts at serial 1; the other rounds restart at 0.
                opentask(Quiz.class, "quiztime", "serial", 1);
            }
        });
        findViewById(R.id.mathquizbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opentask(MathQuiz.class, "mathtime", "mathcount", 0);
            }
        });
        findViewById(R.id.scratchcardbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opentask(ScratchCard.class, "scratchtime", "currentScratch", 0);
            }
        });
        findViewById(R.id.reedembtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reedem has no break, so null skips the round reset; the name is still saved.
                opentask(Reedem.class, null, null, 0);
            }
        });
    }

    /** Opens a task; when the break end stored under time has passed, its round starts again at count first. */
    public void opentask(Class<?> task, String time, String count, int first) {
        if (new InternetCheck().isInternetOn(getApplicationContext())) {
            SharedPreferences.Editor editor = getSharedPreferences("FreeCash", MODE_PRIVATE).edit();
            editor.putString("name", name.getText().toString().trim());
            if (time != null) {
                // The break end is epoch milliseconds as text, kept in a preferences file named by
                // time under the same key; text that is not a number makes parseLong throw.
                SharedPreferences breaktime = getSharedPreferences(time, MODE_PRIVATE);
                String end = breaktime.getString(time, null);
                // Example: an end of now - 1 resets count to first and removes the key, so a later
                // tap won't reset it again. An end an hour ahead leaves the used-up counter as it
                // is.
                if (end != null && Long.parseLong(end) <= System.currentTimeMillis()) {
                    editor.putInt(count, first);
                    breaktime.edit().remove(time).apply();
                }
            }
            // apply updates the in-memory preferences at once, so the task sees the name and
            // counter when it reads them.
            editor.apply();
            startActivity(new Intent(getApplicationContext(), task));
            finish();
        } else {
            // Offline nothing is saved, not even the typed name.
            Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
