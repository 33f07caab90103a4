/*
 * Lets a signed-in user take a queue number at one clinic, whose id and name arrive as intent
 * extras. onCreate wires the drawer and views, reads the phone number from UserLocalStore,
 * captures the current time and the fixed 05:00–10:00 window, and formats today's date. It then
 * starts three background downloads: the day limit for the date picker, the clinic's current
 * number and the user's own number. The button handler branches on whether the picked date equals
 * today: same-day requests go to one endpoint and only inside the window, later dates go to
 * another and only without a patient name. Each reply string from the server selects one status
 * dialog.
 */
package com.bririnex.rsud.rsudrembang;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds all state as fields because the anonymous listeners and download callbacks below read and
 * write them after onCreate has returned.
 */
public class Activity_Antri extends AppCompatActivity {
    private Toolbar mToolbar;
    private ActionBarDrawerToggle aToogle;
    private DrawerLayout dlDrawerLayout;
    private NavigationView navigationView;
    private TextView btAntri, tvNoAntrian, tvAntrianSekarang,tvRefresh, tvNamaKlinik;
    private EditText etNoRm, etNamaPasien, etTgl;
    private UserLocalStore userLocalStore;
    /**
     * Current clock time at the moment onCreate ran, parsed as HH:mm; it is not refreshed later,
     * so the window check uses the time the screen was opened.
     */
    private Date date;
    /**
     * Phone number from UserLocalStore; it is the user key sent with every queue request and with
     * the user-number lookup.
     */
    String Nohp;
    /**
     * Parsed JamBuka and JamTutup; together with date they are compared on the same 1970 day
     * because all three come from the HH:mm parser.
     */
    private Date dateBuka;
    private Date dateTutup;
    /**
     * today holds the yyyy-MM-dd form of the date at startup and is matched against etTgl to
     * choose the same-day or later-day path.
     */
    private String JamBuka, JamTutup, today;
    /**
     * Pattern for hour and minute only; parsing it yields a Date on the epoch day, which is what
     * makes the time-of-day comparisons work.
     */
    static final String inputFormat = "HH:mm";
    private String id_klinik, nama_klinik;
    private String urlAddress = "https://hospital.example/service/tahap3/antri.php";
    final String urlAddressAntri = "https://hospital.example/service/tahap3/getAntrianKlinik.php";
    final String urlAddressAntriuser = "https://hospital.example/service/tahap3/getAntrianUser.php";
    final String urlAddressLimitHari = "https://hospital.example/service/tahap3/getLimitHari.php";
    /**
     * Number of days ahead the date picker allows; 2 until the limit download answers with a
     * non-null object.
     */
    private int limitHari = 2;
    /**
     * Shared calendar that the picker writes the chosen day into and reads back as its starting
     * position the next time it opens.
     */
    Calendar myCalendar;
    /**
     * US locale keeps the digit parsing independent of the device language.
     */
    SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);
    /**
     * Created in setListener; showDatePicker depends on setListener having run first, otherwise
     * the dialog gets a null listener and the pick is ignored.
     */
    DatePickerDialog.OnDateSetListener dateSetListener=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__antri);
        Intent intent = getIntent();
        // Both extras may be absent; id_klinik is then passed on as null to every download.
        id_klinik = intent.getStringExtra("id_klinik");
        nama_klinik = intent.getStringExtra("nama_klinik");
        navigationView = findViewById(R.id.navigation_view);
        mToolbar = findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        // Title is hidden so the toolbar shows only the drawer toggle; the clinic name is shown in
        // tvNamaKlinik instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        dlDrawerLayout = findViewById(R.id.drawerlayout);
        // The toggle links the toolbar's home button to the drawer; syncState must follow
        // addDrawerListener so the icon matches the drawer's current state.
        aToogle = new ActionBarDrawerToggle(this, dlDrawerLayout, R.string.open, R.string.close);
        dlDrawerLayout.addDrawerListener(aToogle);
        aToogle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btAntri = findViewById(R.id.btAntri);
        tvNoAntrian = findViewById(R.id.tvNoAntrian);
        tvAntrianSekarang = findViewById(R.id.tvAntrianSekarang);
        tvRefresh = findViewById(R.id.tvRefresh);
        tvNamaKlinik = findViewById(R.id.tvNamaKlinik);
        etNamaPasien = findViewById(R.id.etNamaPasien);
        etTgl = findViewById(R.id.etTgl);
        tvNamaKlinik.setText(nama_klinik);
        userLocalStore = new UserLocalStore(this);
        // Fixed same-day window; the message shown when it is missed quotes the same hours, so
        // both must change together.
        JamBuka  = "05:00";
        JamTutup =  "10:00";
        Calendar c = Calendar.getInstance();
        int Hour = c.get(Calendar.HOUR_OF_DAY);
        int Minute = c.get(Calendar.MINUTE);
        Nohp = userLocalStore.getNohp();
        // Builds the time without zero padding, e.g. 9:05 becomes "9:5"; the HH:mm parser still
        // reads it as 09:05 because each numeric field stops at the colon or string end.
        String timeStatus = Hour+":"+ Minute;
        date = dateParser(timeStatus);
        dateBuka  = dateParser(JamBuka);
        dateTutup  = dateParser(JamTutup);
        // Created before dateToday, which formats it; at this point it still holds the current
        // moment, so today is the current date.
        myCalendar = Calendar.getInstance();
        dateToday();
        // The limit request starts first but all three downloads run independently, so the picker
        // may open before limitHari has been updated.
        setLimitHari();

        setAntrian();
        setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home button tap to open or close the drawer before
        // any other menu handling.
        if(aToogle.onOptionsItemSelected(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // finish after the default back handling ends this activity so it is not kept on the back
        // stack.
        super.onBackPressed();
        finish();
    }

    /**
     * Parses an HH:mm string; on a ParseException it returns Date(0) instead of null, so the
     * before and after calls in the button handler always get an object.
     */
    private Date dateParser(String date) {
        try {
            return inputParser.parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /**
     * Fetches the clinic's current number and the user's own number in parallel; the refresh link
     * repeats exactly these two requests.
     */
    private void setAntrian(){
        Downloader_Cek_Antri downloader_cek_antri = new Downloader_Cek_Antri(this, urlAddressAntri, id_klinik, new Callback_AntrianSekarang() {
            @Override
            public void onResponse(String output) {
                // A null reply shows "0" as the current number rather than leaving the old text.
                if(output == null){
                    tvAntrianSekarang.setText("0");
                }else{
                    tvAntrianSekarang.setText(output);
                }

            }
        }, Activity_Antri.this);
        downloader_cek_antri.execute();

        Downloader_Antrian_User downloader_antrian_user = new Downloader_Antrian_User(this, urlAddressAntriuser, id_klinik, Nohp,  new Callback_AntrianSekarang() {
            public void onResponse(String output) {
                // A null reply means no number for this user, shown as "-".
                if(output == null){
                    tvNoAntrian.setText("-");
                }else{
                    tvNoAntrian.setText(output);}

            }
        }, Activity_Antri.this);
        downloader_antrian_user.execute();

    }

    /**
     * Replaces the default picker limit with the server's maximum days; a null reply keeps the
     * previous value, so a failed request leaves 2.
     */
    private void setLimitHari(){
        Downloader_LimitHari downloader_limitHari = new Downloader_LimitHari(this, urlAddressLimitHari, new Callback_LimitHari() {
            public void onResponse(Object_LimitHari object_limitHari) {
                if(object_limitHari != null){
                    limitHari = object_limitHari.getMax_hari_antrian();
                }
            }
        }, Activity_Antri.this);
        downloader_limitHari.execute();
    }

    /**
     * Wires every click handler on the screen; it must run before the user can open the date
     * picker because it creates dateSetListener.
     */
    private void setListener(){
        btAntri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty date is rejected up front with an error on the field; nothing is sent.
                if(etTgl.getText().toString().equalsIgnoreCase("")) {
                    etTgl.setError("masukkan tanggal antri");
                }else{
                    String tanggal = etTgl.getText().toString();
                    // Both strings use yyyy-MM-dd, so picking the current day in the picker
                    // produces exactly the text stored in today.
                    if(today.equalsIgnoreCase(tanggal)) {
                        // same-day queueing is only allowed between JamBuka and JamTutup
                        if(dateBuka.before(date) && dateTutup.after(date)){
                            if (etTgl.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(Activity_Antri.this, "silahkan pilih tanggal antri", Toast.LENGTH_SHORT).show();
                                etTgl.setError("Pilih tanggal antri");
                            } else {
                                String namaPasien = etNamaPasien.getText().toString();
                                // An empty patient name is sent as "-", which here means the
                                // account holder queues for themselves.
                                if (namaPasien.equalsIgnoreCase("")) {
                                    namaPasien = "-";
                                }
                                Downloader_Antri downloader_antri = new Downloader_Antri(Activity_Antri.this, urlAddress, id_klinik, Nohp, namaPasien, tanggal, new Callback_AntrianSekarang() {
                                    @Override
                                    public void onResponse(String output) {
                                        // Each reply code is tested with and without a trailing
                                        // newline, since equalsIgnoreCase only ignores case; a
                                        // code ending in a newline would otherwise fall into the
                                        // success branch.
                                        if (output.equalsIgnoreCase("sudahantri\n")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                            // All result dialogs reuse the model_status layout and
                                            // set only its title and text; the transparent window
                                            // background lets that layout's own shape show.
                                            View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                            TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                            TextView tvStatus = view.findViewById(R.id.tvStatus);
                                            dialog.setCancelable(true);
                                            tvJudulDialog.setText("Batas Antrian");
                                            String st = "mohon maaf anda hanya dapat mengantri 1 kali pada 1 klinik pada tanggal yang sama";
                                            tvStatus.setText(st);
                                            dialog.setView(view);
                                            final AlertDialog alertDialog = dialog.create();
                                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            alertDialog.show();
                                        } else if(output.equalsIgnoreCase("sudahantri")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                            View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                            TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                            TextView tvStatus = view.findViewById(R.id.tvStatus);
                                            dialog.setCancelable(true);
                                            tvJudulDialog.setText("Batas Antrian");
                                            String st = "mohon maaf anda hanya dapat mengantri 1 kali pada 1 klinik pada tanggal yang sama";
                                            tvStatus.setText(st);
                                            dialog.setView(view);
                                            final AlertDialog alertDialog = dialog.create();
                                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            alertDialog.show();
                                        }else if(output.equalsIgnoreCase("haritutup\n")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                            View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                            TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                            TextView tvStatus = view.findViewById(R.id.tvStatus);
                                            dialog.setCancelable(true);
                                            tvJudulDialog.setText("Klinik Tutup");
                                            String st = "mohon maaf klinik pada hari tersebut tutup";
                                            tvStatus.setText(st);
                                            dialog.setView(view);
                                            final AlertDialog alertDialog = dialog.create();
                                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            alertDialog.show();
                                        }else if(output.equalsIgnoreCase("haritutup")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                            View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                            TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                            TextView tvStatus = view.findViewById(R.id.tvStatus);
                                            dialog.setCancelable(true);
                                            tvJudulDialog.setText("Klinik Tutup");
                                            String st = "mohon maaf klinik pada hari tersebut tutup";
                                            tvStatus.setText(st);
                                            dialog.setView(view);
                                            final AlertDialog alertDialog = dialog.create();
                                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            alertDialog.show();
                                        } else {
                                            tvNoAntrian.setText(output);
                                            etNamaPasien.setText("");
                                            etNamaPasien.clearFocus();
                                            etTgl.setText("");
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                            View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                            TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                            TextView tvStatus = view.findViewById(R.id.tvStatus);
                                            dialog.setCancelable(true);
                                            tvJudulDialog.setText("Berhasil");
                                            String st = "Selamat pendaftaran antrian anda berhasil, nomor antrian anda adalah " + output;
                                            tvStatus.setText(st);
                                            dialog.setView(view);
                                            final AlertDialog alertDialog = dialog.create();
                                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            alertDialog.show();
                                        }
                                    }
                                }, Activity_Antri.this);
                                downloader_antri.execute();
                            }
                        }else{
                            // Shown when today's date was picked outside the window; the form is
                            // left as it was so the user can pick a later day.
                            AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Antri.this);
                            alert.setTitle("Waktu");
                            alert.setMessage("Mohon maaf anda hanya dapat mengantri lewat mobile apps hanya pada pukul 05:00 sd 10:00");
                            alert.setPositiveButton("Ok", null);
                            alert.show();
                        }
                    } else {
                        // queueing for a later day (H+) is only allowed for the account holder
                        if(etNamaPasien.getText().toString().equalsIgnoreCase("")){
                            String urlAddressH = "https://hospital.example/service/tahap3/antrih.php";
                            // Uses a separate endpoint from the same-day path and adds the "rm"
                            // reply, which asks the user to register their record number before
                            // later-day queueing is allowed.
                            Downloader_Antri antri = new Downloader_Antri(Activity_Antri.this, urlAddressH, id_klinik, Nohp, "-", tanggal, new Callback_AntrianSekarang() {
                                @Override
                                public void onResponse(String output) {
                                    if(output.equalsIgnoreCase("rm\n")) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                        View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                        TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                        TextView tvStatus = view.findViewById(R.id.tvStatus);
                                        dialog.setCancelable(true);
                                        tvJudulDialog.setText("Verifikasi RM");
                                        String st = "Mohon maaf silahkan daftarkan Nomor RM anda di petugas pendaftaran untuk bisa menggunakan fasilitas antri H+";
                                        tvStatus.setText(st);
                                        dialog.setView(view);
                                        final AlertDialog alertDialog = dialog.create();
                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        alertDialog.show();
                                    }else if(output.equalsIgnoreCase("rm")) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                        View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                        TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                        TextView tvStatus = view.findViewById(R.id.tvStatus);
                                        dialog.setCancelable(true);
                                        tvJudulDialog.setText("Verifikasi RM");
                                        String st = "Mohon maaf silahkan daftarkan Nomor RM anda di petugas pendaftaran untuk bisa menggunakan fasilitas antri H+";
                                        tvStatus.setText(st);
                                        dialog.setView(view);
                                        final AlertDialog alertDialog = dialog.create();
                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        alertDialog.show();
                                    } else if(output.equalsIgnoreCase("sudahantri\n")) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                        View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                        TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                        TextView tvStatus = view.findViewById(R.id.tvStatus);
                                        dialog.setCancelable(true);
                                        tvJudulDialog.setText("Batas Antrian");
                                        String st = "mohon maaf anda hanya dapat mengantri 1 kali pada 1 klinik pada tanggal yang sama";
                                        tvStatus.setText(st);
                                        dialog.setView(view);
                                        final AlertDialog alertDialog = dialog.create();
                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        alertDialog.show();
                                    }else if(output.equalsIgnoreCase("sudahantri")) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                        View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                        TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                        TextView tvStatus = view.findViewById(R.id.tvStatus);
                                        dialog.setCancelable(true);
                                        tvJudulDialog.setText("Batas Antrian");
                                        String st = "mohon maaf anda hanya dapat mengantri 1 kali pada 1 klinik pada tanggal yang sama";
                                        tvStatus.setText(st);
                                        dialog.setView(view);
                                        final AlertDialog alertDialog = dialog.create();
                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        alertDialog.show();
                                    }else if(output.equalsIgnoreCase("haritutup\n")) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                        View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                        TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                        TextView tvStatus = view.findViewById(R.id.tvStatus);
                                        dialog.setCancelable(true);
                                        tvJudulDialog.setText("Klinik Tutup");
                                        String st = "mohon maaf klinik pada hari tersebut tutup";
                                        tvStatus.setText(st);
                                        dialog.setView(view);
                                        final AlertDialog alertDialog = dialog.create();
                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        alertDialog.show();
                                    }else if(output.equalsIgnoreCase("haritutup")) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                        View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                        TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                        TextView tvStatus = view.findViewById(R.id.tvStatus);
                                        dialog.setCancelable(true);
                                        tvJudulDialog.setText("Klinik Tutup");
                                        String st = "mohon maaf klinik pada hari tersebut tutup";
                                        tvStatus.setText(st);
                                        dialog.setView(view);
                                        final AlertDialog alertDialog = dialog.create();
                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        alertDialog.show();
                                    } else {

                                        // Unlike the same-day path, the number label is blanked
                                        // rather than set, since it shows the number for the
                                        // current day and this booking is for another date; the
                                        // number appears only in the dialog.
                                        tvNoAntrian.setText("");
                                        etNamaPasien.setText("");
                                        etNamaPasien.clearFocus();
                                        etTgl.setText("");
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                                        View view = getLayoutInflater().inflate(R.layout.model_status, null);
                                        TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                                        TextView tvStatus = view.findViewById(R.id.tvStatus);
                                        dialog.setCancelable(true);
                                        tvJudulDialog.setText("Berhasil");
                                        String st = "Selamat pendaftaran antrian anda berhasil, nomor antrian anda adalah " + output;
                                        tvStatus.setText(st);
                                        dialog.setView(view);
                                        final AlertDialog alertDialog = dialog.create();
                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        alertDialog.show();
                                    }
                                }
                            }, Activity_Antri.this);
                            antri.execute();
                        }else{
                            // A filled-in name on a later date sends nothing; the dialog explains
                            // the rule and the name field is cleared so the next tap can go
                            // through.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Antri.this);
                            View view = getLayoutInflater().inflate(R.layout.model_status, null);
                            TextView tvJudulDialog = view.findViewById(R.id.tvJudulDialog);
                            TextView tvStatus = view.findViewById(R.id.tvStatus);
                            dialog.setCancelable(true);
                            tvJudulDialog.setText("Antri");
                            String st = "mohon maaf untuk pendaftaran antrian H+, tidak boleh untuk mendaftarkan pasien lain, Silahkan kosongkan nama pasien";
                            tvStatus.setText(st);
                            dialog.setView(view);
                            final AlertDialog alertDialog = dialog.create();
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            etNamaPasien.setText("");
                        }

                    }
                }

            }
        });

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener(){
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        // Each drawer item starts its screen and finishes this one; logout also
                        // clears the stored user before finishing.
                        switch(item.getItemId()){
                            case R.id.nav_contact:
                                startActivity(new Intent(Activity_Antri.this, Activity_Contact_us.class));
                                finish();
                                return true;

                            case R.id.nav_help:
                                startActivity(new Intent(Activity_Antri.this, Activity_Help.class));
                                finish();
                                return true;

                            case R.id.nav_history:
                                startActivity(new Intent(Activity_Antri.this, Activity_History.class));
                                finish();
                                return true;

                            case R.id.nav_copyright:
                                startActivity(new Intent(Activity_Antri.this, Activity_Copyright.class));
                                finish();
                                return true;

                            case R.id.nav_logout:
                                startActivity(new Intent(Activity_Antri.this, Activity_Login.class));
                                userLocalStore.clearUserData();
                                finish();
                                return true;

                        }

                        // Returns true for item ids that match no case, so they count as handled
                        // and nothing else reacts.
                        return true;
                    }
                });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the two lookups from setAntrian, with the same null handling, to refresh
                // both numbers on demand.
                Downloader_Cek_Antri downloader_cek_antri1 = new Downloader_Cek_Antri(Activity_Antri.this, urlAddressAntri, id_klinik, new Callback_AntrianSekarang() {
                    @Override
                    public void onResponse(String output) {
                        if(output == null){
                            tvAntrianSekarang.setText("0");
                        }else{
                            tvAntrianSekarang.setText(output);
                        }

                    }
                }, Activity_Antri.this);
                downloader_cek_antri1.execute();

                Downloader_Antrian_User downloader_antrian_user2 = new Downloader_Antrian_User(Activity_Antri.this, urlAddressAntriuser, id_klinik, Nohp,  new Callback_AntrianSekarang() {
                    public void onResponse(String output) {
                        if (output == null) {
                            tvNoAntrian.setText("-");
                        } else {
                            tvNoAntrian.setText(output);
                        }

                    }
                }, Activity_Antri.this);
                downloader_antrian_user2.execute();
            }
        });

        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Stores the picked day in the shared calendar, so the field text and the next
                // picker opening both use it.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(etTgl);
            }
        };

        etTgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * Writes the shared calendar's date into the given field as yyyy-MM-dd, the same format
     * dateToday uses, so the equality test in the button handler can match.
     */
    private void updateLabel(EditText dtValue)
    {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dtValue.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Opens the picker at the last chosen date, limited to the range from now to now plus
     * limitHari days; e.g. with limitHari 2, opened in the evening, the latest choice is two days
     * later.
     */
    private void showDatePicker(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                dateSetListener,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // Forces the spinner style instead of the calendar grid; these two calls only take effect
        // on picker themes that support both modes.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getDatePicker().setSpinnersShown(true);
        // Subtracting one second puts the minimum just before the current moment, so today itself
        // stays selectable while earlier days are blocked.
        long minDate = System.currentTimeMillis()-1000;
        Calendar calendar = Calendar.getInstance();
        // Adds whole days to the current moment, so the maximum keeps the current time of day on
        // the last allowed date.
        calendar.add(Calendar.DAY_OF_MONTH, limitHari);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.getDatePicker().setMinDate(minDate);
        datePickerDialog.show();
    }

    /**
     * Formats the shared calendar's current value as the reference date; it is called in onCreate
     * before any pick, so it records the startup day.
     */
    private void dateToday(){
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        today = sdf.format(myCalendar.getTime());
    }

}
