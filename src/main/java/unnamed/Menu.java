package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The active menu: its items, drawn one under another from left and top, and the selected one.
 * The game fills it through show; the engine moves the selection, pauses and draws it.
 */
public class Menu {
    public static int activeId;
    public static int currentScreen;
    public static KeyHandler keyHandler;
    public static String[] items = new String[0];
    public static int selection = -1;
    public static int left = 16;
    public static int top;
    // The selection the menu was on when the canvas was last hidden, -1 before that.
    public static int pausedSelection = -1;
    private static int frame;

    public static void show(int id, String[] items) {
        Menu.activeId = id;
        Menu.items = items;
        Menu.selection = items.length > 0 ? 0 : -1;
    }

    public static int getSelection() {
        return Menu.items.length > 0 ? Menu.selection : -1;
    }

    public static void moveUp() {
        if (Menu.selection > 0) {
            --Menu.selection;
        }
    }

    public static void moveDown() {
        if (Menu.selection < Menu.items.length - 1) {
            ++Menu.selection;
        }
    }

    /**
     * Only the menu on screen can be paused.
     */
    public static boolean canPause(int id) {
        return id == Menu.activeId;
    }

    public static void pause(int selection) {
        Menu.pausedSelection = selection;
    }

    /**
     * Keys reach the menu once the game has set its key handler.
     */
    public static boolean isInputReady() {
        return Menu.keyHandler != null;
    }

    /**
     * Draws the items, marks the selected one through the game's drawAt, then lets the game draw
     * the rest of the frame.
     */
    public static void draw(PaintContext context) {
        Graphics graphics = context.graphics;
        int height = graphics.getFont().getHeight();
        for (int i = 0; i < Menu.items.length; ++i) {
            int y = Menu.top + i * height;
            graphics.setColor(i == Menu.selection ? 0xFFFF00 : 0xFFFFFF);
            graphics.drawString(Menu.items[i], Menu.left, y, Graphics.TOP | Graphics.LEFT);
            if (i == Menu.selection) {
                BaseGameCanvas.instance.drawAt(Menu.left - 2, y, Graphics.TOP | Graphics.RIGHT);
            }
        }
        BaseGameCanvas.instance.renderFrame(context, Menu.frame++);
    }
}
