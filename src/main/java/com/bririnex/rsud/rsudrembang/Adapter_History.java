/*
 * List adapter that fills rows from model_history with Object_History records, showing date, queue
 * number, clinic, patient name and time. It keeps the list passed in by reference.
 * addListItemToAdapter grows that list and refreshes the view, and getCount returns 0 when the
 * list is null.
 */
package com.bririnex.rsud.rsudrembang;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_History extends BaseAdapter{
    private Context c;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. addListItemToAdapter appends to this same list, so it must
     * not be null when items are added.
     */
    private ArrayList<Object_History> object_histories;
    private TextView tvTanggal, tvNoAntrian, tvKlinik, tvNamaPasien, tvWaktu;
    private Activity activity;
    public Adapter_History(Context c, ArrayList<Object_History> OHs, Activity activity) {
        this.c = c;
        this.object_histories = OHs;
        this.activity = activity;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * notifyDataSetChanged() must follow addAll so the ListView asks again for getCount and
     * getView. New items go at the end.
     */
    public void addListItemToAdapter(ArrayList<Object_History> histories) {
        //add list item to arraylist
        object_histories.addAll(histories);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(object_histories == null){
            return 0;
        }else{
            return object_histories.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return object_histories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an item's id changes if items before it move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View mView = view;
        // Recycled rows are reused as they are, and only a null convertView is inflated. Every row
        // must therefore be fully filled again below.
        if (mView == null) {
            mView = inflater.inflate(R.layout.model_history, viewGroup, false);
        }
        // These TextView fields are overwritten on each call and only point to the views of the
        // row being bound.
        tvTanggal = mView.findViewById(R.id.tvTanggal);
        tvNoAntrian = mView.findViewById(R.id.tvNoAntrian);
        tvKlinik = mView.findViewById(R.id.tvKlinik);
        tvNamaPasien = mView.findViewById(R.id.tvNamaPasien);
        tvWaktu = mView.findViewById(R.id.tvWaktu);
        final Object_History OH = (Object_History) getItem(i);
        tvTanggal.setText(OH.getTanggal());
        tvNoAntrian.setText(OH.getNomor_antrian());
        tvKlinik.setText(OH.getKlinik());
        tvNamaPasien.setText(OH.getNama_pasien());
        tvWaktu.setText(OH.getWaktu());

        // Each bound row gets an empty click listener, which replaces any listener the recycled
        // view still had.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return mView;
    }


}
