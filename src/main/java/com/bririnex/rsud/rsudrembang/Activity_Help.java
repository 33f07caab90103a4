/*
 * Help screen that shares the drawer setup of the other screens. It fills one TextView with fixed
 * question-and-answer text set in code rather than in the layout. onCreate wires the toolbar, the
 * ActionBarDrawerToggle and UserLocalStore before setting the text. It then registers the drawer
 * item listener, which starts the chosen screen and finishes this one. onOptionsItemSelected
 * passes toolbar taps to the toggle first.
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
import android.widget.TextView;

public class Activity_Help extends AppCompatActivity {
    TextView tvHelp;
    private NavigationView navigationView;
    private Toolbar mToolbar;
    private DrawerLayout dlDrawerLayout;
    private ActionBarDrawerToggle aToogle;
    private UserLocalStore userLocalStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__help);
        navigationView = findViewById(R.id.navigation_view);
        mToolbar = findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        // The title is hidden so that only the drawer icon appears.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        dlDrawerLayout = findViewById(R.id.drawerlayout);
        aToogle = new ActionBarDrawerToggle(this, dlDrawerLayout, R.string.open, R.string.close);
        dlDrawerLayout.addDrawerListener(aToogle);
        // This runs after the listener is attached, so the icon reflects the drawer's current
        // state.
        aToogle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        userLocalStore = new UserLocalStore(this);
        tvHelp = findViewById(R.id.tvHelp);
        // The text is five numbered entries, each a question line followed by its answer, joined
        // with newlines and with a blank line between entries. A tab separates each number from
        // its question, and arrows mark step sequences. Editing it changes only this view.
        tvHelp.setText("1.\tApa saja fungsi dari aplikasi mobile Rumah Sakit Contoh?\n" +
                "Aplikasi mobile Rumah Sakit Contoh memiliki menu sebagai berikut :\n" +
                "-\tAntri\n" +
                "-\tCall\n" +
                "-\tLayanan\n" +
                "-\tSetting\n" +
                "-\tVideo\n\n"+
                "2.\tBagaimana cara menggunakan aplikasi mobile?\n" +
                "isi nomor telepon ->Registrasi ->  password dikirim via sms -> login\n\n" +
                "3.\tBagaimana cara mendapatkan nomor antrian?\n" +
                "Login -> menu “ANTRI” -> klik tombol “Daftar antrian”\n\n" +
                "4.\tBagaiamana caranya mengetahui nomor antrian yang sedang dilayani?\n" +
                "Login -> menu “ANTRI” -> klik tombol “Refresh”\n\n" +
                "5.\tBagaiaman cara mengganti password?\n" +
                "Pilih menu “SETTING” -> masukkan password baru -> klik “SIMPAN”\n");


        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_contact:
                        startActivity(new Intent(Activity_Help.this, Activity_Contact_us.class));
                        finish();
                        return true;
                    case R.id.nav_help:
                        // Selecting Help while already here opens a fresh copy and closes the
                        // current one.
                        startActivity(new Intent(Activity_Help.this, Activity_Help.class));
                        finish();
                        return true;
                    case R.id.nav_copyright:
                        startActivity(new Intent(Activity_Help.this, Activity_Copyright.class));
                        finish();
                        return true;
                    case R.id.nav_history:
                        startActivity(new Intent(Activity_Help.this, Activity_History.class));
                        finish();
                        return true;
                    case R.id.nav_logout:
                        startActivity(new Intent(Activity_Help.this, Activity_Login.class));
                        // Stored user data is cleared on logout, so Activity_Login starts without
                        // a saved user.
                        userLocalStore.clearUserData();
                        finish();
                        return true;
                    default:
                        // Unrecognised items are consumed without navigation.
                        return true;


                }
            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home button taps toggle the drawer; anything else goes to the default handling.
        if (aToogle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes this screen and opens no other.
        finish();
    }
}
