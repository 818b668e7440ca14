/*
 * Shows the first-run guide layout and, when its enter button is tapped, opens MainActivity and
 * closes itself.
 */
package com.galbeno.youtian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 第一次打开的引导页
 */
public class WelGuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_guide);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelGuideActivity.this, MainActivity.class));
                // Finishing keeps the guide off the back stack, so Back from MainActivity does not
                // return to it.
                finish();
            }
        });
    }
}
