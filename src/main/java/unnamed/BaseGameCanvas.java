/*
 * Provides the shared full-screen canvas for the game: one instance registers itself in a static
 * field, runs a loop on its own thread and routes painting and key input to the menu system and to
 * subclass hooks. init must run before startThread, because init creates the thread that
 * startThread starts. The run loop moves state from 0 to 1 and, through onLoaded, to 2. While
 * state is 1, paint draws a progress bar; in state 2 the loop keeps requesting repaints that draw
 * the background and the menu. Key presses and releases are first mapped to common codes and then
 * to single-bit flags, which are kept in a held-key mask.
 */
package unnamed;

import com.creativenorth.base.CoreMidlet;
import com.hellomoto.fullscreen.FullCn;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseGameCanvas
extends FullCn
implements Runnable {
    /**
     * Set by the constructor and cleared by exit, so static code such as showNotify reaches the
     * live canvas through it.
     */
    public static BaseGameCanvas instance;
    public CoreMidlet midlet;
    public Thread thread;
    /**
     * Set true only by run, so paint draws nothing in the normal path until the thread has
     * started.
     */
    public boolean running;
    public boolean paused;
    /**
     * Guard against re-entry: paint sets it for the whole background and menu draw, and run yields
     * instead of requesting another repaint while it is set.
     */
    private boolean painting;
    public boolean blankScreen = false;
    /**
     * Holds the Graphics of the current paint call, which paint stores before handing this context
     * to Menu.draw.
     */
    public PaintContext paintContext;
    private String description;
    public Random random;
    public GameData gameData;
    private boolean keysLocked = false;
    /**
     * Bitmask of the flags from toKeyFlag for the keys that are held down. Presses OR bits in and
     * releases clear them, so several keys can be held at once.
     */
    private int heldKeys;
    /**
     * Drawn as 2 pixels per unit, so 100 fills the whole 200-pixel progress bar.
     */
    private int progress = 0;
    /**
     * 0 before the loop starts, 1 while loading with the progress bar shown, 2 once onLoaded has
     * run and normal painting is active.
     */
    public int state = 0;

    public abstract Response read(int id, Request request)
    throws IOException;

    public abstract void drawAt(int x, int y, int anchor);

    public abstract void renderFrame(PaintContext context, int frame);

    public abstract Image getBackgroundImage();

    public abstract boolean processKeyAction();

    /**
     * Called on a press only when the menu key handler did not take the flag; returning true stops
     * the default up and down handling.
     */
    public abstract boolean consumeKey(int flag);

    /**
     * Called with the flag of a released key after its bit is cleared from the held mask.
     */
    public abstract boolean consumeRelease(int flag);

    /**
     * A flag of 0 from an unmapped key leaves the mask unchanged.
     */
    private void addKeyFlag(int flag) {
        this.heldKeys |= flag;
    }

    /**
     * Only this key's bits are cleared. For example, flag 8 clears bit 3 and leaves every other
     * held key set.
     */
    private void removeKeyFlag(int flag) {
        this.heldKeys &= ~flag;
    }

    /**
     * Receives a letter index from 2 to 27, taken from a key code between 97 and 122 minus 95;
     * returning true ends handling of that press.
     */
    public abstract boolean handleEditChar(int letter);

    public abstract void updateScreen();

    /**
     * Draws a filled triangle whose one-pixel tip is at (x, y) and which widens by one pixel on
     * each side per row going up the screen. For example, width 3 draws rows of 1, 3 and 5 pixels
     * at y, y-1 and y-2; width 0 draws nothing.
     */
    public static void fillTriangleUp(Graphics graphics, int x, int y, int width) {
        int halfWidth = 0;
        for (int i = 0; i < width; ++i) {
            graphics.drawLine(x - halfWidth, y, x + halfWidth, y);
            --y;
            ++halfWidth;
        }
    }

    /**
     * Mirror of fillTriangleUp: the tip is at (x, y) and the rows widen going down the screen.
     */
    public static void fillTriangleDown(Graphics graphics, int x, int y, int width) {
        int halfWidth = 0;
        for (int i = 0; i < width; ++i) {
            graphics.drawLine(x - halfWidth, y, x + halfWidth, y);
            ++y;
            ++halfWidth;
        }
    }

    /**
     * refresh paints at once, so each progress step becomes visible before this returns.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        this.refresh();
    }

    public final void drawProgress(Graphics graphics) {
        // Subtraction binds before the shift, so the bar is centred. For example, a width of 240
        // gives x = 20, and a height of 320 gives y = 155.
        int x = PaintContext.WIDTH - 200 >> 1;
        int y = PaintContext.HEIGHT - 10 >> 1;
        graphics.setClip(0, 0, PaintContext.WIDTH, PaintContext.HEIGHT);
        graphics.setColor(40951);
        graphics.fillRect(0, 0, PaintContext.WIDTH, PaintContext.HEIGHT);
        graphics.setColor(10217215);
        // The outline sits two pixels outside the 200 by 10 fill area on every side.
        graphics.drawRect(x - 2, y - 2, 203, 13);
        graphics.fillRect(x, y, this.progress * 2, 10);
    }

    public void onLoaded() {
        // Default hook that the run loop calls while state is 1; subclasses that override it must
        // still move state to 2, or the loop keeps calling it.
        this.state = 2;
    }

    public void onStateChange(int state) {
    }

    public BaseGameCanvas() {
        BaseGameCanvas.instance = this;
        this.paintContext = new PaintContext();
    }

    /**
     * Creates the thread but does not start it; startThread must come after this, because until
     * then thread is null.
     */
    public final void init(CoreMidlet midlet) {
        this.random = new Random(System.currentTimeMillis());
        this.midlet = midlet;
        this.thread = null;
        this.running = false;
        this.setFullScreenMode(true);
        this.thread = new Thread(this);
        this.readAppInfo();
        this.initSoftKeys();
    }

    private void readAppInfo() {
        // the version string is built but not kept
        new StringBuffer().append("V").append(this.midlet.getAppProperty("MIDlet-Version")).toString();
        // Falls back to "Unknown" when the application descriptor has no description.
        this.description = this.midlet.getAppProperty("MIDlet-Description");
        if (this.description == null) {
            this.description = "Unknown";
        }
    }

    private void initSoftKeys() {
        // soft key code tables are filled but not kept
        (new int[1])[0] = -6;
        (new int[1])[0] = -7;
    }

    public void sizeChanged(int width, int height) {
    }

    public void hideNotify() {
        // Marking the canvas as paused makes paint draw nothing and makes the run loop yield
        // instead of repainting.
        RecordStore.suspend();
        Game.visible = false;
        this.paused = true;
        int selection = Menu.getSelection();
        int activeId = Menu.activeId;
        // Pauses the selected menu entry only when one is selected (index 0 or more) and the
        // active menu allows pausing.
        if (selection >= 0 && Menu.canPause(activeId)) {
            Menu.pause(selection);
        }
    }

    public void showNotify() {
        this.paused = false;
        Game.visible = true;
        // Goes through the static instance, not this, to ask the subclass to redraw after the
        // canvas is shown again.
        BaseGameCanvas.instance.updateScreen();
    }

    public final void startThread() {
        this.thread.start();
    }

    public void paint(Graphics graphics) {
        // The loading check comes first, so the progress bar is drawn even while paused or before
        // running is set.
        if (this.state == 1) {
            this.drawProgress(graphics);
            return;
        }
        // A blank screen is filled black whatever the other flags are.
        if (this.blankScreen) {
            graphics.setClip(0, 0, PaintContext.WIDTH, PaintContext.HEIGHT);
            graphics.setColor(0);
            graphics.fillRect(0, 0, PaintContext.WIDTH, PaintContext.HEIGHT);
            return;
        }
        if (!this.running || this.paused || this.painting) {
            return;
        }
        this.painting = true;
        this.paintContext.graphics = graphics;
        Background.draw(graphics);
        Menu.draw(this.paintContext);
        this.painting = false;
    }

    /**
     * serviceRepaints blocks until the queued paint has run, so the caller sees the screen already
     * updated.
     */
    public final void refresh() {
        this.repaint();
        this.serviceRepaints();
    }

    public void run() {
        this.running = true;
        while (this.running) {
            // Normal state: repaints continuously, one synchronous paint per pass, and yields
            // while paused or while a paint is in progress.
            if (this.state == 2) {
                if (this.paused || this.painting) {
                    try {
                        Thread.yield();
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    continue;
                }
                this.repaint();
                this.serviceRepaints();
                continue;
            }
            if (this.state == 1) {
                // Stays in state 1 while paused, so onLoaded is held back until the canvas is
                // shown again.
                if (this.paused) continue;
                this.onLoaded();
                continue;
            }
            // First pass from state 0: moving to state 1 makes paint show the progress bar before
            // loading begins.
            this.state = 1;
        }
    }

    public void unlockKeys() {
        this.keysLocked = false;
    }

    public void lockKeys() {
        this.keysLocked = true;
    }

    /**
     * In non-raw mode, direction and fire keys are first mapped to the codes -1 to -5: the
     * matching digit key (2, 8, 4, 6, 5) and the codes 116, 98, 102, 104 and 103 fold into the
     * same value. The soft keys -6 and -7 keep their codes.
     */
    public void KEYPRESSED(int keyCode) {
        if (!Game.instance.rawKeyInput) {
            switch (keyCode) {
                case -6: {
                    break;
                }
                case -7: {
                    break;
                }
                default: {
                    switch (keyCode) {
                        case -1: 
                        case Canvas.KEY_NUM2: 
                        case 116: {
                            keyCode = -1;
                            break;
                        }
                        default: {
                            switch (keyCode) {
                                case -2: 
                                case Canvas.KEY_NUM8: 
                                case 98: {
                                    keyCode = -2;
                                    break;
                                }
                                default: {
                                    switch (keyCode) {
                                        case -3: 
                                        case Canvas.KEY_NUM4: 
                                        case 102: {
                                            keyCode = -3;
                                            break;
                                        }
                                        default: {
                                            switch (keyCode) {
                                                case -4: 
                                                case Canvas.KEY_NUM6: 
                                                case 104: {
                                                    keyCode = -4;
                                                    break;
                                                }
                                                default: {
                                                    switch (keyCode) {
                                                        case -5: 
                                                        case Canvas.KEY_NUM5: 
                                                        case 103: {
                                                            keyCode = -5;
                                                            break;
                                                        }
                                                        default: {
                                                            // In non-raw mode, any other key is dropped here,
                                                            // except '#' or 106 while a call is pending; those
                                                            // keep their code and continue.
                                                            if (!CallHandler.callPending || keyCode != Canvas.KEY_POUND && keyCode != 106) return;
                                                            // The call is placed before the loading and screen
                                                            // 67 checks below, so a pending call still goes
                                                            // through while other input is ignored.
                                                            CallHandler.placeCall();
                                                            CallHandler.callPending = false;
                                                            System.out.println("calling");
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Loading state and screen 67 drop all presses, after any call placement above.
        if (this.state == 1 || Menu.currentScreen == 67) {
            System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa");
            return;
        }
        if (this.blankScreen) {
            return;
        }
        if (!Menu.isInputReady()) {
            return;
        }
        if (this.paused) {
            return;
        }
        // In non-raw mode, only the mapped codes and a '#' during a pending call get this far, so
        // the digit-to-letter mapping here mostly affects raw input.
        if (Menu.currentScreen == 42) {
            System.out.println("edit char screen");
            if (keyCode == Canvas.KEY_NUM1) {
                keyCode = 114;
            } else if (keyCode == Canvas.KEY_NUM2) {
                keyCode = 116;
            } else if (keyCode == Canvas.KEY_NUM3) {
                keyCode = 121;
            } else if (keyCode == Canvas.KEY_NUM4) {
                keyCode = 102;
            } else if (keyCode == Canvas.KEY_NUM5) {
                keyCode = 103;
            } else if (keyCode == Canvas.KEY_NUM6) {
                keyCode = 104;
            } else if (keyCode == Canvas.KEY_NUM7) {
                keyCode = 118;
            } else if (keyCode == Canvas.KEY_NUM8) {
                keyCode = 98;
            } else if (keyCode == Canvas.KEY_NUM9) {
                keyCode = 110;
            } else if (keyCode == Canvas.KEY_NUM0) {
                keyCode = 109;
            } else if (keyCode == Canvas.KEY_POUND) {
                keyCode = 106;
            } else if (keyCode == Canvas.KEY_STAR) {
                keyCode = 117;
            }
            // The range test allows only letter codes 97 to 122, so handleEditChar gets 2 to 27.
            // For example, KEY_NUM1 becomes 114 and passes 19. If handleEditChar returns false,
            // the key goes on to normal flag handling.
            if (keyCode >= 97 && keyCode <= 122 && keyCode - 95 >= 0 && keyCode - 95 <= 27 && this.handleEditChar(keyCode - 95)) {
                return;
            }
        }
        // The held bit is set before any handler runs, so handlers already see this key in
        // heldKeys.
        keyCode = this.toKeyFlag(keyCode);
        this.addKeyFlag(keyCode);
        // When keys are locked, the menu key handler is skipped, but the subclass still gets the
        // key through consumeKey.
        if (!this.keysLocked && Menu.keyHandler.handleKey(keyCode)) return;
        if (this.consumeKey(keyCode)) return;
        // Flags 1 and 4 are the UP and DOWN bits, so the menu moves only when neither handler took
        // the key.
        switch (keyCode) {
            case 1: {
                Menu.moveUp();
                break;
            }
            case 4: {
                Menu.moveDown();
                break;
            }
            default: {
                break;
            }
        }
        Menu.keyHandler.afterKey(keyCode);
        // Runs at the end of every press that got this far; its result is ignored.
        this.processKeyAction();
    }

    /**
     * Uses the same mapping as KEYPRESSED, except that on screen 42 unmapped keys are kept rather
     * than dropped, so released letter keys still clear their flags.
     */
    public void KEYRELEASED(int keyCode) {
        if (!Game.instance.rawKeyInput) {
            switch (keyCode) {
                case -6: {
                    break;
                }
                case -7: {
                    break;
                }
                default: {
                    switch (keyCode) {
                        case -1: 
                        case Canvas.KEY_NUM2: 
                        case 116: {
                            keyCode = -1;
                            break;
                        }
                        default: {
                            switch (keyCode) {
                                case -2: 
                                case Canvas.KEY_NUM8: 
                                case 98: {
                                    keyCode = -2;
                                    break;
                                }
                                default: {
                                    switch (keyCode) {
                                        case -3: 
                                        case Canvas.KEY_NUM4: 
                                        case 102: {
                                            keyCode = -3;
                                            break;
                                        }
                                        default: {
                                            switch (keyCode) {
                                                case -4: 
                                                case Canvas.KEY_NUM6: 
                                                case 104: {
                                                    keyCode = -4;
                                                    break;
                                                }
                                                default: {
                                                    switch (keyCode) {
                                                        case -5: 
                                                        case Canvas.KEY_NUM5: 
                                                        case 103: {
                                                            keyCode = -5;
                                                            break;
                                                        }
                                                        default: {
                                                            // A pending call can also be placed on the release
                                                            // of '#' or 106.
                                                            if (CallHandler.callPending && (keyCode == Canvas.KEY_POUND || keyCode == 106)) {
                                                                CallHandler.placeCall();
                                                                CallHandler.callPending = false;
                                                                System.out.println("calling");
                                                            } else if (Menu.currentScreen != 42) {
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Unlike presses, releases are not blocked by loading, screen 67 or the menu's input
        // check, so a bit set earlier can still be cleared.
        if (this.blankScreen) {
            return;
        }
        if (this.paused) {
            return;
        }
        keyCode = this.toKeyFlag(keyCode);
        this.removeKeyFlag(keyCode);
        if (this.consumeRelease(keyCode)) return;
    }

    /**
     * Game actions UP, LEFT, RIGHT, DOWN and FIRE map to bits 1, 8, 2, 4 and 16. Otherwise the soft keys
     * and keys '#', '*', '1', '3', '7' and '9' get bits from 32 up to 4096. Every flag is a single
     * bit, so several can be held at once.
     */
    public final int toKeyFlag(int keyCode) {
        // The game action is checked before the raw key code, so any key the device maps to a game
        // action gets that action's bit, not a soft-key or digit bit.
        int gameAction = this.getGameAction(keyCode);
        switch (gameAction) {
            case Canvas.UP: {
                return 1;
            }
            case Canvas.LEFT: {
                return 8;
            }
            case Canvas.RIGHT: {
                return 2;
            }
            case Canvas.DOWN: {
                return 4;
            }
            case Canvas.FIRE: {
                return 16;
            }
            default: {
                switch (keyCode) {
                    case -6: {
                        return 32;
                    }
                    case -7: {
                        return 64;
                    }
                    case Canvas.KEY_POUND: {
                        return 2048;
                    }
                    case Canvas.KEY_STAR: {
                        return 4096;
                    }
                    case Canvas.KEY_NUM1: {
                        return 128;
                    }
                    case Canvas.KEY_NUM3: {
                        return 256;
                    }
                    case Canvas.KEY_NUM7: {
                        return 512;
                    }
                    case Canvas.KEY_NUM9: {
                        return 1024;
                    }
                }
                break;
            }
        }
        // Keys with no mapping, such as '0', give 0, so adding or removing their flag leaves
        // heldKeys unchanged.
        return 0;
    }

    public void exit() {
        // Clears the static reference before asking the MIDlet to end the application.
        BaseGameCanvas.instance = null;
        this.midlet.endApp();
    }
}
