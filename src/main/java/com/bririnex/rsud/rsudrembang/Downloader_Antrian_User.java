/*
 * Fetches the NOMOR_ANTRIAN value for an id_klinik and nohp: it posts the password, id_klinik and
 * nohp form-encoded, shows a progress dialog the user cannot cancel, and on success parses the
 * JSON array reply with parseData before calling Callback_AntrianSekarang. Results starting with
 * "Error" are toasted instead, and the dialog is dismissed on every outcome. The request and
 * dialog code match Downloader_Antri apart from the fields sent and this parsing step.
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

public class Downloader_Antrian_User extends AsyncTask<Void, Void,String> {
    private Context c;
    private String urlAddres;
    /**
     * Last NOMOR_ANTRIAN read by parseData; it stays null if no array element was parsed.
     */
    private String returnedAntrian;
    private Callback_AntrianSekarang antrianSekarang;
    private String id_klinik;
    private String nohp;
    private String password = "YOUR_API_PASSWORD";
    /**
     * Supplies the inflater for the progress dialog; c is only used for toasts.
     */
    private android.app.Activity activity;
    private AlertDialog alertDialog;

    public Downloader_Antrian_User(Context c, String urlAddres, String id_klinik, String nohp,
                                   Callback_AntrianSekarang antrianSekarang,
                                   Activity activity){
        this.c = c;
        this.urlAddres = urlAddres;
        this.id_klinik = id_klinik;
        this.nohp = nohp;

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

                // parseData can return null, e.g. for a body that is not a JSON array or an empty
                // array, and the callback then receives null.
                String antrian = parseData(s);
                antrianSekarang.onResponse(antrian);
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
            // The body must be written before getResponseCode, which sends the request and reads
            // the reply status.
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
            // Disconnects on every path, including the early returns inside try.
            if (con != null) con.disconnect();
        }
        return sb.toString();
    }

    /**
     * Form-encodes password, id_klinik and nohp as key=value pairs joined by "&"; nohp "0812 34"
     * becomes "nohp=0812+34". A null value drops its key, since JSONObject.put removes it, while
     * the always-set password keeps the first next() call valid.
     */
    public String packData(){

        JSONObject jsonObject = new JSONObject();
        StringBuffer packedData = new StringBuffer();
        try {
            jsonObject.put("password",password);
            jsonObject.put("id_klinik",id_klinik);
            jsonObject.put("nohp",nohp);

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

    /**
     * Keeps the NOMOR_ANTRIAN string of the last array element:
     * [{"NOMOR_ANTRIAN":"A1"},{"NOMOR_ANTRIAN":"A2"}] gives "A2". An empty array returns the field
     * unchanged, null on a fresh task; invalid JSON or a missing key returns null.
     */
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
