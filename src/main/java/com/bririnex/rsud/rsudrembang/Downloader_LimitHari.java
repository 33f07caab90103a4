/*
 * Posts a single password field on a background thread and parses the reply into an
 * Object_LimitHari for a Callback_LimitHari. onPreExecute shows a wait dialog that cannot be
 * cancelled. doInBackground sends the body from packData and returns the reply text. onPostExecute
 * either shows a toast or passes the reply through parseData and hands the result to
 * callback_limitHari.onResponse.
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

public class Downloader_LimitHari extends AsyncTask<Void, Void, String> {

    private Context c;
    /**
     * Holds the last object parseData built; an empty array builds nothing, so the field keeps its
     * earlier value, which is null on first use.
     */
    private Object_LimitHari returnedHari;
    /**
     * password is the only value packData puts into the request body.
     */
    private String urlAddres,password="YOUR_API_PASSWORD";
    private Activity activity;
    private AlertDialog alertDialog;
    private Callback_LimitHari callback_limitHari;

    public Downloader_LimitHari(Context c, String urlAddres, Callback_LimitHari callback_limitHari, Activity activity) {
        this.c = c;
        this.urlAddres = urlAddres;
        this.callback_limitHari=callback_limitHari;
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

        // The dialog cannot be cancelled, so it stays open until one of the three branches of
        // onPostExecute dismisses it.
        alertDialogBuilder.setCancelable(false);
        tvJudulDialog.setText("please wait");

        dotProgressBar.changeEndColor(Color.parseColor("#00ACA2"));
        dotProgressBar.changeStartColor(Color.parseColor("#00ACA2"));

        alertDialogBuilder.setView(viewDialog);

        alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            alertDialog.dismiss();
            Toast.makeText(c, "Data Tidak ditemukan", Toast.LENGTH_SHORT).show();
        } else if (result.startsWith("Error")) {
            alertDialog.dismiss();
            Toast.makeText(c, result, Toast.LENGTH_SHORT).show();
        } else {
            alertDialog.dismiss();
            // parseData returns null when the reply is not valid JSON or lacks a field, so the
            // callback can receive null.
            Object_LimitHari response = parseData(result);
            callback_limitHari.onResponse(response);
        }

    }

    /**
     * Posts the packData body and returns the full reply when the status is 200. It returns Error
     * text when the connect result's text starts with Error, when the status is not 200 (for
     * example "Error : Response code : 403"), or when an IOException occurs.
     */
    @Override
    protected String doInBackground(Void... params) {

        String inputLine = "", resultData = "";

        Object temp = Connection.connect(urlAddres);

        if (temp.toString().startsWith("Error")) {

            resultData = temp.toString();
            return resultData;

        } else {
            HttpURLConnection httpURLConnection = (HttpURLConnection) temp;

            BufferedReader bufferedReader = null;
            BufferedWriter bufferedWriter = null;
            OutputStream outputStream;
            InputStream inputStream;

            try {
                outputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));

                String strData = packData();

                // An early return here still runs the finally block, which disconnects.
                if (strData.startsWith("Error")) {
                    resultData = strData;
                    return resultData;
                }

                bufferedWriter.write(strData);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));


                    StringBuffer stringBuffer = new StringBuffer();
                    // readLine removes line breaks, so "\n" is added back after each line; the
                    // trailing newline is only whitespace to JSONArray later.
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuffer.append(inputLine + "\n");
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
                httpURLConnection.disconnect();
            }
        }
       return resultData;
    }

    /**
     * Builds the form body password=<encoded value>; for example, a value of "a b" is sent as
     * password=a+b. JSON or encoding failures return "eror".
     */
    public String packData() {

        JSONObject jsonObject = new JSONObject();
        StringBuffer packedString = new StringBuffer();

        try {
            jsonObject.put("password", password);

            Iterator i = jsonObject.keys();
            String key = "";
            String value = "";
            Boolean firstData = true;

            // The do-while calls next() before checking hasNext(), so it needs at least one key;
            // the single put above provides it.
            do {
                key = i.next().toString();
                value = jsonObject.get(key).toString();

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
            return "eror";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "eror";
        }

    }

    /**
     * Reads result as a JSON array in which every element needs a string ID and an int
     * MAX_HARI_ANTRIAN; any JSONException makes the method return null. For example,
     * [{"ID":"1","MAX_HARI_ANTRIAN":7},{"ID":"2","MAX_HARI_ANTRIAN":3}] yields an object holding
     * "2" and 3.
     */
    private Object_LimitHari parseData(String result){

        try {
            //parser json; the last element of the array wins
            JSONArray array = new JSONArray(result);

            for (int n = 0; n < array.length(); n++) {

                JSONObject object = array.getJSONObject(n);

                String id = object.getString("ID");
                int hari = object.getInt("MAX_HARI_ANTRIAN");


                returnedHari = new Object_LimitHari(id,hari);
            }

            return returnedHari;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
