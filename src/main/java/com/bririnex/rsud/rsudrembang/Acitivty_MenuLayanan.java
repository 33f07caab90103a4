/*
 * Shows a grid of sixteen service entries, each pairing an upper-case label with an icon image
 * address, under a toolbar with a navigation drawer. onCreate fills the entry list once and wires
 * the toolbar, drawer toggle and drawer item handling. onStart then gives that same list to a
 * fresh Adapter_MenuLayanan for the grid each time the screen becomes visible. Each drawer item it
 * handles opens another screen and closes this one, and logout also erases the stored user data.
 */
package com.bririnex.rsud.rsudrembang;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;

import java.util.ArrayList;

public class Acitivty_MenuLayanan extends AppCompatActivity {

    GridView gv;
    private ActionBarDrawerToggle aToogle;
    private DrawerLayout dlDrawerLayout;
    private NavigationView navigationView;
    private UserLocalStore userLocalStore;
    private Toolbar mToolbar;

    /**
     * Filled only in onCreate and read in onStart, which the lifecycle always runs after onCreate,
     * so the grid never sees a half-built list.
     */
    ArrayList<menu_layanan> menu_layanans = new ArrayList<menu_layanan>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acitivty__menu_layanan);
        gv = findViewById(R.id.gv);

        // The order of these add calls is the order in which the entries reach the adapter.
        menu_layanans.add(new menu_layanan("UMUM", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_umum.png"));
        menu_layanans.add(new menu_layanan("SPESIALISANAK", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_spesialis_anak.png"));
        menu_layanans.add(new menu_layanan("SPESIALISBEDAH", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_spesialis_bedah.png"));
        menu_layanans.add(new menu_layanan("SPESIALISGIGI", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_spesialis_gigi.png"));
        menu_layanans.add(new menu_layanan("SPESIALISKULIT", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_spesialis_kulit.png"));
        menu_layanans.add(new menu_layanan("SPESIALISMATA", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_spesialis_mata.png"));
        menu_layanans.add(new menu_layanan("SPESIALISORTOPEDI", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_spesialis_ortopedi.png"));
        menu_layanans.add(new menu_layanan("SPESIALISSYARAF", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_spesialis_syaraf.png"));
        menu_layanans.add(new menu_layanan("SPESIALISTHT", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_spesialis_THT.png"));
        menu_layanans.add(new menu_layanan("TUMBUHKEMBANGANAK", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_tumbuh_kembang.png"));
        menu_layanans.add(new menu_layanan("ANESTESI", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_anestesi.png"));
        menu_layanans.add(new menu_layanan("OBSGINE", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_obsgine.png"));
        menu_layanans.add(new menu_layanan("RADIOLOGI", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_radiologi.png"));
        menu_layanans.add(new menu_layanan("GERIATRI", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_geriatri.jpeg"));
        menu_layanans.add(new menu_layanan("PARU", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_paru.jpeg"));
        menu_layanans.add(new menu_layanan("TUMBUHKEMBANG", "http://clinic-portal.example/antrian_klinik/assets/img/klinik/icon_tumbuhkembang.jpeg"));

        navigationView = this.findViewById(R.id.navigation_view);
        mToolbar = findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        // Hides the toolbar's title text, leaving the drawer button as its main control.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        dlDrawerLayout = findViewById(R.id.drawerlayout);
        // Ties the drawer to the toolbar's home button; syncState then matches the button's
        // indicator to whether the drawer is currently open or closed.
        aToogle = new ActionBarDrawerToggle(this, dlDrawerLayout, R.string.open, R.string.close);
        dlDrawerLayout.addDrawerListener(aToogle);
        aToogle.syncState();
        // Enables the home button whose taps arrive in onOptionsItemSelected, where the toggle
        // turns them into drawer open and close actions.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created before the listener is set, because the logout branch calls clearUserData on it.
        userLocalStore = new UserLocalStore(this);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each handled item starts its target activity and then finishes this one, so
                // pressing back on the new screen does not return here.
                switch (item.getItemId()){
                    case R.id.nav_help : {
                        startActivity(new Intent(Acitivty_MenuLayanan.this, Activity_Help.class));
                        finish();
                        return true;
                    }

                    case R.id.nav_contact : {
                        startActivity(new Intent(Acitivty_MenuLayanan.this, Activity_Contact_us.class));
                        finish();
                        return true;
                    }

                    case R.id.nav_copyright : {
                        startActivity(new Intent(Acitivty_MenuLayanan.this, Activity_Copyright.class));
                        finish();
                        return true;
                    }

                    case R.id.nav_history : {
                        startActivity(new Intent(Acitivty_MenuLayanan.this, Activity_History.class));
                        finish();
                        return true;
                    }

                    case R.id.nav_logout : {
                        // Logout is the only branch that also touches stored data, clearing it
                        // through UserLocalStore after asking for the login screen.
                        startActivity(new Intent(Acitivty_MenuLayanan.this, Activity_Login.class));
                        userLocalStore.clearUserData();
                        finish();
                        return true;
                    }

                    // Ids with no case still return true, so the tap counts as handled even though
                    // no screen opens.
                    default: {
                        return true;
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new adapter is built on every onStart over the same list. For example, coming back
        // from another app rebuilds the grid without adding entries again.
        Adapter_MenuLayanan adapter = new Adapter_MenuLayanan(this, menu_layanans);
        gv.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home button taps and opens or closes the drawer. Any other menu item
        // falls through to the default handling.
        if(aToogle.onOptionsItemSelected(item))return true;
        return super.onOptionsItemSelected(item);
    }
}
