package com.lorvizo.nihongo.model.exam;

/** One cell of the answer-check grid: question number and chosen answer (-1 = chưa trả lời). */
public class ModelCheckQA {
    private int number;
    private int answer;

    public ModelCheckQA(int number, int answer) {
        this.number = number;
        this.answer = answer;
    }

    public int getNumber() {
        return number;
    }

    public int getAnswer() {
        return answer;
    }
}
