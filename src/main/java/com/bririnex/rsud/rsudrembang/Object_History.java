/*
 * Holds one booking as five strings: queue number, date, clinic, patient name and time. The
 * constructor sets them once and only getters read them.
 */
package com.bririnex.rsud.rsudrembang;

/**
 * One booking of getHistory.php.
 */
public class Object_History {
    /**
     * Date and time stay text, exactly as received.
     */
    private String nomor_antrian, tanggal, klinik, nama_pasien, waktu;

    public Object_History(String nomor_antrian, String tanggal, String klinik, String nama_pasien, String waktu) {
        this.nomor_antrian = nomor_antrian;
        this.tanggal = tanggal;
        this.klinik = klinik;
        this.nama_pasien = nama_pasien;
        this.waktu = waktu;
    }

    public String getNomor_antrian() {
        return nomor_antrian;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getKlinik() {
        return klinik;
    }

    public String getNama_pasien() {
        return nama_pasien;
    }

    public String getWaktu() {
        return waktu;
    }
}
