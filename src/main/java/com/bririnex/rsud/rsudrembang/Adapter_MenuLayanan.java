/*
 * Feeds menu_layanan entries to a list view. getView reuses row views where it can and rebinds the
 * background and title each time, so a row never keeps stale content. Each bind attaches a new
 * click listener that hands the current entry's title to openActivity.
 */
package com.bririnex.rsud.rsudrembang;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Service-menu adapter. Each row shows a background image under its title, and a tap opens
 * Activity_Layanan for that row's title.
 */
public class Adapter_MenuLayanan extends BaseAdapter {
    Context c;
    ArrayList<menu_layanan> menu_layanans;
    LayoutInflater inflater;

    public Adapter_MenuLayanan(Context c,ArrayList<menu_layanan> menu_layanans){
        this.c = c;
        this.menu_layanans = menu_layanans;
        inflater = (LayoutInflater)
                c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return menu_layanans.size();
    }

    @Override
    public Object getItem(int position) {
        return menu_layanans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable if the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.model_menu_layanan,parent,false);

        }
        ImageView ivBackground = convertView.findViewById(R.id.ivBackground);

            final menu_layanan m = (menu_layanan) this.getItem(position);
            PicassoClient.downloadImage(c, m.getBackground(), ivBackground);
            ((TextView) convertView.findViewById(R.id.tvJudul)).setText(m.getJudul());
            // A new listener is set on every bind and captures m, so a recycled row opens the
            // entry it shows now, not the one it first displayed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openActivity(m.getJudul());
                }
            });

        return convertView;
    }

    /**
     * Starts Activity_Layanan from the adapter's context, carrying the title under the extra key
     * "judul".
     */
    private void openActivity(String judul) {
        Intent intent = new Intent(c,Activity_Layanan.class);
        intent.putExtra("judul",judul);
        c.startActivity(intent);
    }
}
