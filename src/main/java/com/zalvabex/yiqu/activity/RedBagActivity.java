/*
 * Shows a full-screen promotional image and records in AppConfig that it was shown. Tapping the
 * image starts RTSplashActivity with extras that turn its ad off and mark the red-bag origin, then
 * closes; the close button only closes. Each showing picks one of three images from a counter kept
 * in AppConfig and saves the counter plus one, so the images rotate across visits.
 */
package com.zalvabex.yiqu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.settings.AppConfig;

public class RedBagActivity extends AppCompatActivity {

    ImageView closeButton;

    /**
     * Hides the navigation and status bars: API 12 to 18 get the two plain flags, and API 19 and
     * up add immersive sticky so swiped-in bars hide again; older versions are left alone and any
     * exception is swallowed.
     */
    protected void setFullScreen() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.H);

        AppConfig.getInstance().markRedBagShown();
        ImageView imageView = findViewById(R.id.vt);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(RedBagActivity.this, RTSplashActivity.class);
                    intent.putExtra("isShowAd", false);
                    intent.putExtra("RedBagA", "RedBagA");
                    // If startActivity throws, the error is swallowed and the screen still
                    // finishes below.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Throwable e) {
                }
                RedBagActivity.this.finish();
            }
        });
        closeButton = findViewById(R.id.t7);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               RedBagActivity.this.finish();
            }
        });

        int count = AppConfig.getInstance().getAbTestRedBagCount();
        // Example: a stored count of 4 gives 4 % 3 = 1 and image f, then 5 is saved; 0 or any
        // multiple of 3 falls to the default image g.
        switch (count % 3) {
            case 1:
                imageView.setImageResource(R.mipmap.f);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.e);
                break;
            default:
                imageView.setImageResource(R.mipmap.g);
        }
        AppConfig.getInstance().setAbTestRedBagCount(count+1);
    }
}
