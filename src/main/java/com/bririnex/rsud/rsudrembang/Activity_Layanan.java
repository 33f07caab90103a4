/*
 * Shows a grid of doctor entries for the section named by the "judul" extra. onCreate sets up the
 * toolbar and drawer, reads the extra, clears the grid and starts Downloader_Layanan. The
 * downloader receives the GridView, the title and the SwipeRefreshLayout itself; nothing in this
 * class sets an adapter on the grid. A pull-to-refresh repeats the same clear-and-download steps,
 * and the drawer listener navigates between screens.
 */
package com.bririnex.rsud.rsudrembang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

public class Activity_Layanan extends AppCompatActivity {
    GridView gv;
    /**
     * Endpoint given to each Downloader_Layanan.
     */
    static final String urlAddres = "https://hospital-service.example/service/tahap3/Getdokter.php";
    private SwipeRefreshLayout swipeRefreshLayout;
    public View ftView;
    ListView lv;
    public Handler handler;
    public Boolean isLoading = false;
    /**
     * Section title taken from the launching intent and forwarded on every download.
     */
    String judul;
    UserLocalStore userLocalStore;


    private NavigationView navigationView;
    private Toolbar mToolbar;
    private DrawerLayout dlDrawerLayout;

    private ActionBarDrawerToggle aToogle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__layanan);


        swipeRefreshLayout = findViewById(R.id.swipeContainer);
        gv = findViewById(R.id.gv);
        navigationView = findViewById(R.id.navigation_view);
        mToolbar = findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        dlDrawerLayout = findViewById(R.id.drawerlayout);
        aToogle = new ActionBarDrawerToggle(this, dlDrawerLayout, R.string.open, R.string.close);
        dlDrawerLayout.addDrawerListener(aToogle);
        aToogle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Callers must start this activity with extras holding a "judul" string. With no extras,
        // getExtras() returns null and onCreate fails here.
        judul = getIntent().getExtras().getString("judul");
        userLocalStore = new UserLocalStore(this);
        // The grid is cleared so it stays empty until the download supplies data.
        gv.setAdapter(null);
        new Downloader_Layanan(this, urlAddres, gv, judul, swipeRefreshLayout, this).execute();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                gv.setAdapter(null);
                new Downloader_Layanan(Activity_Layanan.this, urlAddres, gv, judul, swipeRefreshLayout, Activity_Layanan.this).execute();
                // Unlike the other list screens, the spinner is switched on here after the
                // download starts. No code in this class turns it off again, but the downloader
                // holds the same layout.
                swipeRefreshLayout.setRefreshing(true);

            }
        });


        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_contact:
                        // Each drawer choice starts its screen and finishes this one; none of them
                        // pass a judul extra.
                        startActivity(new Intent(Activity_Layanan.this, Activity_Contact_us.class));
                        finish();
                        return true;
                    case R.id.nav_help:
                        startActivity(new Intent(Activity_Layanan.this, Activity_Help.class));
                        finish();
                        return true;
                    case R.id.nav_copyright:
                        startActivity(new Intent(Activity_Layanan.this, Activity_Copyright.class));
                        finish();
                        return true;
                    case R.id.nav_history:
                        startActivity(new Intent(Activity_Layanan.this, Activity_History.class));
                        finish();
                        return true;
                    case R.id.nav_logout:
                        startActivity(new Intent(Activity_Layanan.this, Activity_Login.class));
                        // Logout clears stored user data after launching Activity_Login.
                        userLocalStore.clearUserData();
                        finish();
                        return true;
                    default:
                        return true;


                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home taps go to the drawer toggle first.
        if (aToogle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
