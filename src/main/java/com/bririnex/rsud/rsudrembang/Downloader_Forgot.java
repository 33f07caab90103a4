/*
 * Runs a background POST that sends a phone number as the nohp form field to urlAddres, then tells
 * the user whether the server accepted it. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground delegates to forgot, which opens the connection, writes packForgotData's body and
 * returns the reply text or an "Error" string. onPostExecute dismisses the dialog and picks a
 * message by the reply's prefix. Nothing is handed back to the caller: the outcome appears only as
 * a dialog or a toast.
 */
package com.bririnex.rsud.rsudrembang;

import android.app.Activity;
import android.content.Context;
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

public class Downloader_Forgot extends AsyncTask<Void,Void,String> {

    /**
     * Context for the result dialogs and toasts; the progress dialog is built from activity
     * instead.
     */
    Context c;
    String urlAddres;
    /**
     * Sent as the request's nohp field and repeated in both result messages.
     */
    String nohp;
    private AlertDialog alertDialog;
    /**
     * Holds the builder of the latest result dialog and is replaced on each outcome.
     */
    AlertDialog.Builder ab;
    Activity activity;



    public Downloader_Forgot(Context c, String urlAddres, String nohp, Activity activity) {
        this.c = c;
        this.nohp = nohp;
        this.urlAddres = urlAddres;

        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Built from the activity and made non-cancelable, so the user cannot close it while
        // forgot runs.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View convertView = inflater.inflate(R.layout.model_dialog, null);
        alertDialogBuilder.setView(convertView);
        TextView tvJudul = convertView.findViewById(R.id.tvJudulDialog);
        DotProgressBar dotProgressBar = convertView.findViewById(R.id.dot_progres);


        alertDialogBuilder.setCancelable(false);
        tvJudul.setText("please wait");
        dotProgressBar.changeEndColor(Color.parseColor("#00ACA2"));
        dotProgressBar.changeStartColor(Color.parseColor("#00ACA2"));
        alertDialog = alertDialogBuilder.create();
        // The transparent window background hides the default dialog frame around the inflated
        // layout.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    @Override
    protected String doInBackground(Void... aVoid) {
        // Runs on the background thread; the returned text becomes the argument of onPostExecute.
        return forgot();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // forgot returns a string on every path, so result is tested by prefix only. "Error ..."
        // strings and any other reply fall through to the toast.
        if (result.startsWith("wrong")) {
            // A reply beginning with "wrong" means the number is not registered. Because the test
            // checks only the prefix, the newline that forgot appends does not affect it.
            alertDialog.dismiss();
            ab = new AlertDialog.Builder(c);
            ab.setMessage("Mohon maaf, Nomor hp " + nohp + " belum terdaftar");
            ab.setPositiveButton("Ok",null);
            ab.setCancelable(true);
            ab.show();
        } else if (result.startsWith("sukses")){
            alertDialog.dismiss();
            ab = new AlertDialog.Builder(c);
            ab.setMessage("Password berhasil dikirim ke nomor " + nohp);
            ab.setPositiveButton("Ok",null);
            ab.setCancelable(true);
            ab.show();

        }else {
            alertDialog.dismiss();
            error(result);
        }


    }

    /**
     * Shows the text unchanged, for example "Error : Periksa Koneksi Anda".
     */
    private void error(String error){
        Toast.makeText(c, error, Toast.LENGTH_SHORT).show();
    }


    /**
     * Performs the request synchronously, which is why it is only called from doInBackground. An
     * error text from Connection.connect is passed straight through, and because that return sits
     * outside the try, the finally disconnect is skipped for it.
     */
    private String forgot(){
        Object actualConn =  Connection.connect(urlAddres);

        if(actualConn.toString().startsWith("Error")){
            return actualConn.toString();
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) actualConn;
            // The body is written, flushed and closed before getResponseCode, which sends the
            // request and waits for the status.
            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            String content = packForgotData(nohp);

            // Both failure strings from packForgotData start with "Error", so nothing is sent when
            // encoding fails.
            if(content.startsWith("Error")){
                return content;
            }

            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            // Only 200 is read as a reply. A 404, for example, comes back as "Error : Response
            // code : 404".
            int statusCode = connection.getResponseCode();
            if(statusCode == HttpURLConnection.HTTP_OK){
                InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer response = new StringBuffer();

                String line = "";
                // Each line read gets "\n" restored, so a non-empty reply ends with a newline.
                while ((line = bufferedReader.readLine()) != null){
                    response.append(line + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                return response.toString();
            }else{
                return "Error : Response code : " + String.valueOf(statusCode);
            }
        } catch (IOException e) {
            // An I/O failure in either direction becomes this text, which onPostExecute toasts.
            e.printStackTrace();
            return "Error : Periksa Koneksi Anda";
        } finally {
            ((HttpURLConnection) actualConn).disconnect();
        }
    }

    /**
     * Turns phone into a one-pair form body, nohp=value, encoded as UTF-8. A phone of "+62 812"
     * becomes nohp=%2B62+812.
     */
    public String packForgotData(String phone) {
        JSONObject jsonObject = new JSONObject();
        Boolean firstValue = true;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            //pindahkan phone ke jsonObject
            jsonObject.put("nohp", phone);

            //konversi jsonObject menjadi string urlencoded
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = jsonObject.get(key).toString();
                // With a single key the "&" branch is never reached, but the flag keeps the loop
                // general.
                if (firstValue) {
                    firstValue = false;
                } else {
                    stringBuffer.append("&");
                }
                stringBuffer.append(URLEncoder.encode(key, "UTF-8"));
                stringBuffer.append("=");
                stringBuffer.append(URLEncoder.encode(value, "UTF-8"));
            }

            return stringBuffer.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "Error : data error";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Error : encoding error";
        }
    }
}
