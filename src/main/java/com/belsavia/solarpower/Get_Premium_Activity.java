package com.belsavia.solarpower;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The premium page that the map buttons and the result cards open: it says that these features
 * come with the premium version. It unlocks nothing.
 */
public class Get_Premium_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_premium_layout);
        // The action bar is absent under a theme without one, so the up arrow is set only when
        // there is a bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
