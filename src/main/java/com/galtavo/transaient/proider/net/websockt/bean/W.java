/*
 * Serializable bean that St holds in a list; its boxed Integer fields stay null when absent, and
 * every field has a plain getter and setter.
 */
package com.galtavo.transaient.proider.net.websockt.bean;

import java.io.Serializable;

public class W implements Serializable {
    private String w ;
    private Integer wb;
    private Integer we;
    private String wp;

    public String getW() {
        return w;
    }

    public Integer getWb() {
        return wb;
    }

    public Integer getWe() {
        return we;
    }

    public String getWp() {
        return wp;
    }

    public void setW(final String w) {
        this.w = w;
    }

    public void setWb(final Integer wb) {
        this.wb = wb;
    }

    public void setWe(final Integer we) {
        this.we = we;
    }

    public void setWp(final String wp) {
        this.wp = wp;
    }
}
