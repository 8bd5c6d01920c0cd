package com.mb.mombo.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout of the merchant page.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Adds nothing to LinearLayoutManager; vertical and not reversed by default.
     */
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
