package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What a frame is drawn with: the canvas's Graphics, on the 240x320 screen the engine draws for.
 */
public class PaintContext {
    public static final int WIDTH = 240;
    public static final int HEIGHT = 320;
    public Graphics graphics;
}
