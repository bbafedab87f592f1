package com.belsavia.solarpower;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the splash layout for about 700 ms, then opens Maps_Drawer_Activity and closes itself, so
 * Back does not return here.
 */
public class SplashScreenActivity extends AppCompatActivity {

    private ImageView splash_icon_tv;
    private TextView splash_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splash_text=findViewById(R.id.splash_text);
        splash_icon_tv=findViewById(R.id.splash_tv);

        final Intent intent = new Intent(this, Maps_Drawer_Activity.class);
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    // Runs on a background thread so the UI thread is not blocked while waiting.
                    sleep(700);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finally {
                    // Placed in finally so that navigation still happens if the sleep is
                    // interrupted. A splash left with Back, or replaced on rotation, opens
                    // nothing: only the splash still showing does.
                    if (!isFinishing() && !isDestroyed()) {
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
        thread.start();
    }
}
