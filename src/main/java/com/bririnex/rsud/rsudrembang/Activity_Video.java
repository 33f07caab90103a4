package com.bririnex.rsud.rsudrembang;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

public class Activity_Video extends AppCompatActivity {
    private Toolbar mToolbar;
    private DrawerLayout dlDrawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle aToogle;
    private WebView wvVideo;
    UserLocalStore userLocalStore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__video);
        navigationView = findViewById(R.id.navigation_view);
        mToolbar = findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        dlDrawerLayout = findViewById(R.id.drawerlayout);
        // The toggle must be added as a drawer listener and synced so the home icon matches the
        // drawer's open state. onOptionsItemSelected passes toolbar taps on to it.
        aToogle = new ActionBarDrawerToggle(this, dlDrawerLayout, R.string.open, R.string.close);
        dlDrawerLayout.addDrawerListener(aToogle);
        aToogle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wvVideo = findViewById(R.id.wvVideo);
        wvVideo.loadUrl("https://clinic.example/prototype/web_view.php");
        // JavaScript is turned on, and scripts may open windows on their own.
        wvVideo.getSettings().setJavaScriptEnabled(true);
        wvVideo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        userLocalStore = new UserLocalStore(this);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each listed entry starts its screen and then finishes this activity, so moving
                // between drawer screens does not build up a back stack.
                switch (item.getItemId()) {
                    case R.id.nav_history:
                        Intent iHistory = new Intent(Activity_Video.this, Activity_History.class);
                        startActivity(iHistory);
                        finish();
                        return true;
                    case R.id.nav_help:
                        Intent iHelp = new Intent(Activity_Video.this, Activity_Help.class);
                        startActivity(iHelp);
                        finish();
                        return true;
                    case R.id.nav_contact:
                        Intent iContact = new Intent(Activity_Video.this, Activity_Contact_us.class);
                        startActivity(iContact);
                        finish();
                        return true;
                    case R.id.nav_copyright:
                        Intent iCopyright = new Intent(Activity_Video.this, Activity_Copyright.class);
                        startActivity(iCopyright);
                        finish();
                        return true;

                    case R.id.nav_logout:
                        Intent mIntent = new Intent(Activity_Video.this, Activity_Login.class);
                        startActivity(mIntent);
                        // Logout clears stored user data after starting the login screen.
                        userLocalStore.clearUserData();
                        finish();
                        return true;


                }
                // Any other id also returns true, which reports the selection as handled even
                // though nothing happens.
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home/up tap to open or close the drawer. All other items get the
        // default handling.
        if (aToogle.onOptionsItemSelected(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The WebView is destroyed after the default back handling and its field is set to null.
        // Nothing may use wvVideo after this point.
        wvVideo.destroy();
        wvVideo = null;
        finish();
    }

}
