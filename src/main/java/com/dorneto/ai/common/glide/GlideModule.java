/*
 * Empty AppGlideModule subclass; Glide's defaults apply with no options overridden.
 */
package com.dorneto.ai.common.glide;

import com.bumptech.glide.module.AppGlideModule;

public final class GlideModule extends AppGlideModule {}
