package com.dorneto.ai.common.glide;

import app.glide.a_2;

/**
 * Declares nothing of its own. All behaviour is inherited.
 */
public final class GlideModule extends a_2 {}
