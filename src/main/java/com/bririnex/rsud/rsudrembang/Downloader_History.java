/*
 * Runs a background POST with the password and nohp form fields, and turns the JSON array reply
 * into a list of Object_History entries for a Callback_History. onPreExecute shows a
 * non-cancelable progress dialog. doInBackground writes packData's body and returns the reply or
 * an "Error" string. onPostExecute dismisses the dialog, then either toasts the failure or parses
 * the reply and passes the list on. The "Error" prefix is the only signal the UI step uses to
 * separate failures from data.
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

public class Downloader_History extends AsyncTask<Void,Void,String>{
    /**
     * Sent as the password form field alongside nohp.
     */
    private String password = "YOUR_API_PASSWORD";
    private Context c;
    private String urlAddres;
    /**
     * parseData appends to this list without clearing it and returns this same list to the
     * callback.
     */
    private ArrayList<Object_History> returnedHistory = new ArrayList<>();
    private String nohp;
    /**
     * Created in onPreExecute; every branch of onPostExecute dismisses it.
     */
    private AlertDialog alertDialog;
    private Callback_History callback_history;
    /**
     * Supplies the dialog builder and inflater, while toasts use c.
     */
    private Activity activity;


    public Downloader_History(Context c, String urlAddres, String nohp,Callback_History callback_history, Activity activity) {
        this.c = c;
        this.urlAddres = urlAddres;
        this.nohp = nohp;
        this.callback_history = callback_history;
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is tied to the activity's window and cannot be cancelled by the user, so it
        // stays up until onPostExecute dismisses it.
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
        // A transparent background leaves only the inflated layout visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // A null result shows "Data Tidak ditemukan"; "Error" texts are shown as they are.
        if (s==null){
            alertDialog.dismiss();
            Toast.makeText(c, "Data Tidak ditemukan", Toast.LENGTH_SHORT).show();

        } else if(s.startsWith("Error")){
            alertDialog.dismiss();
            Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
        } else{
            alertDialog.dismiss();
            // parseData returns null for malformed JSON, and the callback still receives it. An
            // empty array yields an empty list.
            ArrayList<Object_History> arrayHistory = parseData(s);
            callback_history.onResponse(arrayHistory);
        }
    }

    @Override
    protected String doInBackground(Void... aVoid) {
        // The connection result is tested by its toString for an "Error" prefix before being cast.
        // That early return is outside the try, so no disconnect follows it.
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

            // Writing and closing the body must come before getResponseCode, which finishes
            // sending and reads the status line.
            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            // Any status other than 200 is reported as, for example, "Error : Response code :
            // 500".
            int statusCode = connection.getResponseCode();
            if(statusCode == HttpURLConnection.HTTP_OK){
                InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer response = new StringBuffer();

                String line = "";
                // readLine drops line ends, so "\n" is added back after each line.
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
            // Failures while connecting, writing or reading all collapse into this single message.
            e.printStackTrace();
            return "Error : Periksa Koneksi Anda";
        } finally {
            ((HttpURLConnection) actualConn).disconnect();
        }
    }


    /**
     * Encodes password and nohp as UTF-8 key=value pairs joined by "&". A nohp of "0812 3" is sent
     * as nohp=0812+3.
     */
    public String packData() {
        JSONObject jsonObject = new JSONObject();
        Boolean firstValue = true;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            //pindahkan phone ke jsonObject
            jsonObject.put("password", password);
            jsonObject.put("nohp", nohp);

            //konversi jsonObject menjadi string urlencoded
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = jsonObject.get(key).toString();
                // "&" goes before every pair except the first.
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
     * Builds one Object_History per array element from NOMOR_ANTRIAN, TANGGAL, KLINIK, NAMA_PASIEN
     * and WAKTU. A missing key or a non-object element throws JSONException, which makes the whole
     * result null rather than a partial list.
     */
    private ArrayList<Object_History> parseData(String result){
        try {
            JSONArray ja = new JSONArray(result);
            for(int i=0;i<ja.length();i++){
                JSONObject jo = ja.getJSONObject(i);

                String antri        = jo.getString("NOMOR_ANTRIAN");
                String tgl          = jo.getString("TANGGAL");
                String klinik       = jo.getString("KLINIK");

                String nama;
                // A patient name that reads as the text null, in any letter case, is shown as "-".
                // The name is read twice, once for the test and once for the value.
                if (jo.getString("NAMA_PASIEN").equalsIgnoreCase("null")){
                    nama = "-";
                }else {
                    nama = jo.getString("NAMA_PASIEN");
                }

                String waktu        = jo.getString("WAKTU");

                Object_History object_history = new Object_History(antri,tgl,klinik,nama,waktu);

                returnedHistory.add(object_history);
            }
            return returnedHistory;
        }catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
