/*
 * Sends kategori as a form-encoded POST on a background thread while a wait dialog that cannot be
 * cancelled is on screen. doInBackground calls dokter, which builds the body with packKategoriData
 * and returns either the full reply or an Error text. onPostExecute then starts the parser with
 * that string and closes the dialog.
 */
package com.bririnex.rsud.rsudrembang;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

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
 * Posts kategori to urlAddres and hands the raw reply text to Parser_Layanan together with
 * gvDokter and swipeRefreshLayout.
 */
public class Downloader_Layanan extends AsyncTask<Void, Void, String> {
    Context c;
    String urlAddres, kategori;
    /**
     * gvDokter and swipeRefreshLayout are not used in this class; they are only forwarded to
     * Parser_Layanan in onPostExecute.
     */
    GridView gvDokter;
    SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity;
    private AlertDialog alertDialog;

    /**
     * Stores its arguments only; the request starts when execute() is called.
     */
    public Downloader_Layanan(Context c, String urlAddres, GridView gvDokter, String kategori, SwipeRefreshLayout swipeRefreshLayout, Activity activity) {
        this.c = c;
        this.urlAddres = urlAddres;
        this.gvDokter = gvDokter;
        this.kategori = kategori;
        this.swipeRefreshLayout = swipeRefreshLayout;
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

        // The dialog cannot be cancelled, so it stays open until onPostExecute dismisses it on one
        // of its two branches.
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
        // dokter returns text in every path, so error text such as "Error : Response code : 500"
        // goes to Parser_Layanan like a normal reply.
        if (result == null) {
            // With no result there is nothing to parse, so only the wait dialog is closed.
            alertDialog.dismiss();
        } else {
            Parser_Layanan parser = new Parser_Layanan(c, result, gvDokter, swipeRefreshLayout);
            // execute() is called on the parser and the wait dialog is dismissed as soon as that
            // call returns.
            parser.execute();
            alertDialog.dismiss();
        }

    }

    @Override
    protected String doInBackground(Void... params) {
        return dokter();
    }

    /**
     * Gets a connection from Connection.connect, writes the kategori form body, and reads the
     * whole reply when the status is 200. Each failure becomes text beginning with Error: a
     * connect result whose text starts with Error, a packing error, a non-200 status such as
     * "Error : Response code : 500", or an IOException.
     */
    public String dokter() {

        String inputLine = "", resultData = "";


        HttpURLConnection httpURLConnection = null;
        Object temp = Connection.connect(urlAddres);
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

                String strData = packKategoriData(kategori);

                // An early return here still runs the finally block, so the connection is
                // disconnected.
                if (strData.startsWith("Error")) {
                    resultData = strData;
                    return resultData;
                }
                bufferedWriter.write(strData);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();


                // The status is read only after the body has been flushed and closed, so the whole
                // form has been written first.
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuffer stringBuffer = new StringBuffer();
                    // readLine strips line breaks, so one "\n" is added back per line; a one-line
                    // reply x comes back as "x\n".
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
     * Turns kategori into a single form-encoded pair; for example, "poli anak" becomes
     * kategori=poli+anak. JSON or encoding failures come back as Error text, which dokter returns
     * unchanged.
     */
    public String packKategoriData(String kategori) {

        JSONObject jsonObject = new JSONObject();
        StringBuffer packedString = new StringBuffer();

        try {
            jsonObject.put("kategori", kategori);

            Iterator i = jsonObject.keys();
            String key = "";
            String value = "";
            Boolean firstData = true;

            // The loop runs once because only one key is put; firstData keeps a leading & out of
            // the body.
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
            return "Error : data error";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Error : encoding error";
        }
    }
}
