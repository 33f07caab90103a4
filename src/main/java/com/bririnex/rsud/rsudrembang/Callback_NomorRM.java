/*
 * Single-method callback through which CarouselFragment receives the nomoRM string from
 * Downloader_NomorRM.
 */
package com.bririnex.rsud.rsudrembang;

public interface Callback_NomorRM {
    public void onResponse(String nomoRM);
}
