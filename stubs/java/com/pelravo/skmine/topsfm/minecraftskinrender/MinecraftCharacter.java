// Stand-in for the character model the OpenGL skin renderer animates: it keeps the running flag.
package com.pelravo.skmine.topsfm.minecraftskinrender;

public class MinecraftCharacter {
    private boolean running;

    public void SetRunning(boolean run) {
        running = run;
    }

    public boolean isRunning() {
        return running;
    }
}
