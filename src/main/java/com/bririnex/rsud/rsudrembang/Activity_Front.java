/*
 * Registration entry screen. Tapping the register text checks the phone field, converts the number
 * to international form, and generates a random four-digit activation code. It then hands the
 * number and code, with the service URL, to Downloader_Kode. Back returns to Activity_Login.
 */
package com.bririnex.rsud.rsudrembang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.security.SecureRandom;

public class Activity_Front extends AppCompatActivity {
    static final String urlAddreskode = "https://hospital-service.example/service/tahap3/Kode.php";
    private TextView tvRegister;
    private EditText etNohp;
    private int kodeAktivasi;
    private int timer = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__front);
        tvRegister = findViewById(R.id.tvRegister);
        etNohp = findViewById(R.id.etNohp);

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only sets an error on the input, and nothing is sent.
                if (etNohp.getText().toString().equalsIgnoreCase("")) {
                    etNohp.setError("Masukkan Nomor Telpon");
                } else {
                    // Replace the leading 0 of the local number with the +62 country code
                    String Nomorsebenarnya = "+62" + etNohp.getText().toString().substring(1);
                    // nextInt(9000) gives 0 to 8999, so the code falls in 1000 to 9999; for
                    // example, 0 becomes 1000 and 8999 becomes 9999.
                    kodeAktivasi = new SecureRandom().nextInt(9000) + 1000;
                    new Downloader_Kode(Activity_Front.this, urlAddreskode, kodeAktivasi, Nomorsebenarnya, Activity_Front.this).execute();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to the login screen rather than to whatever screen came before this
        // one.
        startActivity(new Intent(Activity_Front.this, Activity_Login.class));
        finish();
    }


}
