/*
 * An empty AppGlideModule: applyOptions leaves the GlideBuilder untouched, so Glide's default
 * options apply.
 */
package com.soltevia.ui;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public final class SolteViaGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }
}
