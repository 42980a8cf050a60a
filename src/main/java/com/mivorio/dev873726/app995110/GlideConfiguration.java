package com.mivorio.dev873726.app995110;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Photo / Gallery component configuration.
 */
public class GlideConfiguration implements GlideModule {
  @Override
  public final void a(GlideBuilder builder) {
    // PREFER_ARGB_8888 uses 4 bytes per pixel, so a 1000x1000 photo decodes to about 4 MB.
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
