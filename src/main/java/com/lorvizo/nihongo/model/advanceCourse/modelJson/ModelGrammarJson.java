package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * A lesson's grammar, handed whole to the grammar screen: a title and its points (content is HTML).
 */
public class ModelGrammarJson implements Serializable {
    private String title;
    private List<Point> points;

    public String getTitle() {
        return title;
    }

    public List<Point> getPoints() {
        return points;
    }

    public static class Point implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
