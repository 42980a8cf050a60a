/*
 * A Glide module that makes image decoding prefer the 32-bit ARGB_8888 format, which keeps full
 * colour and alpha at a higher memory cost, and registers no extra components.
 */
package com.mivorio.dev873726.app995110;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Photo / Gallery component configuration.
 */
public class GlideConfiguration implements GlideModule {
  @Override
  public final void applyOptions(Context context, GlideBuilder builder) {
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  @Override
  public final void registerComponents(Context context, Glide glide) {
  }
}
