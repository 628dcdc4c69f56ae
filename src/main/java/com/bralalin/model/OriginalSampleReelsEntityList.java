package com.bralalin.model;

/**
 * A work in an author's works by category: the same row as the home pager's.
 */
public class OriginalSampleReelsEntityList extends OriginalHomePagerDetail {
}
