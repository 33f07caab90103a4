/*
 * Binds a list of Dokter records to list rows, showing each record's getNama and getKategori text
 * and loading getFoto through PicassoClient. addListItemToAdapter grows the shared list in place,
 * and the list view then calls getCount and getView again for the new rows.
 */
package com.bririnex.rsud.rsudrembang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_Layanan extends BaseAdapter {

    Context c;
    ArrayList<Dokter> dokters;
    LayoutInflater inflater;

    public Adapter_Layanan(Context c, ArrayList<Dokter> dokters){
        this.c = c;
        this.dokters = dokters;
        inflater = (LayoutInflater)
        c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends to the same list object the adapter reads, so the caller's list grows too;
     * notifyDataSetChanged then makes the attached view rebind its rows.
     */
    public void addListItemToAdapter(ArrayList<Dokter> dokter){

        //add list item to arraylist
        dokters.addAll(dokter);
        //notify
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return dokters.size();
    }

    @Override
    public Object getItem(int position) {
        return dokters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a recycled row keeps its views and is
        // rebound below with this position's data.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.model_layanan,parent,false);

        }
        TextView tvNama   = convertView.findViewById(R.id.tvNama);
        ImageView ivFoto  = convertView.findViewById(R.id.ivFoto);
        TextView  tvKategori = convertView.findViewById(R.id.tvKategori);

        Dokter m = (Dokter) this.getItem(position);
        tvNama.setText(m.getNama());
        tvKategori.setText(m.getKategori());
        PicassoClient.downloadImage(c,m.getFoto(),ivFoto);

        return convertView;
    }
}
