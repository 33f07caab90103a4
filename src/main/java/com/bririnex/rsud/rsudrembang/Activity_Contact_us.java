/*
 * Shows the contact screen inside the shared drawer layout. onCreate installs the toolbar as the
 * action bar, links an ActionBarDrawerToggle to the drawer, and registers a listener that routes
 * each drawer item to its screen. onOptionsItemSelected lets the toggle consume toolbar home taps
 * so they open or close the drawer. UserLocalStore is created here only so that logout can clear
 * the stored user data.
 */
package com.bririnex.rsud.rsudrembang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class Activity_Contact_us extends AppCompatActivity {


    UserLocalStore userLocalStore;
    private NavigationView navigationView;
    private Toolbar mToolbar;
    private DrawerLayout dlDrawerLayout;
    private ActionBarDrawerToggle aToogle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__contact_us);
        navigationView = findViewById(R.id.navigation_view);
        mToolbar = findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        // The title is hidden, so the toolbar shows only the drawer icon.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        dlDrawerLayout = findViewById(R.id.drawerlayout);
        aToogle = new ActionBarDrawerToggle(this, dlDrawerLayout, R.string.open, R.string.close);
        userLocalStore = new UserLocalStore(this);
        dlDrawerLayout.addDrawerListener(aToogle);
        // This runs after the toggle is attached, so the icon matches the drawer's current open or
        // closed state.
        aToogle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_contact:
                        // Every branch starts the target and then finishes this activity, so
                        // drawer screens replace each other instead of stacking. Choosing this
                        // screen's own item recreates it.
                        startActivity(new Intent(Activity_Contact_us.this, Activity_Contact_us.class));
                        finish();
                        return true;
                    case R.id.nav_help:
                        startActivity(new Intent(Activity_Contact_us.this, Activity_Help.class));
                        finish();
                        return true;
                    case R.id.nav_copyright:
                        startActivity(new Intent(Activity_Contact_us.this, Activity_Copyright.class));
                        finish();
                        return true;
                    case R.id.nav_history:
                        startActivity(new Intent(Activity_Contact_us.this, Activity_History.class));
                        finish();
                        return true;
                    case R.id.nav_logout:
                        startActivity(new Intent(Activity_Contact_us.this, Activity_Login.class));
                        // Stored user data is wiped before finishing, so the login screen opens
                        // with no saved user.
                        userLocalStore.clearUserData();
                        finish();
                        return true;
                    default:
                        // Unknown items are still reported as handled.
                        return true;


                }
            }
        });

    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle returns true for the home button and opens or closes the drawer; other items
        // fall through to the default handling.
        if (aToogle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }
}
