/*
 * Posts a phone number and password on a background thread and acts on the server's text reply.
 * onPreExecute shows a wait dialog that cannot be cancelled. doInBackground runs login, which
 * sends the body from packLoginData. onPostExecute checks the reply's prefix: wrong shows a toast,
 * sukses stores the login state in UserLocalStore and opens MainActivity, and anything else,
 * including the Error texts from login, is shown unchanged in a toast.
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

public class Downloader_Login extends AsyncTask<Void, Void, String>
{
    Context c;
    /**
     * nohp is sent to the server and, on success, saved in UserLocalStore.
     */
    String urlAddres,nohp,password;


    Activity activity;
    private AlertDialog alertDialog;

    /**
     * Stores its arguments only; nothing runs until execute() is called.
     */
    public Downloader_Login(Context c, String urlAddres,String nohp,String password,Activity activity) {
        this.activity=activity;
        this.c = c;
        this.nohp=nohp;
        this.password=password;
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

        // The dialog cannot be cancelled, so it stays open until onPostExecute dismisses it on
        // each branch.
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
    protected String doInBackground(Void... params) {
        return login();    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The reply keeps the newline added while reading, for example "wrong\n", so prefixes are
        // tested with startsWith rather than equals.
        if (result.startsWith("wrong")) {
            alertDialog.dismiss();
            Toast.makeText(c, "Nomor telfon atau password salah", Toast.LENGTH_SHORT).show();
        } else if (result.startsWith("sukses")) {
            // The login flag, nohp and a false registration status are set through UserLocalStore
            // before MainActivity is started.
            UserLocalStore userLocalStore =new UserLocalStore(c);
            userLocalStore.setUserLogedIn(true);
            userLocalStore.setNohp(nohp);
            userLocalStore.setUserRegistrasionStatus(false);

            Toast.makeText(c, "Login Sukses", Toast.LENGTH_SHORT).show();

            alertDialog.dismiss();
            // activity is finished after MainActivity starts, so Back does not return to the login
            // screen.
            c.startActivity(new Intent(c, MainActivity.class ));
            activity.finish();        }
        else {
            alertDialog.dismiss();
            error(result);
        }

    }

    private void error(String message) {
        Toast.makeText(c, message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Gets a connection from Connection.connect, writes the nohp and password form body, and reads
     * the whole reply when the status is 200. A connect result whose text starts with Error, a
     * packing error, a non-200 status or an IOException each comes back as text starting with
     * Error.
     */
    private String login() {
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



                    String strData = packLoginData(nohp,password);

                    // Returning here still runs the finally block, so the connection is
                    // disconnected.
                    if (strData.startsWith("Error")) {
                        resultData = strData;
                        return resultData;
                    }
                    bufferedWriter.write(strData);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();


                // The status is read only after the body has been flushed and closed.
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuffer stringBuffer = new StringBuffer();
                    // readLine strips line breaks, so "\n" is added back per line; a reply sukses
                    // becomes "sukses\n".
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
                httpURLConnection.disconnect();
            }
        }
        return resultData;
    }

    /**
     * Joins nohp and password as URL-encoded key=value pairs separated by &. For example, nohp
     * 0812 and password "a&b" give nohp=0812&password=a%26b when the keys come in that order;
     * without encoding, the & in the password would split it into two pairs. Failures return an
     * Error string.
     */
    public String packLoginData(String nohp, String password) {

        JSONObject jsonObject = new JSONObject();
        StringBuffer packedString = new StringBuffer();

        try {
            jsonObject.put("nohp", nohp);
            jsonObject.put("password", password);

            Iterator i = jsonObject.keys();
            String key = "";
            String value = "";
            Boolean firstData = true;

            // The do-while calls next() before hasNext(), so at least one key must be put first;
            // two keys are always put here.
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
