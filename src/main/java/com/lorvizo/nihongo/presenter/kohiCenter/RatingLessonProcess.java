package com.lorvizo.nihongo.presenter.kohiCenter;

interface RatingLessonProcess {
    void ratingLesson(String token, String title, int lessonId, int rating, String message);
}
