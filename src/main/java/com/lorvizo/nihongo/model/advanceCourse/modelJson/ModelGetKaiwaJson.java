/*
 * Holds one conversation as a title, a single audio URL and its lines in speaking order. Line must
 * also be Serializable, because serializing the object writes every element of lines.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * A lesson's conversation (kaiwa), handed whole to the kaiwa screen: its lines and their audio.
 */
public class ModelGetKaiwaJson implements Serializable {
    private String title;
    private String audioUrl;
    private List<Line> lines;

    public String getTitle() {
        return title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public List<Line> getLines() {
        return lines;
    }

    /**
     * One spoken line: who speaks, the text and its translation, kept as plain strings.
     */
    public static class Line implements Serializable {
        private String speaker;
        private String content;
        private String translation;

        public String getSpeaker() {
            return speaker;
        }

        public String getContent() {
            return content;
        }

        public String getTranslation() {
            return translation;
        }
    }
}
