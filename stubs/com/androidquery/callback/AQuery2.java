package com.androidquery.callback;

import android.content.Context;

import com.androidquery.AbstractAQuery;

/**
 * Stand-in for the ad SDK's copy of the AQuery image loader: hands on to the real android-query
 * library.
 */
public class AQuery2 extends AbstractAQuery<AQuery2> {

    public AQuery2(Context context) {
        super(context);
    }
}
