package com.tellefen.example;

import android.app.Activity;
import android.os.Bundle;

import com.tellefen.platforms.admob.Main;

/**
 * Does what the game's Activity does for the module: starts it and hands on its events.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Main.init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Main.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Main.onResume();
    }
}
