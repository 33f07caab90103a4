/*
 * Sends a code and a phone number to the server as a form-encoded POST on a background thread,
 * then acts on the server's text reply. onPreExecute shows a wait dialog that cannot be cancelled.
 * doInBackground runs kirimKode, which builds the request body with packKodeData. onPostExecute
 * closes the dialog and then opens Activity_Registrasi, shows a status dialog, or shows the reply
 * in a toast. kirimKode reports failures as text starting with "Error" instead of throwing, so
 * onPostExecute only has to inspect a string.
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

public class Downloader_Kode extends AsyncTask<Void, Void, String>

{
    Context c;
    String urlAddres,nohp;
    /**
     * kode is posted to the server and is also passed on as the KODE extra, so the next screen
     * gets the same value that was sent.
     */
    int kode;

    private Activity activity;
    private AlertDialog alertDialog;

    /**
     * Only stores its arguments; no network or UI work happens until execute() is called, which
     * runs onPreExecute on the UI thread before doInBackground.
     */
    public Downloader_Kode(Context c, String urlAddres,int kode,String nohp, Activity activity) {
        this.c = c;
        this.kode = kode;
        this.nohp=nohp;
        this.urlAddres = urlAddres;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View viewDialog = layoutInflater.inflate(R.layout.model_dialog, null);

        TextView tvJudulDialog = viewDialog.findViewById(R.id.tvJudulDialog);
        DotProgressBar dotProgressBar = viewDialog.findViewById(R.id.dot_progres);

        // The dialog cannot be cancelled, so the user cannot close it with Back or an outside tap
        // while the request runs; every branch of onPostExecute dismisses it.
        alertDialogBuilder.setCancelable(false);
        tvJudulDialog.setText("please wait");

        dotProgressBar.changeEndColor(Color.parseColor("#00ACA2"));
        dotProgressBar.changeStartColor(Color.parseColor("#00ACA2"));

        alertDialogBuilder.setView(viewDialog);

        alertDialog = alertDialogBuilder.create();
        // A transparent window background lets the inflated model_dialog layout supply the whole
        // look instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


    }

    @Override
    protected String doInBackground(Void... params) {
        return kirimKode();    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The reply is read line by line and a newline is added back after each line, so a reply
        // of sukses arrives as "sukses\n"; startsWith matches it where equals would not.
        if (result.startsWith("sukses")) {
            alertDialog.dismiss();
            Toast.makeText(c, "Kode Berhasl Dikirim ke Nomor "+nohp, Toast.LENGTH_LONG).show();
            // The phone number and the kode that was sent go to the next screen as NOHP and KODE,
            // then this activity is finished so Back does not return to it.
            Intent intent = new Intent (activity , Activity_Registrasi.class);
            intent.putExtra("NOHP",nohp);
            intent.putExtra("KODE",kode);
            activity.startActivity(intent);
            activity.finish();        }
        else if (result.startsWith("sukses\n")) {
            alertDialog.dismiss();
            Toast.makeText(c, "Kode Berhasl Dikirim ke Nomor "+nohp, Toast.LENGTH_LONG).show();
            Intent intent = new Intent (activity , Activity_Registrasi.class);
            intent.putExtra("NOHP",nohp);
            intent.putExtra("KODE",kode);
            activity.startActivity(intent);
            activity.finish();
        }
        else if (result.startsWith("regis")) {
            alertDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View viewDialog = layoutInflater.inflate(R.layout.model_status, null);

            TextView tvJudulDialog = viewDialog.findViewById(R.id.tvJudulDialog);
            TextView tvStatus = viewDialog.findViewById(R.id.tvStatus);
            alertDialogBuilder.setCancelable(true);
            tvJudulDialog.setText("Nomor sudah tedaftar");
            tvStatus.setText("Mohon maaf nomor anda sudah terdaftar ");

            alertDialogBuilder.setView(viewDialog);

            final AlertDialog dm= alertDialogBuilder.create();
            dm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dm.show();
        }
        else if (result.startsWith("regis/n")) {
            alertDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View viewDialog = layoutInflater.inflate(R.layout.model_status, null);

            TextView tvJudulDialog = viewDialog.findViewById(R.id.tvJudulDialog);
            TextView tvStatus = viewDialog.findViewById(R.id.tvStatus);
            alertDialogBuilder.setCancelable(true);
            tvJudulDialog.setText("Nomor sudah tedaftar");
            tvStatus.setText("Mohon maaf nomor anda sudah terdaftar ");

            alertDialogBuilder.setView(viewDialog);

            final AlertDialog dm= alertDialogBuilder.create();
            dm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dm.show();
        }
        else {
            // Any other reply, including every "Error ..." text from kirimKode, is shown unchanged
            // in a short toast.
            alertDialog.dismiss();
            error(result);
        }

    }

    private void error(String message) {
        Toast.makeText(c, message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the background thread. It gets a connection from Connection.connect, writes the
     * packed body, and reads the reply only when the status is 200. A non-200 status becomes
     * "Error : Response code : <code>", for example "Error : Response code : 404", and an
     * IOException becomes a fixed Error text.
     */
    private String kirimKode() {
        String inputLine = "", resultData = "";


        HttpURLConnection httpURLConnection = null;
        Object temp = Connection.connect(urlAddres);
        // Connection.connect returns either a connection or an object whose text starts with
        // Error; in the second case that text is returned as the result.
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



                String strData = packKodeData(kode,nohp);

                // packKodeData reports failure as an Error string instead of throwing; returning
                // here still runs the finally block, so the connection is disconnected.
                if (strData.startsWith("Error")) {
                    resultData = strData;
                    return resultData;
                }
                bufferedWriter.write(strData);
                // The body is flushed and closed before getResponseCode, which completes the
                // request and waits for the status.
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();


                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuffer stringBuffer = new StringBuffer();
                    // readLine drops line breaks, so "\n" is added back after each line; a
                    // two-line reply a / b becomes "a\nb\n".
                    while ((inputLine = bufferedReader.readLine()) != null) {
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
                resultData = "Error : Periksa Koneksi Anda";
            } finally {
                // Runs on every exit from the try, including the early return and the IOException
                // path, so the connection is released.
                httpURLConnection.disconnect();
            }
        }
        return resultData;
    }

    /**
     * Puts both values into a JSONObject and joins its keys as key=value pairs separated by &,
     * URL-encoding each part as UTF-8. For example, kode 1234 and nohp "0812 34" give
     * kode=1234&nohp=0812+34 when the keys come in that order. A failure returns an Error string,
     * so the caller can test it with startsWith("Error").
     */
    public String packKodeData(int kode, String nohp) {

        JSONObject jsonObject = new JSONObject();
        StringBuffer packedString = new StringBuffer();

        try {
            jsonObject.put("kode", kode);
            jsonObject.put("nohp", nohp);

            Iterator i = jsonObject.keys();
            String key = "";
            String value = "";
            Boolean firstData = true;

            // The do-while calls next() before hasNext(), so at least one key must be put before
            // this loop runs; here two keys are always put.
            do {
                key = i.next().toString();
                value = jsonObject.get(key).toString();

                // firstData makes the & go only between pairs, so the body never starts with &.
                if (firstData) {
                    firstData = false;
                } else {
                    packedString.append("&");
                }

                packedString = packedString.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));

            } while (i.hasNext());

            return packedString.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return "Error : data error";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Error : encoding error";
        }

    }


}
