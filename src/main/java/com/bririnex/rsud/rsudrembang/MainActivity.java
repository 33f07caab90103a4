/*
 * Decides at launch which screen the user sees, using the flags kept in UserLocalStore. Without a
 * login it forwards to registration or login and closes itself; with one it shows the carousel
 * fragment and links the bottom navigation to it.
 */
package com.bririnex.rsud.rsudrembang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Launcher. Someone logged in sees the home carousel and the bottom navigation; a registration left
 * half-way goes back to Activity_Registrasi; anyone else goes to Activity_Login.
 */
public class MainActivity extends AppCompatActivity {
    BottomNavigationView bottomNavigation;
    private CarouselFragment carouselFragment;
    private UserLocalStore userLocalStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLocalStore = new UserLocalStore(this);
        // The redirect finishes and returns before setContentView, so in this case the layout is
        // never inflated and bottomNavigation stays null.
        if (!userLocalStore.getUserLogedIn()) {
            Intent intent;
            if (userLocalStore.getUSerRegistrationStatus()) {
                intent = new Intent(MainActivity.this, Activity_Registrasi.class);
                // The saved phone number and activation code go along so registration resumes from
                // its saved state.
                intent.putExtra("NOHP", userLocalStore.getNoHpRegistrasi());
                intent.putExtra("KODE", userLocalStore.getKodeAktivasi());
            } else {
                intent = new Intent(MainActivity.this, Activity_Login.class);
            }
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        carouselFragment = CarouselFragment.newInstance();
        getFragmentManager().beginTransaction().add(R.id.fragment_container, carouselFragment).commit();

        // The items stand in the carousel's order, so an item's index is its carousel position.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Items are matched by ID rather than by position in the menu; returning true
                // marks the tapped item as selected.
                for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
                    if (bottomNavigation.getMenu().getItem(i).getItemId() == item.getItemId()) {
                        carouselFragment.ChangePosition(i);
                    }
                }
                return true;
            }
        });
    }
}
