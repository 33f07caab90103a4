/*
 * Single-method callback that receives an integer version value.
 */
package com.bririnex.rsud.rsudrembang;

public interface Callback_Version {
    public void onResponse(int version);
}
