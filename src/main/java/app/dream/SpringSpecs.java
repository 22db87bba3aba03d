/*
 * Two shared p0.d_2 values, each built once, for the DEFAULT and FAST presets.
 */
package app.dream;

public abstract class SpringSpecs {
    public static final p0.d_2 defaultSpring = new p0.d_2(SpringPreset.DEFAULT, false, -919638104);
    public static final p0.d_2 fastSpring = new p0.d_2(SpringPreset.FAST, false, 458306416);
}
