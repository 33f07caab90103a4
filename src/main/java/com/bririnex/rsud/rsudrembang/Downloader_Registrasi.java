/*
 * Sends a new patient's details to the server off the main thread, behind a modal wait dialog, and
 * moves on to the login screen when the server agrees. onPreExecute shows the dialog.
 * doInBackground runs registrasi, which opens the POST through Connection.connect, writes the form
 * from packRegistrasiData and collects the reply. onPostExecute closes the dialog and acts on the
 * reply. Failures travel as strings that start with "Error", but onPostExecute checks only for a
 * leading "sukses". Every other reply, error texts and any other server text alike, is toasted to
 * the user.
 */
package com.bririnex.rsud.rsudrembang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the patient (nama, password, nohp, foto) as a form body. A "sukses" reply ends the
 * registration and opens the login screen; any other reply is shown to the user.
 */
public class Downloader_Registrasi extends AsyncTask<Void, Void, String>
{
    Context c;
    String urlAddres;
    /**
     * Source of all four form fields; its getters are read on the worker thread inside registrasi.
     */
    Object_Pasien pasien;

    Activity activity;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute of the same task.
     */
    private AlertDialog alertDialog;

    public Downloader_Registrasi(Context c, String urlAddres, Object_Pasien pasien, Activity activity) {
        this.activity = activity;
        this.c = c;
        this.pasien = pasien;
        this.urlAddres = urlAddres;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View viewDialog = layoutInflater.inflate(R.layout.model_dialog, null);

        TextView tvJudulDialog = viewDialog.findViewById(R.id.tvJudulDialog);
        DotProgressBar dotProgressBar = viewDialog.findViewById(R.id.dot_progres);

        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        alertDialogBuilder.setCancelable(false);
        tvJudulDialog.setText("please wait");

        dotProgressBar.changeEndColor(Color.parseColor("#00ACA2"));
        dotProgressBar.changeStartColor(Color.parseColor("#00ACA2"));

        alertDialogBuilder.setView(viewDialog);

        alertDialog = alertDialogBuilder.create();
        // A transparent window background lets only the inflated layout show, not the default
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs on AsyncTask's worker thread, since Android refuses network calls on the main
        // thread.
        return registrasi();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Dismissed before either branch, so the dialog closes on every outcome.
        alertDialog.dismiss();
        // The body ends with the "\n" added after each line, so startsWith, unlike equals, matches
        // a "sukses\n" reply; any text after "sukses" is ignored.
        if (result.startsWith("sukses")) {
            // The registration is over, so the launcher no longer sends the user back here.
            new UserLocalStore(c).setUserRegistrasionStatus(false);
            Toast.makeText(c, "Registrasi Sukses, silahkan login", Toast.LENGTH_SHORT).show();
            // The registration screen is finished once the login screen is started, so Back from
            // login does not return to it.
            c.startActivity(new Intent(c, Activity_Login.class));
            activity.finish();
        } else {
            error(result);
        }
    }

    private void error(String message) {
        Toast.makeText(c, message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Connects, writes the packed body and reads the body on HTTP 200. Each failure returns an
     * "Error : ..." text in place of the body.
     */
    private String registrasi() {
        String inputLine = "", resultData = "";


        HttpURLConnection httpURLConnection = null;
        Object temp = Connection.connect(urlAddres);
        // connect returns either the connection or an "Error" string; this prefix test on its text
        // form picks the branch before the cast below.
        if (temp.toString().startsWith("Error")) {
            resultData = temp.toString();
            return resultData;
        } else {
            httpURLConnection = (HttpURLConnection) temp;

            BufferedReader bufferedReader = null;
            BufferedWriter bufferedWriter = null;
            OutputStream outputStream;
            InputStream inputStream;

            try {

                outputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());

                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));



                    // Packed after the output stream is open; an "Error" from packing returns at
                    // once, and the finally block still disconnects.
                    String strData = packRegistrasiData(pasien.getNama(), pasien.getPassword(), pasien.getNohp(), pasien.getFoto());

                    if (strData.startsWith("Error")) {
                        resultData = strData;
                        return resultData;
                    }
                    bufferedWriter.write(strData);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    // The body must be fully written and closed before getResponseCode, which
                    // completes the request and reads the status.
                    outputStream.close();


                int responseCode = httpURLConnection.getResponseCode();

                // Only status 200 reads the body; any other code, for example 500, becomes "Error
                // : Response code : 500", which is toasted.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuffer stringBuffer = new StringBuffer();
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        // readLine drops line endings, so each is added back; a non-empty body
                        // always ends in "\n".
                        stringBuffer.append(inputLine+"\n");
                    }

                    bufferedReader.close();
                    inputStream.close();

                    resultData = stringBuffer.toString();


                } else {

                    resultData = "Error : Response code : " + String.valueOf(responseCode);

                }

            } catch (IOException e) {
                e.printStackTrace();
                // Any read or write failure maps to the same message Connection uses for a failed
                // connection.
                resultData = "Error : Periksa Koneksi Anda";
            } finally {
                // Runs on every path out of the try, including the early return after a packing
                // error.
                httpURLConnection.disconnect();
            }
        }
        return resultData;
    }

    /**
     * Builds the form body "nama=...&password=...&nohp=...&foto=..." with every key and value UTF-8 percent-encoded.
     */
    public String packRegistrasiData(String nama, String password, String nohp, String foto) {

        // The four fields are put first, so the do-while below finds a key on its first pass.
        JSONObject jsonObject = new JSONObject();
        StringBuffer packedString = new StringBuffer();

        try {
            jsonObject.put("nama", nama);
            jsonObject.put("password", password);
            jsonObject.put("nohp", nohp);
            jsonObject.put("foto", foto);

            Iterator i = jsonObject.keys();
            String key = "";
            String value = "";
            Boolean firstData = true;

            // firstData keeps "&" off the front: the first pair is written bare, and each later
            // pair gets a leading "&".
            do {
                key = i.next().toString();
                value = jsonObject.get(key).toString();

                if (firstData) {
                    firstData = false;
                } else {
                    packedString.append("&");
                }

                // For example, nama "Ani Putri" encodes as "nama=Ani+Putri", and the "+" and "/"
                // of a Base64 photo become "%2B" and "%2F", so the server decodes them back
                // unchanged.
                packedString = packedString.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));

            } while (i.hasNext());

            return packedString.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            // An error text returned here makes registrasi stop before sending anything.
            return "Error : data error";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Error : encoding error";
        }

    }


}
