package com.bririnex.rsud.rsudrembang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import hospital.HospitalService;

/** Test helper: the hospital service stand-in on a free port, and waiting for the app's work. */
class Service {
    private static HospitalService service;

    /** Starts the stand-in once and points the app at it, as the rsud.server setting does. */
    static synchronized void start() throws IOException {
        if (service == null) {
            service = HospitalService.start(0);
        }
        System.setProperty("rsud.server", "http://127.0.0.1:" + service.port());
    }

    /** Posts a form to a path under service/tahap3/ and returns the reply. */
    static String post(String path, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + service.port() + "/service/tahap3/" + path).openConnection();
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                reply.write(b);
            }
        }
        return reply.toString("UTF-8");
    }

    /** Registers an account on the stand-in, as Activity_Front and Activity_Registrasi do. */
    static void account(String nohp, String password) throws IOException {
        post("Kode.php", "kode", "1234", "nohp", nohp);
        post("Register.php", "nama", "Pasien " + nohp, "password", password, "nohp", nohp, "foto", "");
    }

    /** Runs the main looper, with background tasks going on, until condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("waited 10 s", condition.call());
    }

    /** Pulls to refresh: calls the layout's OnRefreshListener, as the user's pull does. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The text of a view of the dialog shown last, or "" when it has none. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
