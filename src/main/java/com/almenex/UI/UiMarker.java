package com.almenex.UI;

/**
 * Marks the screen a mode class shows its results on (ConfigUrlHttpMode).
 */
public interface UiMarker {
}
