/*
 * Reuses FetchGradesRequest's constructor and parsing, and only swaps the path, so callers still
 * receive a List of Integer years.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;

import java.util.List;

/**
 * The years offered by the year pickers ("school/grades", data.grades).
 */
public class FetchYearRequest extends FetchGradesRequest {

    public FetchYearRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<List<Integer>> callbacks) {
        super(context, loaderManager, callbacks);
    }

    @Override
    protected String getPath() {
        // Overrides the parent's path; everything else is inherited unchanged.
        return "school/grades";
    }
}
