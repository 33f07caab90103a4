/*
 * Single-method callback that receives one Object_LimitHari result.
 */
package com.bririnex.rsud.rsudrembang;

public interface Callback_LimitHari {
    public void onResponse(Object_LimitHari limitHari);
}
