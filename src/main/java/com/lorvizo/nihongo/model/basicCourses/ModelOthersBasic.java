/*
 * Like ModelBasicCourses but with no svg. The constructor takes three Strings in the order
 * Japanese text, reading, audio, so a swapped argument still compiles.
 */
package com.lorvizo.nihongo.model.basicCourses;

import java.io.Serializable;

/** One combined-sound item: Japanese text, its reading and res/raw audio name. */
public class ModelOthersBasic implements Serializable {
    private String tblJapan;
    private String tblVietNamese;
    private String audio;

    public ModelOthersBasic(String tblJapan, String tblVietNamese, String audio) {
        this.tblJapan = tblJapan;
        this.tblVietNamese = tblVietNamese;
        this.audio = audio;
    }

    public String getTblJapan() {
        return tblJapan;
    }

    public String getTblVietNamese() {
        return tblVietNamese;
    }

    public String getAudio() {
        return audio;
    }
}
