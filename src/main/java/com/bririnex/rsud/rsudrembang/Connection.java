package com.bririnex.rsud.rsudrembang;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens the POST connection that every Downloader_* writes its form to and reads its reply from.
 * It returns the HttpURLConnection, or a text that starts with "Error" when none can be made.
 */
public class Connection {

    public static Object connect(String urlAddres) {
        try {
            URL url = new URL(address(urlAddres));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            con.setDoInput(true);
            con.setDoOutput(true);
            return con;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "Error : URL tidak valid";
        } catch (IOException e) {
            e.printStackTrace();
            return "Error : Periksa Koneksi Anda";
        }
    }

    /**
     * With the system property rsud.server set (for example http://127.0.0.1:8080), the scheme and
     * host of urlAddres are replaced by it and the path is kept. Unset, urlAddres stays as it is.
     */
    static String address(String urlAddres) {
        String server = System.getProperty("rsud.server");
        if (server == null || server.isEmpty()) {
            return urlAddres;
        }
        try {
            return server.replaceAll("/+$", "") + new URL(urlAddres).getFile();
        } catch (MalformedURLException e) {
            return urlAddres;
        }
    }
}
