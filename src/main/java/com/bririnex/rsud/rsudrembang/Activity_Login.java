/*
 * Login screen: it checks that the phone-number and password fields are filled, turns the number
 * into +62 form and passes it to Downloader_Login, or to Downloader_Forgot from the
 * forgot-password link. The Showing flag tracks the show/hide icon, which switches password
 * masking on and off. The register link opens Activity_Front and finishes this screen. Each
 * network request starts with a call to execute() on a new downloader object, which gets this
 * activity as both context and owner.
 */
package com.bririnex.rsud.rsudrembang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class Activity_Login extends AppCompatActivity {
    private EditText etNohp, etPassword;
    private TextView tvLogin, tvForgot, tvRegister;
    private ImageView ivShow;
    /**
     * Password visibility flag. 0 means the password is masked and 1 means it is shown as plain
     * text. Only ivShow's listener reads or changes it.
     */
    private int Showing = 0;
    AlertDialog.Builder ab;
    static final String urlAddres="https://clinic.example/service/tahap3/Login_system.php";
    static final String urlAddresforgot="https://clinic.example/service/tahap3/Forgot.php";

    private int backButtonCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__login);
        etNohp = findViewById(R.id.etNohp);
        etPassword = findViewById(R.id.etPassword);
        tvLogin = findViewById(R.id.tvLogin);
        ivShow = findViewById(R.id.ivShow);
        tvForgot = findViewById(R.id.tvForgot);
        tvRegister = findViewById(R.id.tvRegister);
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null transformation method shows the raw characters, and a new
                // PasswordTransformationMethod masks them again. Each tap therefore switches
                // between the two states.
                if (Showing == 0) {
                    etPassword.setTransformationMethod(null);
                    Showing = 1;
                } else {
                    etPassword.setTransformationMethod(new PasswordTransformationMethod());
                    Showing = 0;
                }
            }
        });
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number shows a dialog and a field error and sends nothing. This way
                // substring(1) below only runs on a non-empty string.
                if (etNohp.getText().toString().equalsIgnoreCase("")){
                    ab = new AlertDialog.Builder(Activity_Login.this);
                    ab.setCancelable(true);
                    ab.setMessage("Silahkan masukkan nomor hp untuk mengirim password anda");
                    ab.setPositiveButton("Ok", null);
                    ab.show();
                    etNohp.setError("Masukkan no hp");

                }else{
                    String nohp;
                    // Same normalisation as login: the first character is dropped and +62 is put
                    // in front, so "0812345" becomes "+62812345". The number is not checked in any
                    // other way.
                    nohp = "+62"+etNohp.getText().toString().substring(1);
                    new Downloader_Forgot(Activity_Login.this, urlAddresforgot,nohp,Activity_Login.this).execute();
                }
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registerIntent = new Intent(Activity_Login.this, Activity_Front.class);
                startActivity(registerIntent);
                // finish() takes the login screen off the back stack, so pressing back in
                // Activity_Front does not return here.
                finish();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are tested first so that both can get an error at once. The next
                // branches mark only the single empty field, and a request is sent only when both
                // are filled.
                if (etNohp.getText().toString().equalsIgnoreCase("") & etPassword.getText().toString().equalsIgnoreCase("")) {
                    etNohp.setError("Masukkan No Handphone");
                    etPassword.setError("Masukkan Password");
                } else if (etNohp.getText().toString().equalsIgnoreCase("")) {
                    etNohp.setError("Masukkan No Handphone");
                } else if (etPassword.getText().toString().equalsIgnoreCase("")) {
                    etPassword.setError("Masukkan Password");

                } else {
                    String nohp, password;
                    // the leading digit of the local number is replaced by the +62 country code
                    nohp = "+62"+etNohp.getText().toString().substring(1);
                    password = etPassword.getText().toString();
                    new Downloader_Login(Activity_Login.this, urlAddres, nohp, password, Activity_Login.this).execute();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
