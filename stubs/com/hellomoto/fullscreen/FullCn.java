/*
 * Stand-in for the phone maker's full-screen canvas, which no package registry serves. It holds
 * only what the engine uses: each raw key code from keyPressed and keyReleased is handed on to
 * KEYPRESSED and KEYRELEASED. Full-screen mode, repaints and game actions are MIDP 2's own.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {
    public abstract void KEYPRESSED(int keyCode);

    public abstract void KEYRELEASED(int keyCode);

    protected void keyPressed(int keyCode) {
        this.KEYPRESSED(keyCode);
    }

    protected void keyReleased(int keyCode) {
        this.KEYRELEASED(keyCode);
    }
}
