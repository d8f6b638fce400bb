package com.valsaria.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valsaria.R;

/**
 * Shows the crosshair whose image URL comes in the "icon" extra; its id comes in "id".
 */
public class vwcross extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#263238"));
        setContentView(R.layout.vwcross);
        ImageView icon = findViewById(R.id.icon);
        Glide.with(this).load(getIntent().getStringExtra("icon")).into(icon);
        findViewById(R.id.end).setOnClickListener(view -> finish());
    }
}
