/*
 * Read-only card built once through its constructor: a prompt in two languages, audio, svg and
 * three candidate answers per language.
 */
package com.lorvizo.nihongo.model.basicCourses;

/** One practice card; the right answers are VN1 and JP1. */
public class ModelAnswerBasic {
    private String txtJapan;
    private String txtVietNamese;
    private String audio;
    private String svg;
    private String txtAnswerVN1;
    private String txtAnswerVN2;
    private String txtAnswerVN3;
    private String txtAnswerJP1;
    private String txtAnswerJP2;
    private String txtAnswerJP3;

    /**
     * Takes ten Strings, so passing them in the wrong order still compiles but mixes up the right
     * and wrong answers. Keep the order: prompts, audio, svg, then the three VN answers and the
     * three JP answers.
     */
    public ModelAnswerBasic(String txtJapan, String txtVietNamese, String audio, String svg,
                            String txtAnswerVN1, String txtAnswerVN2, String txtAnswerVN3,
                            String txtAnswerJP1, String txtAnswerJP2, String txtAnswerJP3) {
        this.txtJapan = txtJapan;
        this.txtVietNamese = txtVietNamese;
        this.audio = audio;
        this.svg = svg;
        this.txtAnswerVN1 = txtAnswerVN1;
        this.txtAnswerVN2 = txtAnswerVN2;
        this.txtAnswerVN3 = txtAnswerVN3;
        this.txtAnswerJP1 = txtAnswerJP1;
        this.txtAnswerJP2 = txtAnswerJP2;
        this.txtAnswerJP3 = txtAnswerJP3;
    }

    public String getTxtJapan() {
        return txtJapan;
    }

    public String getTxtVietNamese() {
        return txtVietNamese;
    }

    public String getAudio() {
        return audio;
    }

    /**
     * VN1 is the right Vietnamese answer; VN2 and VN3 are the distractors.
     */
    public String getTxtAnswerVN1() {
        return txtAnswerVN1;
    }

    public String getTxtAnswerVN2() {
        return txtAnswerVN2;
    }

    public String getTxtAnswerVN3() {
        return txtAnswerVN3;
    }

    /**
     * JP1 is the right Japanese answer; JP2 and JP3 are the distractors.
     */
    public String getTxtAnswerJP1() {
        return txtAnswerJP1;
    }

    public String getTxtAnswerJP2() {
        return txtAnswerJP2;
    }

    public String getTxtAnswerJP3() {
        return txtAnswerJP3;
    }
}
