package com.mivorio.dev623844.app683623;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
  implements com.bumptech.glide.d.a
{
  @Override
  public final void a(GlideBuilder paramGlideBuilder)
  {
    // PREFER_ARGB_8888 favours full colour and alpha at 4 bytes per pixel.
    paramGlideBuilder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
