package com.bririnex.rsud.rsudrembang;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads Getdokter.php's reply, a JSON array of {"NAMA","KATEGORI","FOTO"}, into Dokter items and
 * shows them in the grid. A reply that is no such list, an "Error" text among them, is shown to the
 * user. Either way the refresh spinner stops.
 */
public class Parser_Layanan extends AsyncTask<Void, Void, Boolean> {
    Context c;
    String data;
    GridView gv;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<Dokter> dokters = new ArrayList<>();

    public Parser_Layanan(Context c, String data, GridView gv, SwipeRefreshLayout swipeRefreshLayout) {
        this.c = c;
        this.data = data;
        this.gv = gv;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return parseData();
    }

    @Override
    protected void onPostExecute(Boolean parsed) {
        super.onPostExecute(parsed);
        swipeRefreshLayout.setRefreshing(false);
        if (parsed) {
            gv.setAdapter(new Adapter_Layanan(c, dokters));
        } else {
            Toast.makeText(c, data, Toast.LENGTH_SHORT).show();
        }
    }

    private Boolean parseData() {
        try {
            JSONArray ja = new JSONArray(data);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                dokters.add(new Dokter(jo.getString("NAMA"), jo.getString("KATEGORI"), jo.getString("FOTO")));
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
