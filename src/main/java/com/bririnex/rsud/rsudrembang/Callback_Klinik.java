/*
 * Single-method callback that receives a list of Object_Klinik items.
 */
package com.bririnex.rsud.rsudrembang;

import java.util.ArrayList;

public interface Callback_Klinik {
   public void onResponse(ArrayList<Object_Klinik> kliniks);
}
