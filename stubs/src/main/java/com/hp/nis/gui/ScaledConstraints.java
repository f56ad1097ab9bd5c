// Stand-in for the host's com.hp.nis.gui.ScaledConstraints: where ScaledLayout puts a component.
// x and y are fractions of the container; a width or height of -1 is the preferred size, -2 the
// rest of the container, a positive value a fraction of it.
package com.hp.nis.gui;

public class ScaledConstraints {
    public final float x;
    public final float y;
    public final float w;
    public final float h;

    public ScaledConstraints(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
