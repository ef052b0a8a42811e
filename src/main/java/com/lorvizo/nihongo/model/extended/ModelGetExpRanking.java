package com.lorvizo.nihongo.model.extended;

/** The experience ranking; the app reads none of its fields yet. */
public class ModelGetExpRanking {
}
