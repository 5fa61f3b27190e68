// Stand-in for LWJGL 2's Mouse (the real one needs a display): which buttons the host holds down.
package org.lwjgl.input;

public final class Mouse {
    private static volatile int held;

    private Mouse() {
    }

    public static boolean isButtonDown(int button) {
        return (held & (1 << button)) != 0;
    }

    public static void setButtonDown(int button, boolean down) {
        held = down ? held | (1 << button) : held & ~(1 << button);
    }
}
