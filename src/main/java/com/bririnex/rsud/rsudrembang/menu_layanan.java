package com.bririnex.rsud.rsudrembang;

/**
 * One service of the service grid: its title and the URL of its icon.
 */
public class menu_layanan {
    private String judul, background;

    public menu_layanan(String judul, String background) {
        this.judul = judul;
        this.background = background;
    }

    public String getJudul() {
        return judul;
    }

    public String getBackground() {
        return background;
    }
}
