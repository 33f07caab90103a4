package com.bririnex.rsud.rsudrembang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Static screen that only shows its layout. No drawer or toolbar is set up here.
 */
public class Activity_Copyright extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__copyright);




    }
}
