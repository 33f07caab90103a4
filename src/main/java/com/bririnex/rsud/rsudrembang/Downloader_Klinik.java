/*
 * Runs a background POST that carries only the password form field, and turns the JSON array reply
 * into Object_Klinik pairs of ID_KLINIK and KLINIK for a Callback_Klinik. onPreExecute shows a
 * non-cancelable progress dialog. doInBackground writes packData's body and returns the reply text
 * or a string starting with "Error". onPostExecute dismisses the dialog, then either toasts that
 * text or parses the reply and hands the list to the callback.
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
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Downloader_Klinik extends AsyncTask<Void,Void,String>{
    /**
     * The only value in the request body.
     */
    private String password   = "YOUR_API_PASSWORD";
    private Context c;
    private String urlAddres;
    /**
     * parseData adds to this list and returns it; nothing clears it between calls.
     */
    private ArrayList<Object_Klinik> returnedKlinik = new ArrayList<>();
    /**
     * Shown in onPreExecute, dismissed in each branch of onPostExecute.
     */
    private AlertDialog alertDialog;
    private Callback_Klinik callback_klinik;
    /**
     * Needed for inflating the dialog layout; toasts use c.
     */
    private Activity activity;

    public Downloader_Klinik(Context c, String urlAddres,Callback_Klinik callback_klinik, Activity activity) {
        this.c = c;
        this.urlAddres = urlAddres;
        this.callback_klinik = callback_klinik;
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        // The dialog is made from the activity and set non-cancelable, so it blocks input until
        // the request finishes.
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
        // Clearing the window background shows only the custom layout, without the default dialog
        // frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // A null result shows "Data Kosong", while "Error" texts are toasted unchanged.
        if (s==null){
            alertDialog.dismiss();
            Toast.makeText(c, "Data Kosong", Toast.LENGTH_SHORT).show();

        } else if(s.startsWith("Error")){
            alertDialog.dismiss();
            Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
        } else{
            alertDialog.dismiss();
            // parseData returns null on a JSON error, and the callback still receives that null.
            // An empty array gives an empty list.
            ArrayList<Object_Klinik> arrayKlinik = parseData(s);
            callback_klinik.onResponse(arrayKlinik);
        }
    }

    @Override
    protected String doInBackground(Void... aVoid) {
        // An error text from Connection.connect is detected through its toString and returned
        // before the try, so the finally disconnect does not run for it.
        Object actualConn =  Connection.connect(urlAddres);

        if(actualConn.toString().startsWith("Error")){
            return actualConn.toString();
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) actualConn;
            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            String content = packData();

            if(content.startsWith("Error")){
                return content;
            }

            // The body is flushed and closed first, because getResponseCode completes the request
            // before reading the status.
            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            // Only 200 is treated as success; for example, a 403 returns "Error : Response code :
            // 403".
            int statusCode = connection.getResponseCode();
            if(statusCode == HttpURLConnection.HTTP_OK){
                InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer response = new StringBuffer();

                String line = "";
                // Each line is appended with "\n", since readLine removes line ends.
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
            // Any I/O failure is reported with this single connection message.
            e.printStackTrace();
            return "Error : Periksa Koneksi Anda";
        } finally {
            ((HttpURLConnection) actualConn).disconnect();
        }
    }


    /**
     * With one pair, the body is password= followed by the UTF-8 URL-encoded password. A value of
     * "a&b" would be sent as a%26b, so it cannot split into a second pair.
     */
    public String packData() {
        JSONObject jsonObject = new JSONObject();
        Boolean firstValue = true;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            jsonObject.put("password", password);

            //konversi jsonObject menjadi string urlencoded
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = jsonObject.get(key).toString();
                // With only one key, the "&" branch is never taken.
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
     * Maps each array element to an Object_Klinik of ID_KLINIK and KLINIK. If either key is
     * absent, getString throws and the method returns null instead of a partial list.
     */
    private ArrayList<Object_Klinik> parseData(String result){
        try {
            JSONArray ja = new JSONArray(result);
            for(int i=0;i<ja.length();i++){
                JSONObject jo = ja.getJSONObject(i);

                String id = jo.getString("ID_KLINIK");
                String klinik = jo.getString("KLINIK");

                Object_Klinik object_klinik = new Object_Klinik(id,klinik);
                returnedKlinik.add(object_klinik);
            }
            return returnedKlinik;
        }catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
