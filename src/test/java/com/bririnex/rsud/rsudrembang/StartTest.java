/*
 * Checks MainActivity's choice of first screen under Robolectric, one case per state of
 * UserLocalStore: nothing stored, a registration left half way, and a logged-in user. Each test
 * seeds the store, builds the activity through its whole start-up and inspects the intent it fires
 * next.
 */
package com.bririnex.rsud.rsudrembang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.carousel.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher routes by what UserLocalStore holds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Creates, starts and resumes MainActivity and returns the next intent it started, or null.
     * The array hands the activity back to the caller alongside the intent.
     */
    private Intent start(MainActivity[] activity) {
        activity[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shadowOf(activity[0]).getNextStartedActivity();
    }

    @Test
    public void nobodyLoggedInOpensLogin() {
        MainActivity[] activity = new MainActivity[1];
        Intent next = start(activity);
        assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
        // Opening login must also finish the launcher, so Back does not return to it.
        assertTrue(activity[0].isFinishing());
    }

    @Test
    public void halfWayRegistrationReturnsToRegistrasiWithNumberAndCode() {
        UserLocalStore store = new UserLocalStore(RuntimeEnvironment.getApplication());
        store.setUserRegistrasionStatus(true);
        store.setNoHpRegistrasi("+628123");
        store.setKodeAktivasi(4321);
        // The number and code saved mid-registration must travel as the NOHP and KODE extras; the
        // default of -1 makes a missing KODE fail the check.
        Intent next = start(new MainActivity[1]);
        assertEquals(Activity_Registrasi.class.getName(), next.getComponent().getClassName());
        assertEquals("+628123", next.getStringExtra("NOHP"));
        assertEquals(4321, next.getIntExtra("KODE", -1));
    }

    @Test
    public void loggedInStaysHomeWithTheCarousel() {
        new UserLocalStore(RuntimeEnvironment.getApplication()).setUserLogedIn(true);
        MainActivity[] activity = new MainActivity[1];
        // A logged-in user starts no other screen; the home view holds five carousel panels, and
        // the carousel caption reads ANTRI.
        assertNull(start(activity));
        CarouselView carousel = (CarouselView) activity[0].findViewById(R.id.carouselView);
        assertEquals(5, carousel.getChildCount());
        assertEquals("ANTRI", ((TextView) activity[0].findViewById(R.id.tvNamaCarousel)).getText().toString());
    }
}
