/*
 * Single-method callback handed the antrianSekarang string of a finished download.
 */
package com.bririnex.rsud.rsudrembang;

public interface Callback_AntrianSekarang {
    public void onResponse(String antrianSekarang);
}
