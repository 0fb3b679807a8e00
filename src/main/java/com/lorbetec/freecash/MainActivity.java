package com.lorbetec.freecash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.quizbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opentask(Quiz.class);
            }
        });
        findViewById(R.id.mathquizbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opentask(MathQuiz.class);
            }
        });
        findViewById(R.id.scratchcardbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opentask(ScratchCard.class);
            }
        });
        findViewById(R.id.reedembtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opentask(Reedem.class);
            }
        });
    }

    public void opentask(Class<?> task) {
        if (new InternetCheck().isInternetOn(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), task));
            finish();
        } else {
            Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
