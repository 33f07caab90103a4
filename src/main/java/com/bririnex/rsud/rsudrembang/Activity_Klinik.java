/*
 * Shows a clinic list fetched from the service. onCreate wires the toolbar, drawer and
 * UserLocalStore, calls setListKlinik for the first load, then calls setOnclick for
 * pull-to-refresh and drawer navigation. Both loads construct a Downloader_Klinik with the URL and
 * a Callback_Klinik. That callback's onResponse wraps the delivered list in a new Adapter_Klinik
 * and sets it on the ListView. The refresh listener repeats the steps of setListKlinik inline.
 */
package com.bririnex.rsud.rsudrembang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

public class Activity_Klinik extends AppCompatActivity {
    /**
     * Service endpoint used by both the first load and each refresh.
     */
    static final String urlAddres = "https://hospital-service.example/service/tahap3/getKlinik.php";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Held only so that the logout item can clear stored user data.
     */
    private UserLocalStore userLocalStore;
    private ListView lvKlinik;


    private NavigationView navigationView;
    private Toolbar mToolbar;
    private DrawerLayout dlDrawerLayout;

    private ActionBarDrawerToggle aToogle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klinik);
        userLocalStore = new UserLocalStore(this);
        swipeRefreshLayout = findViewById(R.id.swipeContainer);
        lvKlinik = findViewById(R.id.lvKlinik);

        navigationView = findViewById(R.id.navigation_view);
        mToolbar = findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        dlDrawerLayout = findViewById(R.id.drawerlayout);
        aToogle = new ActionBarDrawerToggle(this, dlDrawerLayout, R.string.open, R.string.close);
        dlDrawerLayout.addDrawerListener(aToogle);
        aToogle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The first download starts before the refresh and drawer listeners are registered.
        setListKlinik();
        setOnclick();
    }

    private void setOnclick() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off immediately, so the new download runs without it.
                swipeRefreshLayout.setRefreshing(false);
                // Clearing the adapter empties the list while new data is fetched, so stale rows
                // are not shown.
                lvKlinik.setAdapter(null);
                new Downloader_Klinik(Activity_Klinik.this, urlAddres, new Callback_Klinik() {

                    @Override
                    public void onResponse(ArrayList<Object_Klinik> kliniks) {
                        // Each response builds a fresh adapter over the whole list, which replaces
                        // the previous rows.
                        Adapter_Klinik klinik = new Adapter_Klinik(Activity_Klinik.this, kliniks, Activity_Klinik.this);
                        lvKlinik.setAdapter(klinik);
                    }
                }, Activity_Klinik.this).execute();

            }
        });


        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_contact:
                        startActivity(new Intent(Activity_Klinik.this, Activity_Contact_us.class));
                        finish();
                        return true;
                    case R.id.nav_help:
                        startActivity(new Intent(Activity_Klinik.this, Activity_Help.class));
                        finish();
                        return true;
                    case R.id.nav_copyright:
                        startActivity(new Intent(Activity_Klinik.this, Activity_Copyright.class));
                        finish();
                        return true;
                    case R.id.nav_history:
                        // Drawer entries start the target screen and finish this one, so screens
                        // opened from the drawer replace this one instead of stacking on it.
                        startActivity(new Intent(Activity_Klinik.this, Activity_History.class));
                        finish();
                        return true;
                    case R.id.nav_logout:
                        startActivity(new Intent(Activity_Klinik.this, Activity_Login.class));
                        // Stored user data is cleared on logout, after Activity_Login has been
                        // started.
                        userLocalStore.clearUserData();
                        finish();
                        return true;
                    default:
                        // Unknown ids are reported as handled.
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
        // The toggle handles the home button to open or close the drawer.
        if (aToogle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    private void setListKlinik() {
        // The list is emptied before the first load, so nothing shows until the callback sets an
        // adapter.
        lvKlinik.setAdapter(null);
        new Downloader_Klinik(Activity_Klinik.this, urlAddres, new Callback_Klinik() {

            @Override
            public void onResponse(ArrayList<Object_Klinik> kliniks) {
                Adapter_Klinik klinik = new Adapter_Klinik(Activity_Klinik.this, kliniks, Activity_Klinik.this);
                lvKlinik.setAdapter(klinik);
            }
        }, Activity_Klinik.this).execute();
    }



}
