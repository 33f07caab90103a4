/*
 * Single-method callback that receives a list of Object_History items.
 */
package com.bririnex.rsud.rsudrembang;

import java.util.ArrayList;

public interface Callback_History {
    public void onResponse(ArrayList<Object_History> histories);
}
