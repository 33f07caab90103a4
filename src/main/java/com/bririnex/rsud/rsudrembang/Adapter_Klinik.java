/*
 * List adapter that shows Object_Klinik entries in model_klinik rows, each with the clinic name
 * and a link to join the queue. Tapping the link starts Activity_Antri with the clinic's id and
 * name as extras, using the context given to the constructor. The list is shared by reference, and
 * addListItemToAdapter appends to it and refreshes the view.
 */
package com.bririnex.rsud.rsudrembang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_Klinik extends BaseAdapter {
    private Context c;
    private LayoutInflater inflater;
    private ArrayList<Object_Klinik> object_kliniks;
    private TextView tvKlinik,tvDaftarAntri,tvLihatKlinik;
    private Activity activity;
    static final String urlAddres="http://clinic.example/service/getListKlinik.php";
    public Adapter_Klinik(Context c, ArrayList<Object_Klinik> OPs, Activity activity) {
        this.c = c;
        this.object_kliniks = OPs;
        this.activity = activity;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Appends to the same list the constructor received, then notifyDataSetChanged() makes the
     * ListView rebind. The list must not be null at that point.
     */
    public void addListItemToAdapter(ArrayList<Object_Klinik> kliniks) {
        //add list item to arraylist
        object_kliniks.addAll(kliniks);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(object_kliniks == null){
            return 0;
        }else{
            return object_kliniks.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return object_kliniks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when items are added or moved.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View mView = view;
        // Only a null convertView is inflated. A reused row gets its text and link listener
        // replaced below.
        if (mView == null) {
            mView = inflater.inflate(R.layout.model_klinik, viewGroup, false);
        }
        tvKlinik = mView.findViewById(R.id.tvKlinik);
        tvDaftarAntri = mView.findViewById(R.id.tvDaftarAntri);
        // oK is final so the click listener keeps this row's clinic. When the view is recycled, it
        // gets a new listener tied to the new item.
        final Object_Klinik oK = (Object_Klinik) getItem(i);
        tvKlinik.setText(oK.getKlinik());
        tvDaftarAntri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clinic is passed as the extras "id_klinik" and "nama_klinik". The activity
                // is started from the constructor's Context c, not from the activity field.
                Intent antriIntent = new Intent(c, Activity_Antri.class);
                antriIntent.putExtra("id_klinik",oK.getId_klinik());
                antriIntent.putExtra("nama_klinik",oK.getKlinik());
                c.startActivity(antriIntent);
            }
        });
        // Tapping the row outside the link does nothing, because its listener is empty.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return mView;
    }
}
