/*
 * Launcher screen built on BaseActivity's call order. initContext starts the push registration
 * service, then initViews wires two buttons that both open VideoListActivity and differ only in
 * the SCREEN extra.
 */
package com.brivivel.genknw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivivel.gcmhelper.GcmRegistration;

/**
 * The launcher: registers for push and opens the video list or the favorites.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initContext(Bundle savedInstanceState) {
        // Must be set here, since the click listeners below use it and initContext runs before
        // initViews.
        context = this;
        startService(new Intent(this, GcmRegistration.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.btn_videos).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { startActivity(new Intent(context, VideoListActivity.class)); }
        });
        findViewById(R.id.btn_favorites).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The favorites button sets SCREEN to FAVRT; the videos button leaves the extra
                // out.
                startActivity(new Intent(context, VideoListActivity.class).putExtra("SCREEN", "FAVRT"));
            }
        });
    }
}
