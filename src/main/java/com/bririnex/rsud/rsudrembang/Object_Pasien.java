package com.bririnex.rsud.rsudrembang;

/**
 * A patient to register: name, password, phone number and photo (Base64 JPEG).
 */
public class Object_Pasien {
    private String nama, password, nohp, foto;

    public Object_Pasien(String nama, String password, String nohp, String foto) {
        this.nama = nama;
        this.password = password;
        this.nohp = nohp;
        this.foto = foto;
    }

    public String getNama() {
        return nama;
    }

    public String getPassword() {
        return password;
    }

    public String getNohp() {
        return nohp;
    }

    public String getFoto() {
        return foto;
    }
}
