/*
 * Exercises the logged-in home screen and what it opens: the carousel and bottom navigation
 * staying in step, the action of each carousel panel, the drawer on every screen that has one, and
 * the two panel widgets on their own. setUp starts Service and stores the logged-in flag before
 * MainActivity is built. Screens reached from a panel are built from the captured intent with
 * open(). Data that arrives later is awaited with Service.waitFor or waitForPicture.
 */
package com.bririnex.rsud.rsudrembang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririnex.rsud.rsudrembang.panel.ImagePanel;
import com.bririnex.rsud.rsudrembang.panel.LayoutPanel;
import com.carousel.CarouselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen, its panels and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Both fields are rebuilt in setUp for every test.
     */
    private MainActivity home;
    private CarouselView carousel;

    @Before
    public void setUp() throws Exception {
        Service.start();
        // Set before the activity is built, so home starts in the logged-in state.
        new UserLocalStore(RuntimeEnvironment.getApplication()).setUserLogedIn(true);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        carousel = home.findViewById(R.id.carouselView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a carousel panel and returns the screen it opens. */
    private Intent tapPanel(int position) {
        // The carousel children are the panels in order (0 ANTRI, 3 SETTING, 4 VIDEO, as the tests
        // assert). The result is null when a tap shows a dialog instead of starting a screen, as
        // panels 1 and 3 do.
        carousel.getChildAt(position).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the intent itself, so intents without a component, such as the
        // RADIOLOGI one, can be passed as well.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Waits until Picasso has put a picture into the view. */
    private static void waitForPicture(ImageView view) throws Exception {
        // Gives up to 200 rounds of 50 ms of looper time plus 20 ms of real sleep, about 4 seconds
        // of sleep in all, before the drawable is asserted. The real sleep lets loading off the
        // main thread go on.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void carouselAndBottomNavigationShowTheSameItem() {
        BottomNavigationView bottom = home.bottomNavigation;
        assertEquals("ANTRI", text(home.getWindow().getDecorView(), R.id.tvNamaCarousel));
        assertEquals(R.id.bot_antri, bottom.getSelectedItemId());

        carousel.scrollToChild(3);
        assertEquals("SETTING", text(home.getWindow().getDecorView(), R.id.tvNamaCarousel));
        assertEquals(R.id.bot_setting, bottom.getSelectedItemId());

        bottom.setSelectedItemId(R.id.bot_video);
        assertEquals(View.VISIBLE, carousel.getChildAt(4).getVisibility());
        assertEquals(View.GONE, carousel.getChildAt(3).getVisibility());
        assertEquals("VIDEO", text(home.getWindow().getDecorView(), R.id.tvNamaCarousel));
    }

    @Test
    public void antriOpensTheClinicsAndCallDialsOnlyWithPermission() {
        assertEquals(Activity_Klinik.class.getName(), tapPanel(0).getComponent().getClassName());

        assertNull(tapPanel(1));
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.ivTelfon).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.findViewById(R.id.ivTelfon).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0200000000", dial.getDataString());
        assertTrue(call.isShowing());
        call.findViewById(R.id.ivReject).performClick();
        assertFalse(call.isShowing());
    }

    @Test
    public void layananListsTheServicesAndTheirDoctors() throws Exception {
        Acitivty_MenuLayanan menu = open(Acitivty_MenuLayanan.class, tapPanel(2));
        GridView services = menu.findViewById(R.id.gv);
        assertEquals(16, services.getAdapter().getCount());
        View umum = null;
        // Views are built from the last position down to the first, so the loop ends holding
        // position 0, which must be UMUM.
        for (int i = 15; i >= 0; i--) {
            umum = services.getAdapter().getView(i, null, services);
            waitForPicture((ImageView) umum.findViewById(R.id.ivBackground));
        }
        assertEquals("UMUM", text(umum, R.id.tvJudul));
        umum.performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals("UMUM", next.getStringExtra("judul"));

        Activity_Layanan layanan = open(Activity_Layanan.class, next);
        GridView doctors = layanan.findViewById(R.id.gv);
        Service.waitFor(() -> doctors.getAdapter() != null);
        SwipeRefreshLayout swipe = layanan.findViewById(R.id.swipeContainer);
        // A pull drops the adapter at once. The reload must give two doctors for UMUM and stop the
        // spinner.
        Service.pull(swipe);
        assertNull(doctors.getAdapter());
        Service.waitFor(() -> doctors.getAdapter() != null && !swipe.isRefreshing());
        assertEquals(2, doctors.getAdapter().getCount());
        View row = doctors.getAdapter().getView(1, null, doctors);
        assertEquals("dr. Budi Santoso", text(row, R.id.tvNama));
        assertEquals("UMUM", text(row, R.id.tvKategori));
        waitForPicture((ImageView) row.findViewById(R.id.ivFoto));

        // A category with no doctors still gets an adapter, with zero rows.
        Activity_Layanan none = open(Activity_Layanan.class, new Intent().putExtra("judul", "RADIOLOGI"));
        GridView empty = none.findViewById(R.id.gv);
        Service.waitFor(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getAdapter().getCount());
    }

    @Test
    public void settingShowsTheRmNumberAndChangesThePassword() throws Exception {
        Service.account("+6281100000002", "lama");
        new UserLocalStore(home).setNohp("+6281100000002");
        assertNull(tapPanel(3));
        Service.waitFor(() -> Service.dialogText(R.id.tvNomorRM).equals("RM-000102"));
        Dialog setting = ShadowDialog.getLatestDialog();
        assertEquals("+6281100000002", text(setting.getWindow().getDecorView(), R.id.tvNoHp));

        setting.findViewById(R.id.ivSimpan).performClick();
        EditText password = setting.findViewById(R.id.etUbahPassword);
        assertEquals("Masukkan Pasword", password.getError().toString());
        password.setText("baru");
        setting.findViewById(R.id.ivSimpan).performClick();
        Service.waitFor(() -> "Password berhasil diubah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("sukses", Service.post("Login_system.php", "nohp", "+6281100000002", "password", "baru"));

        new UserLocalStore(home).setNohp("+6281500000001");
        tapPanel(3);
        Service.waitFor(() -> Service.dialogText(R.id.tvNomorRM).equals("Belum Terdaftar"));
    }

    @Test
    public void videoLoadsItsPageWithJavaScript() {
        Activity_Video video = open(Activity_Video.class, tapPanel(4));
        WebView page = video.findViewById(R.id.wvVideo);
        assertEquals("https://clinic.example/prototype/web_view.php", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void everyDrawerOpensItsScreensAndLogsOut() {
        Intent[] screens = {
                new Intent().setClass(home, Activity_Klinik.class), new Intent().setClass(home, Activity_History.class),
                new Intent().setClass(home, Activity_Help.class), new Intent().setClass(home, Activity_Contact_us.class),
                new Intent().setClass(home, Activity_Video.class), new Intent().setClass(home, Acitivty_MenuLayanan.class),
                new Intent().setClass(home, Activity_Layanan.class).putExtra("judul", "UMUM"),
                new Intent().setClass(home, Activity_Antri.class).putExtra("id_klinik", "1").putExtra("nama_klinik", "Klinik Umum")};
        int[] items = {R.id.nav_history, R.id.nav_help, R.id.nav_contact, R.id.nav_copyright, R.id.nav_logout};
        Class<?>[] opened = {Activity_History.class, Activity_Help.class, Activity_Contact_us.class, Activity_Copyright.class, Activity_Login.class};
        for (Intent screen : screens) {
            new UserLocalStore(home).setUserLogedIn(true);
            Activity activity = Robolectric.buildActivity(activityClass(screen), screen).setup().get();
            NavigationView drawer = activity.findViewById(R.id.navigation_view);
            for (int i = 0; i < items.length; i++) {
                drawer.getMenu().performIdentifierAction(items[i], 0);
                assertEquals(screen.getComponent().getClassName(), opened[i].getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
            assertFalse(new UserLocalStore(activity).getUserLogedIn());
            if (activity instanceof Activity_Help) {
                assertTrue(text(activity.getWindow().getDecorView(), R.id.tvHelp).contains("Bagaimana cara mendapatkan nomor antrian?"));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent screen) {
        try {
            return (Class<? extends Activity>) Class.forName(screen.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void panelsShowTheirImageAndToast() {
        ImagePanel image = new ImagePanel(home);
        image.setImageResId(R.drawable.menu_call);
        assertEquals(R.drawable.menu_call, shadowOf(((ImageView) image.getChildAt(0)).getDrawable()).getCreatedFromResId());

        LayoutPanel layout = new LayoutPanel(home);
        layout.findViewById(R.id.click_me_button).performClick();
        assertEquals("Button click", ShadowToast.getTextOfLatestToast());
    }
}
