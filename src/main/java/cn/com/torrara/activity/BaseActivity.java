/*
 * Gives every screen that extends it a place in ActivityCollector: it is added after the base
 * onCreate and removed after the base onDestroy, so the collector holds only screens that are
 * still alive.
 */
package cn.com.torrara.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.torrara.util.ActivityCollector;

/**
 * Registers every screen with ActivityCollector while it exists.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.remove(this);
    }
}
