package com.bririnex.rsud.rsudrembang;

/**
 * One doctor of Getdokter.php: name, service (kategori) and photo URL.
 */
public class Dokter {
    private String nama, kategori, foto;

    public Dokter(String nama, String kategori, String foto) {
        this.nama = nama;
        this.kategori = kategori;
        this.foto = foto;
    }

    public String getNama() {
        return nama;
    }

    public String getKategori() {
        return kategori;
    }

    public String getFoto() {
        return foto;
    }
}
