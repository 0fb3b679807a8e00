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
            SharedPreferences.Editor editor = getSharedPreferences("FreeCash", MODE_PRIVATE).edit();
            editor.putString("name", name.getText().toString().trim());
            editor.apply();
            startActivity(new Intent(getApplicationContext(), task));
            finish();
        } else {
            Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
