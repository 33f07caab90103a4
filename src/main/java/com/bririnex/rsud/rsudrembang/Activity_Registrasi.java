/*
 * Registration screen, opened with a phone number (NOHP) and an activation code (KODE) in its
 * intent extras. Both are saved to UserLocalStore along with a registration-status flag. Adding a
 * photo takes three steps: a permission request, then onRequestPermissionsResult starts the camera
 * or gallery, then onActivityResult keeps the Bitmap. On submit, the typed code is compared with
 * the one from the intent; on a match, an Object_Pasien carrying the photo as Base64 JPEG goes to
 * Downloader_Registrasi. A 60-second countdown controls when the resend-code link can be used.
 */
package com.bririnex.rsud.rsudrembang;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Activity_Registrasi extends AppCompatActivity {
    static final String urlAddres="https://clinic.example/service/tahap3/Register.php";
    static final String urlAddreskode="https://clinic.example/service/tahap3/Kode.php";

    private EditText etPassword, etNoAktivasi, etNama, etResend, etBackLogin;
    private TextView tvCounter,tvRegistrasi;
    private UserLocalStore userLocalStore;
    private ImageView ivShow;
    private ImageView ivPhoto;
    private Bitmap bitmap;
    private CountDownTimer countDownTimer;
    private int Showing = 0;
    Calendar myCalendar;
    /**
     * Expected activation code from the launching intent. It is compared as its decimal string
     * with etNoAktivasi, and the resend link sends it unchanged.
     */
    int kodeAktivasi;
    String Password,Nohp;
    /**
     * Each request code is used both for the permission request and for the startActivityForResult
     * that follows. The same constant therefore routes both callbacks for one image source.
     */
    final int CODE_GALLERY_REQUEST = 999;
    final int CODE_CAMERA_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__registrasi);
        etPassword = findViewById(R.id.etPassword);
        etNoAktivasi = findViewById(R.id.etNoAktivasi);
        ivShow = findViewById(R.id.ivShow);
        ivPhoto=findViewById(R.id.ivFoto);
        etNama =findViewById(R.id.etNama);
        tvCounter = findViewById(R.id.tvCounter);
        etResend=findViewById(R.id.etResend);
        etBackLogin =findViewById(R.id.etBackLogin);
        Intent intent = getIntent();
        // The launching intent must carry extras. If KODE is absent, getInt returns its default of
        // 0.
        Nohp=intent.getExtras().getString("NOHP");
        kodeAktivasi=intent.getExtras().getInt("KODE");
        userLocalStore = new UserLocalStore(this);
        // The status flag, code and number are saved right away so they outlive this activity. The
        // back-to-login link clears stored user data again.
        userLocalStore.setUserRegistrasionStatus(true);
        userLocalStore.setKodeAktivasi(kodeAktivasi);
        userLocalStore.setNoHpRegistrasi(Nohp);

        myCalendar= Calendar.getInstance();
        tvRegistrasi=findViewById(R.id.tvRegister);
        setListener();
        setCounter();

    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onDestroy() {
        // setCounter() in onCreate assigns countDownTimer. Cancelling it here stops onTick and
        // onFinish from updating views after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    }
    private void selectSource() {
        // The tapped label is matched by string against this array, so renaming an entry also
        // means changing the equals check below. Any choice other than the camera asks for storage
        // read permission.
        final CharSequence[] items = {"Take a Picture", "Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Registrasi.this);
        builder.setTitle("Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals("Take a Picture")) {
                    ActivityCompat.requestPermissions(
                            Activity_Registrasi.this,
                            new String[]{Manifest.permission.CAMERA},
                            CODE_CAMERA_REQUEST

                    );
                } else {
                    ActivityCompat.requestPermissions(
                            Activity_Registrasi.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                            , CODE_GALLERY_REQUEST);
                }
            }
        });
        builder.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {

        if (requestCode == CODE_GALLERY_REQUEST) {

            // grantResults is empty if the request is interrupted, so its length is checked before
            // reading the result of the one permission asked for.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);

                intent.setType("image/*");

                startActivityForResult(Intent.createChooser(intent, "Select image"), CODE_GALLERY_REQUEST);
            } else {
                Toast.makeText(getApplicationContext(), "Izin di tolak", Toast.LENGTH_SHORT).show();
            }
            // The gallery case returns here without calling super, while the camera case goes on
            // to the super call.
            return;
        }else if(requestCode == CODE_CAMERA_REQUEST){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CODE_CAMERA_REQUEST);
            } else {
                Toast.makeText(getApplicationContext(), "izin di tolak", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check on data skips cancelled or empty results, and requestCode decides how the
        // image is read.
        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
            //untuk mengambil foto dari gallery
            Uri filePath = data.getData();
            try {
                //untuk menseleksi foto
                InputStream inputStream = getContentResolver().openInputStream(filePath);
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                ivPhoto.setImageBitmap(bitmap);
                ivPhoto.requestLayout();
                // Once a photo is loaded, the preview height is set to 1000 pixels. The
                // layout-params field is used at the next layout.
                ivPhoto.getLayoutParams().height = 1000;

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == CODE_CAMERA_REQUEST && resultCode == RESULT_OK && data != null) {
            //untuk mengambil foto dari kamera
            bitmap = (Bitmap) data.getExtras().get("data");
            // The camera's "data" extra holds only a small thumbnail Bitmap. That thumbnail is
            // what is later Base64-encoded for registration.
            ivPhoto.setImageBitmap(bitmap);
            ivPhoto.requestLayout();
            ivPhoto.getLayoutParams().height = 1000;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private String imageToString(Bitmap bitmap) {
        //untuk compress gambar
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, so the size of the encoded string follows the
        // bitmap size. Base64.DEFAULT puts line breaks into the result.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        byte[] imageByteArray = outputStream.toByteArray();

        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }
    private void setCounter() {
        // The countdown runs 60000 ms with a tick every 1000 ms, and tvCounter shows the whole
        // seconds left. For example, 45000 ms left shows "45 detik".
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                tvCounter.setText((millisUntilFinished / 1000) + " detik");
            }

            // Only when the countdown ends does etResend get a click listener and turn black. A
            // tap sends the code again, then removes the listener and greys the text so it cannot
            // fire twice, then restarts the countdown.
            public void onFinish() {
                tvCounter.setText("");
                etResend.setTextColor(Color.parseColor("#000000"));
                etResend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new Downloader_Kode(Activity_Registrasi.this, urlAddreskode, kodeAktivasi, Nohp, Activity_Registrasi.this).execute();
                        etResend.setOnClickListener(null);
                        etResend.setTextColor(Color.parseColor("#8f8f8f"));
                        // setCounter() replaces countDownTimer with the new timer, so onDestroy
                        // cancels the newest one. The previous timer has already finished by this
                        // point.
                        setCounter();
                    }
                });


            }

        }.start();

    }
    private void setListener() {
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSource();
            }
        });
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Showing == 0) {
                    etPassword.setTransformationMethod(null);
                    Showing = 1;
                } else {
                    etPassword.setTransformationMethod(new PasswordTransformationMethod());
                    Showing = 0;
                }
            }
        });
        tvRegistrasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Checks run in order and stop at the first failure: password, activation code,
                // name, photo, then whether the code matches. Only a matching code builds and
                // sends the registration.
                if(etPassword.getText().toString().equalsIgnoreCase("")){
                    etPassword.setError("Masukkan Password");
                }else if(etNoAktivasi.getText().toString().equalsIgnoreCase("")) {
                    etNoAktivasi.setError("Masukkan Kode Aktivasi");

                }else if(etNoAktivasi.getText().toString().equalsIgnoreCase("")&etPassword.getText().toString().equalsIgnoreCase("")) {
                    etNoAktivasi.setError("Masukkan Kode Aktivasi");
                    etPassword.setError("Masukkan Password");

                }else if (etNama.getText().toString().equalsIgnoreCase("")) {
                    etNama.setError("masukkan nama");
                }else if (bitmap == null) {
                    Toast.makeText(Activity_Registrasi.this, "silahkan masukkan foto anda", Toast.LENGTH_SHORT).show();
                } else if(String.valueOf(kodeAktivasi).equals(etNoAktivasi.getText().toString())){
                    String nama, foto;
                    nama=etNama.getText().toString();
                    foto = imageToString(bitmap);
                    Password = etPassword.getText().toString();
                    // The phone number comes from the intent and is not entered again here.
                    // Password is also kept in its field.
                    Object_Pasien OP = new Object_Pasien(nama, Password, Nohp, foto);
                    new Downloader_Registrasi(Activity_Registrasi.this,urlAddres,OP,Activity_Registrasi.this).execute();
                }else{
                    etNoAktivasi.setError("Kode Aktivasi Tidak Sesuai");
                }
            }
        });
        etBackLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(Activity_Registrasi.this, Activity_Login.class);
                startActivity(loginIntent);
                // Stored user data is cleared when going back to login. The login screen is
                // started before this activity finishes.
                userLocalStore.clearUserData();
                finish();
            }
        });
        DatePickerDialog.OnDateSetListener date= new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
    }


}
