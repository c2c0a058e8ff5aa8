package com.creativenorth.base;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet that the engine's canvas belongs to; the canvas's exit ends the app through it.
 */
public abstract class CoreMidlet
extends MIDlet {
    /**
     * Ends the app through the MIDlet's own destroyApp(true), which the host calls too.
     */
    public void endApp() {
        try {
            this.destroyApp(true);
        }
        catch (MIDletStateChangeException exception) {
            exception.printStackTrace();
        }
    }
}
