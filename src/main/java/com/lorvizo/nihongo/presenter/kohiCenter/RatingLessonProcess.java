package com.lorvizo.nihongo.presenter.kohiCenter;

interface RatingLessonProcess {
    void ratingLesson(String token, String classId, int lessonId, int rating, String message);
}
