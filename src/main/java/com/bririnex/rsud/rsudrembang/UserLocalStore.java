/*
 * Stores the user's login and registration flags, two phone numbers and an activation code in one
 * app-private SharedPreferences file. Each setter opens its own editor and commits a single key.
 * When a key is missing, the getters return fixed defaults: an empty string for the phone numbers,
 * -1 for the code and false for both flags. clearUserData wipes the whole file, so afterwards
 * every getter falls back to these defaults.
 */
package com.bririnex.rsud.rsudrembang;

import android.content.Context;
import android.content.SharedPreferences;

public class UserLocalStore {

    /**
     * This is the preferences file name. Renaming it leaves values saved under the old name
     * unreachable.
     */
    public static final String SP_NAME = "userDetails";
    SharedPreferences userLocalDatabase;

    public UserLocalStore(Context context) {
        // MODE_PRIVATE makes this file readable only by this app. Every setter below uses commit(),
        // which writes to disk synchronously; its boolean result is ignored.
        userLocalDatabase = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setUserLogedIn(boolean loggedIn) {

        SharedPreferences.Editor spEditor = userLocalDatabase.edit();
        spEditor.putBoolean("logedIn", loggedIn);
        spEditor.commit();
    }

    public void setUserRegistrasionStatus(boolean registrasiStatus) {

        SharedPreferences.Editor spEditor = userLocalDatabase.edit();
        spEditor.putBoolean("registrasiStatus", registrasiStatus);
        spEditor.commit();
    }

    public void setNoHpRegistrasi(String nohp) {

        SharedPreferences.Editor spEditor = userLocalDatabase.edit();
        spEditor.putString("nohpregistrasi", nohp);
        spEditor.commit();
    }

    public String getNoHpRegistrasi() {
        return userLocalDatabase.getString("nohpregistrasi", "");
    }

    public void setKodeAktivasi(int kodeaktivasi) {

        SharedPreferences.Editor spEditor = userLocalDatabase.edit();
        spEditor.putInt("kodeAktivasi", kodeaktivasi);
        spEditor.commit();
    }

    /**
     * A stored code is told apart from "never set" only by the -1 default, so a real code of -1
     * would read as unset.
     */
    public int getKodeAktivasi() {
        return userLocalDatabase.getInt("kodeAktivasi", -1);
    }

    public void setNohp(String nohp) {

        SharedPreferences.Editor spEditor = userLocalDatabase.edit();
        spEditor.putString("nohp", nohp);
        spEditor.commit();
    }

    public String getNohp() {
        return userLocalDatabase.getString("nohp", "");
    }

    public boolean getUSerRegistrationStatus() {
        // Because the default is false, a store that was never written reports the user as not
        // registered.
        if (userLocalDatabase.getBoolean("registrasiStatus", false) == true) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getUserLogedIn() {
        // A missing key counts as logged out, for example on first launch or after clearUserData.
        if (userLocalDatabase.getBoolean("logedIn", false) == true) {
            return true;
        } else {
            return false;
        }
    }

    public void clearUserData() {

        SharedPreferences.Editor spEditor = userLocalDatabase.edit();
        // clear() removes every key in the file, including both flags, the phone numbers and the
        // activation code.
        spEditor.clear();
        spEditor.commit();
    }
}
