package com.bririnex.rsud.rsudrembang;

/**
 * One clinic of getKlinik.php: its ID_KLINIK and its name.
 */
public class Object_Klinik {
    private String id_klinik, klinik;

    public Object_Klinik(String id_klinik, String klinik) {
        this.id_klinik = id_klinik;
        this.klinik = klinik;
    }

    public String getId_klinik() {
        return id_klinik;
    }

    public String getKlinik() {
        return klinik;
    }
}
