/*
 * Immutable item set once through its constructor and read through getters. It is Serializable so
 * it can be passed whole between screens.
 */
package com.lorvizo.nihongo.model.basicCourses;

import java.io.Serializable;

/** One basic-course item: Japanese text, its reading, stroke-order svg and res/raw audio name. */
public class ModelBasicCourses implements Serializable {
    private String tblJapan;
    private String tblVietNamese;
    private String svg;
    private String audio;

    /**
     * Takes four Strings in the order Japanese text, reading, svg, audio; swapping any two still
     * compiles.
     */
    public ModelBasicCourses(String tblJapan, String tblVietNamese, String svg, String audio) {
        this.tblJapan = tblJapan;
        this.tblVietNamese = tblVietNamese;
        this.svg = svg;
        this.audio = audio;
    }

    public String getTblJapan() {
        return tblJapan;
    }

    public String getTblVietNamese() {
        return tblVietNamese;
    }

    public String getSvg() {
        return svg;
    }

    public String getAudio() {
        return audio;
    }
}
