package com.bririnex.rsud.rsudrembang;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from the hospital's server into an ImageView, through the same server setting as
 * Connection.
 */
public class PicassoClient {

    public static void downloadImage(Context c, String url, ImageView img) {
        Picasso.with(c).load(Connection.address(url)).into(img);
    }
}
