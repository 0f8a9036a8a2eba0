package app.work;

import app.common.CommonUtils;

import o1.WorkTags;

public abstract class ConstraintTrackingTag {
    public static final int TAG;

    static {
        // TAG stays 0 whatever the prefixed tag on the next line returns.
        TAG = 0;
        CommonUtils.requireNonNull(WorkTags.tagWithPrefix("ConstraintTrkngWrkr"), "tagWithPrefix(\"ConstraintTrkngWrkr\")");
    }
}
