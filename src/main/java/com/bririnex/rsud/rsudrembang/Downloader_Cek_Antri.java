/*
 * Runs a background POST that sends the password and id_klinik form fields to urlAddres, and hands
 * the queue number from the reply to a Callback_AntrianSekarang. onPreExecute shows a blocking
 * progress dialog on the UI thread. doInBackground opens the connection, writes packData's form
 * body and returns either the reply text or a string starting with "Error". onPostExecute
 * dismisses the dialog, then either toasts the failure or passes parseData's result to the
 * callback. Errors travel as ordinary strings, so the "Error" prefix is the only thing that tells
 * the UI step a failure from data.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Downloader_Cek_Antri extends AsyncTask<Void,Void,String>{

    /**
     * Sent as the password form field in every body that packData builds.
     */
    private String password = "YOUR_API_PASSWORD";
    private Context c;
    private String urlAddres;
    /**
     * parseData writes this on each array element. It keeps the last value written and is null
     * until a reply with at least one element has been parsed.
     */
    private String returnedAntrian;
    private String id_klinik;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is null before execute is
     * called.
     */
    private AlertDialog alertDialog;
    private Callback_AntrianSekarang antrianSekarang;
    /**
     * Needed for the dialog builder and the layout inflater; toasts use c instead.
     */
    private Activity activity;

    public Downloader_Cek_Antri(Context c, String urlAddres,String id_klinik,Callback_AntrianSekarang antrianSekarang, Activity activity) {
        this.c = c;
        this.urlAddres = urlAddres;
        this.id_klinik = id_klinik;
        this.antrianSekarang = antrianSekarang;

        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is built from the activity so it can be shown over its window.
        // setCancelable(false) below keeps the user from closing it while the request runs.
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
        // A transparent window background lets only the inflated layout show, not the default
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // Each branch dismisses the progress dialog before it reports anything.
        if (s==null){
            alertDialog.dismiss();
            Toast.makeText(c, "Data Kosong", Toast.LENGTH_SHORT).show();

        } else if(s.startsWith("Error")){
            alertDialog.dismiss();
            Toast.makeText(c, s, Toast.LENGTH_SHORT).show();

        } else{
            alertDialog.dismiss();
            // parseData returns null for malformed JSON or for an empty array on a fresh instance,
            // and that null is still passed to the callback.
            String antri = parseData(s);

            antrianSekarang.onResponse(antri);
        }
    }


    @Override
    protected String doInBackground(Void... aVoid) {
        // Connection.connect yields either an error text or the connection itself. Its toString is
        // tested for the "Error" prefix before the cast below. This return sits outside the try,
        // so the finally disconnect does not run for it.
        Object actualConn =  Connection.connect(urlAddres);

        if(actualConn.toString().startsWith("Error")){
            return actualConn.toString();
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) actualConn;
            // The body must be written, flushed and closed before getResponseCode, which completes
            // the request and reads the status.
            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            String content = packData();

            if(content.startsWith("Error")){
                return content;
            }

            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            // Only 200 counts as success. Any other status becomes a text such as "Error :
            // Response code : 404".
            int statusCode = connection.getResponseCode();
            if(statusCode == HttpURLConnection.HTTP_OK){
                InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer response = new StringBuffer();

                String line = "";
                // readLine strips line ends, so each line gets "\n" back, and a non-empty reply
                // therefore ends with a newline.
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
            e.printStackTrace();
            return "Error : Periksa Koneksi Anda";
        } finally {
            ((HttpURLConnection) actualConn).disconnect();
        }
    }


    /**
     * Builds a URL-encoded form body from password and id_klinik, joined by "&" in the order
     * jsonObject.keys() yields them. Each key and value is UTF-8 encoded, so an id_klinik of "3 A"
     * is sent as id_klinik=3+A.
     */
    public String packData() {
        JSONObject jsonObject = new JSONObject();
        Boolean firstValue = true;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            jsonObject.put("password", password);
            jsonObject.put("id_klinik", id_klinik);

            //konversi jsonObject menjadi string urlencoded
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = jsonObject.get(key).toString();
                // The flag places "&" only between pairs, never before the first one.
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
            return "eror";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "eror";
        }
    }


    /**
     * Reads the reply as a JSON array of objects and takes NOMOR_ANTRIAN from each, with later
     * elements overwriting earlier ones. For [{"NOMOR_ANTRIAN":"A1"},{"NOMOR_ANTRIAN":"A2"}] the
     * result is "A2". A parse failure or a missing key returns null.
     */
    private String parseData(String result){
        try {
            JSONArray ja = new JSONArray(result);
            for(int i=0;i<ja.length();i++){
                JSONObject jo = ja.getJSONObject(i);

                returnedAntrian = jo.getString("NOMOR_ANTRIAN");
            }
            return returnedAntrian;
        }catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


}
