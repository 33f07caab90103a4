/*
 * Covers the clinic list, booking a queue number on the queue screen, and the booking history.
 * Booking rules depend on the local hour, so localHour moves the default time zone to put the
 * current hour where a test needs it, and tearDown restores the saved zone. antri() stores the
 * number, opens the queue screen for one clinic and waits until its number field has text.
 * pickDate() and book() then drive the date picker and the booking button, waiting for the
 * expected dialog title.
 */
package com.bririnex.rsud.rsudrembang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/** Clinic list, queue screen and history against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    /**
     * Captured when each test instance is created, before any localHour call, so the zone from
     * before the test is restored.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Service.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Sets the default time zone so that the local time is in the given hour, whenever this runs. */
    private static void localHour(int hour) {
        // The offset is the wanted hour minus the current UTC hour, folded into the -12 to +14
        // range that GMT offsets use. For example, wanting 7 at 22 UTC gives -15, which becomes
        // +9, and GMT+09:00 then shows 07. %+03d always writes a sign and two digits, as in
        // GMT+09:00 or GMT-05:00.
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        offset = offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /**
     * Stores the number before the screen is built. Waiting for tvNoAntrian to have text means the
     * first load has finished.
     */
    private static Activity_Antri antri(String nohp, String idKlinik) throws Exception {
        new UserLocalStore(RuntimeEnvironment.getApplication()).setNohp(nohp);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Antri.class)
                .putExtra("id_klinik", idKlinik).putExtra("nama_klinik", "Klinik " + idKlinik);
        Activity_Antri activity = Robolectric.buildActivity(Activity_Antri.class, intent).setup().get();
        Service.waitFor(() -> text(activity, R.id.tvNoAntrian).length() > 0);
        return activity;
    }

    private static String text(View root, int id) {
        // Trimmed, so padding in the shown text does not affect comparisons.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Opens the date field's picker, checks its bounds and picks the day daysAhead from today. */
    private static void pickDate(Activity_Antri activity, int daysAhead) {
        activity.findViewById(R.id.etTgl).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        long now = System.currentTimeMillis();
        // The minimum date must be within a minute of now, and the maximum within a minute of
        // seven days later (7 × 86,400,000 ms = 604,800,000 ms).
        assertTrue(Math.abs(picker.getMinDate() - now) < 60000);
        assertTrue(Math.abs(picker.getMaxDate() - (now + 7 * 86400000L)) < 60000);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper after OK before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void book(Activity_Antri activity, String title) throws Exception {
        activity.findViewById(R.id.btAntri).performClick();
        Service.waitFor(() -> Service.dialogText(R.id.tvJudulDialog).equals(title));
    }

    @Test
    public void clinicListLoadsRefreshesAndOpensTheQueueScreen() throws Exception {
        Activity_Klinik activity = Robolectric.buildActivity(Activity_Klinik.class).setup().get();
        ListView list = activity.findViewById(R.id.lvKlinik);
        Service.waitFor(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());

        Service.pull((SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer));
        assertEquals(null, list.getAdapter());
        Service.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Klinik Gigi", text(row, R.id.tvKlinik));

        row.findViewById(R.id.tvDaftarAntri).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Antri.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id_klinik"));
        assertEquals("Klinik Gigi", next.getStringExtra("nama_klinik"));
    }

    @Test
    public void bookingForTodayGivesTheNextNumberOncePerDay() throws Exception {
        // At 07:00 local time, the first booking for clinic 1 today gets number 1 and clears the
        // name and date fields. Refresh then shows 1 as the current number, and a second same-day
        // booking by the same number gets the limit title.
        localHour(7);
        Activity_Antri activity = antri("+6281400000001", "1");
        assertEquals("0", text(activity, R.id.tvAntrianSekarang));
        assertEquals("-", text(activity, R.id.tvNoAntrian));

        ((EditText) activity.findViewById(R.id.etNamaPasien)).setText("Ibu Sari");
        pickDate(activity, 0);
        book(activity, "Berhasil");
        assertEquals("1", text(activity, R.id.tvNoAntrian));
        assertEquals("", text(activity, R.id.etNamaPasien));
        assertEquals("", text(activity, R.id.etTgl));

        activity.findViewById(R.id.tvRefresh).performClick();
        Service.waitFor(() -> text(activity, R.id.tvAntrianSekarang).equals("1"));

        pickDate(activity, 0);
        book(activity, "Batas Antrian");
    }

    @Test
    public void sameDayBookingIsRefusedOnAClosedDayOutsideTheHoursAndWithoutADate() throws Exception {
        // For clinic 5, a missing date first sets the field error, and with today's date the
        // closed title is shown. At 12:00 a same-day booking gets an hours message in a plain
        // dialog, and nothing is stored, as the empty list from getAntrianUser.php shows.
        localHour(7);
        Activity_Antri closed = antri("+6281400000002", "5");
        closed.findViewById(R.id.btAntri).performClick();
        assertEquals("masukkan tanggal antri", ((EditText) closed.findViewById(R.id.etTgl)).getError().toString());
        pickDate(closed, 0);
        book(closed, "Klinik Tutup");

        localHour(12);
        Activity_Antri late = antri("+6281400000002", "1");
        pickDate(late, 0);
        late.findViewById(R.id.btAntri).performClick();
        assertEquals("Mohon maaf anda hanya dapat mengantri lewat mobile apps hanya pada pukul 05:00 sd 10:00",
                Service.dialogText(android.R.id.message));
        assertEquals("[]", Service.post("getAntrianUser.php", "password", "YOUR_API_PASSWORD", "id_klinik", "1", "nohp", "+6281400000002"));
    }

    @Test
    public void bookingForALaterDayNeedsTheAccountHolderAndAnRmNumber() throws Exception {
        Activity_Antri noRm = antri("+6281400000003", "1");
        pickDate(noRm, 1);
        book(noRm, "Verifikasi RM");

        Activity_Antri activity = antri("+6281100000001", "1");
        ((EditText) activity.findViewById(R.id.etNamaPasien)).setText("Ibu Sari");
        pickDate(activity, 2);
        activity.findViewById(R.id.btAntri).performClick();
        assertEquals("Antri", Service.dialogText(R.id.tvJudulDialog));
        assertEquals("", text(activity, R.id.etNamaPasien));

        book(activity, "Berhasil");
        assertEquals("Selamat pendaftaran antrian anda berhasil, nomor antrian anda adalah 1", Service.dialogText(R.id.tvStatus).trim());
        assertEquals("", text(activity, R.id.tvNoAntrian));
        assertEquals("", text(activity, R.id.etTgl));
    }

    @Test
    public void historyListsTheBookingsAndRefreshes() throws Exception {
        new UserLocalStore(RuntimeEnvironment.getApplication()).setNohp("+6281400000004");
        Activity_History activity = Robolectric.buildActivity(Activity_History.class).setup().get();
        Service.waitFor(() -> "Data Tidak Ditemukan".equals(ShadowToast.getTextOfLatestToast()));

        Service.post("antri.php", "password", "YOUR_API_PASSWORD", "id_klinik", "2", "nohp", "+6281400000004",
                "nama_pasien", "-", "tgl", "2030-01-07");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        Service.pull(swipe);
        ListView list = activity.findViewById(R.id.lvHistory);
        Service.waitFor(() -> list.getAdapter() != null);
        assertFalse(swipe.isRefreshing());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2030-01-07", text(row, R.id.tvTanggal));
        assertEquals("1", text(row, R.id.tvNoAntrian));
        assertEquals("Klinik Anak", text(row, R.id.tvKlinik));
        assertEquals("-", text(row, R.id.tvNamaPasien));
        assertTrue(text(row, R.id.tvWaktu).matches("\\d\\d:\\d\\d:\\d\\d"));
    }
}
