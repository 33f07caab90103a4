/*
 * Posts id_klinik, nohp, nama_pasien and tgl as a form-encoded HTTP body while a progress dialog
 * the user cannot cancel is shown. doInBackground returns either the raw response text or a string
 * starting with "Error", and onPostExecute dismisses the dialog in every branch, toasting errors
 * and handing a successful body unparsed to Callback_AntrianSekarang. packData builds the body
 * from the fields set in the constructor.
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

public class Downloader_Antri extends AsyncTask<Void, Void,String> {
    /**
     * Used for toasts; the dialog is built from activity instead, which supplies the layout
     * inflater.
     */
    private Context c;
    private String urlAddres;
    private String returnedAntrian;
    private Callback_AntrianSekarang antrianSekarang;
    private String id_klinik;
    private String nohp;
    private String tgl;
    private String nama_pasien;
    /**
     * Sent as the "password" form field on every request.
     */
    private String password = "YOUR_API_PASSWORD";
    private Activity activity;
    private AlertDialog alertDialog;

    /**
     * Stores the request fields only; nothing is sent until execute() runs onPreExecute and then
     * doInBackground off the main thread.
     */
    public Downloader_Antri(Context c,String urlAddres,String id_klinik,String nohp,String nama_pasien,String tgl, Callback_AntrianSekarang antrianSekarang,
                            Activity activity){
        this.c = c;
        this.urlAddres = urlAddres;
        this.id_klinik = id_klinik;
        this.nohp = nohp;
        this.tgl = tgl;
        this.nama_pasien = nama_pasien;
        this.antrianSekarang = antrianSekarang;
        this.activity = activity;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //CustomDialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View fView = inflater.inflate(R.layout.model_dialog,null);

        TextView tvJudul = fView.findViewById(R.id.tvJudulDialog);
        final DotProgressBar dotProgressBar =fView.findViewById(R.id.dot_progres);

        builder.setCancelable(false);
        tvJudul.setText("please wait");
        dotProgressBar.changeEndColor(Color.parseColor("#00ACA2"));
        dotProgressBar.changeStartColor(Color.parseColor("#00ACA2"));
        builder.setView(fView);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if(s == null){
            alertDialog.dismiss();
            Toast.makeText(c, "Data Kosong", Toast.LENGTH_SHORT).show();
        }else{
            if(s.startsWith("Error")){
                alertDialog.dismiss();
                Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
            }else{
                alertDialog.dismiss();

                antrianSekarang.onResponse(s);
            }
        }


    }

    @Override
    protected String doInBackground(Void... params) {
        Object connect =null;
        HttpURLConnection con = null;
        String inputLine,data="";
        StringBuffer sb = new StringBuffer();
        connect = Connection.connect(urlAddres);
        if(connect.toString().startsWith("Error")){
            return connect.toString();
        }

        try {
            con =  (HttpURLConnection) connect;
            // The body is written and the streams closed before getResponseCode, which completes
            // the request and waits for the status.
            OutputStream os = new BufferedOutputStream(con.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
            data = packData();
            if(data.startsWith("Error")){
                return data;
            }
            writer.write(data);
            writer.flush();
            writer.close();
            os.close();

            int responseCode = con.getResponseCode();

            // Only status 200 reads the body; e.g. 404 returns "Error : Response code : 404". Each
            // line gets "\n" appended, so a successful result ends with a newline.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(con.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine + "\n");
                }
                reader.close();
                in.close();
            } else {
                return "Error : Response code : " + String.valueOf(responseCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "Error : Periksa Koneksi Anda";
        } finally {
            if (con != null) con.disconnect();
        }
        return sb.toString();
    }

    /**
     * Puts the five fields into a JSONObject and form-encodes each pair as key=value joined by
     * "&"; URLEncoder turns spaces into "+", so nama_pasien "a b" is sent as "nama_pasien=a+b".
     */
    public String packData(){

        JSONObject jsonObject = new JSONObject();
        StringBuffer packedData = new StringBuffer();
        try {
            jsonObject.put("password",password);
            jsonObject.put("id_klinik",id_klinik);
            jsonObject.put("nohp",nohp);
            jsonObject.put("nama_pasien",nama_pasien);
            jsonObject.put("tgl",tgl);

            Boolean firstValue = true;

            Iterator it = jsonObject.keys();

            // form-encode every key/value pair
            do {
                String key = it.next().toString();
                String value = jsonObject.get(key).toString();

                if (firstValue) {
                    firstValue = false;
                } else {
                    packedData.append("&");
                }

                packedData.append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));

            } while (it.hasNext());

            return packedData.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return "eror";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return  "eror";
        }
    }

   private String parseData(String result){

        try{
            JSONArray jsonArray = new JSONArray(result);
            for(int x=0;x<jsonArray.length();x++){

                JSONObject json = jsonArray.getJSONObject(x);

                returnedAntrian = json.getString("NOMOR_ANTRIAN");

            }
            return returnedAntrian;

        }catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
