/*
 * Lists the logged-in user's history. onCreate reads the phone number from UserLocalStore and sets
 * up the toolbar and drawer. setOnclick then registers the pull-to-refresh and drawer listeners,
 * and setHistory starts the first download. setHistory hands the URL, the phone number and a
 * Callback_History to Downloader_History. The callback either shows a not-found toast or replaces
 * the ListView adapter with a new Adapter_History. Each refresh repeats setHistory with the same
 * stored number.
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
import android.widget.Toast;

import java.util.ArrayList;

public class Activity_History extends AppCompatActivity {
    /**
     * Endpoint passed to Downloader_History on every load.
     */
    static final String urlAddres = "https://hospital-service.example/service/tahap3/getHistory.php";
    private ListView lvHistory;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read once in onCreate, so a number changed later in UserLocalStore is not used until the
     * activity is recreated.
     */
    private String nohp;
    private UserLocalStore userLocalStore;


    private NavigationView navigationView;
    private Toolbar mToolbar;
    private DrawerLayout dlDrawerLayout;

    private ActionBarDrawerToggle aToogle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        lvHistory = findViewById(R.id.lvHistory);
        userLocalStore = new UserLocalStore(this);
        swipeRefreshLayout = findViewById(R.id.swipeContainer);
        lvHistory = findViewById(R.id.lvHistory);

        navigationView = findViewById(R.id.navigation_view);
        mToolbar = findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        dlDrawerLayout = findViewById(R.id.drawerlayout);
        aToogle = new ActionBarDrawerToggle(this, dlDrawerLayout, R.string.open, R.string.close);
        dlDrawerLayout.addDrawerListener(aToogle);
        aToogle.syncState();
        // This must be read before setHistory below, because the downloader receives the field's
        // current value.
        nohp = userLocalStore.getNohp();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Listeners are registered before the first download starts.
        setOnclick();
        setHistory();
    }

    private void setOnclick() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once, so the reload runs without a visible refresh
                // indicator.
                swipeRefreshLayout.setRefreshing(false);
                setHistory();
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_contact:
                        startActivity(new Intent(Activity_History.this, Activity_Contact_us.class));
                        finish();
                        return true;
                    case R.id.nav_help:
                        startActivity(new Intent(Activity_History.this, Activity_Help.class));
                        finish();
                        return true;
                    case R.id.nav_copyright:
                        startActivity(new Intent(Activity_History.this, Activity_Copyright.class));
                        finish();
                        return true;
                    case R.id.nav_history:
                        // Choosing History here restarts this screen, and its onCreate then
                        // triggers a fresh download.
                        startActivity(new Intent(Activity_History.this, Activity_History.class));
                        finish();
                        return true;
                    case R.id.nav_logout:
                        startActivity(new Intent(Activity_History.this, Activity_Login.class));
                        // Logout wipes the stored user, including the number used for history
                        // requests, before finishing.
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
        // The drawer toggle gets the first chance at toolbar items.
        if (aToogle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back just closes this screen.
        finish();
    }

    private void setHistory() {
        new Downloader_History(Activity_History.this, urlAddres, nohp, new Callback_History() {

            @Override
            public void onResponse(ArrayList<Object_History> histories) {
                // A null list is treated as no data: a short toast is shown and the previous list
                // stays on screen.
                if (histories == null) {
                    Toast.makeText(Activity_History.this, "Data Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                } else {
                    // The old adapter is detached first, and a new one is built from the delivered
                    // list, so the rows are replaced rather than appended.
                    lvHistory.setAdapter(null);
                    Adapter_History history = new Adapter_History(Activity_History.this, histories, Activity_History.this);
                    lvHistory.setAdapter(history);

                }

            }
        }, Activity_History.this).execute();
    }

}
