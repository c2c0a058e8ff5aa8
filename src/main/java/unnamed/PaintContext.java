package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What a frame is drawn with: the canvas's Graphics, on the 240x320 screen the engine draws for.
 */
public class PaintContext {
    public static final int WIDTH_UNUSED = 240;
    public static final int HEIGHT_UNUSED = 320;
    public Graphics graphics;
}
