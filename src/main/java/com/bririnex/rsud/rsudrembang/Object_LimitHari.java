package com.bririnex.rsud.rsudrembang;

/**
 * The answer of getLimitHari.php: how many days ahead a booking may be made.
 */
public class Object_LimitHari {
    private String id;
    private int max_hari_antrian;

    public Object_LimitHari(String id, int max_hari_antrian) {
        this.id = id;
        this.max_hari_antrian = max_hari_antrian;
    }

    public int getMax_hari_antrian() {
        return max_hari_antrian;
    }
}
