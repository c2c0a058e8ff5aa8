/*
 * Drives one shared program, started once in @BeforeClass. The tests check the start-up state, how
 * keys move the menu selection and set the held-key bits, and that a form over the canvas pauses
 * it and blocks menu keys until the form closes. The selection is recorded before any test moves
 * it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BaseGameCanvas;
import unnamed.Game;
import unnamed.Menu;

public class EngineTest {
    static I_Fighters app;
    static int selectionAtStart;

    @BeforeClass
    public static void start() throws Exception {
        app = Program.start();
        selectionAtStart = Menu.getSelection();
    }

    @Test
    public void startLoadsIntoTheMainMenu() {
        // State 2 is what onLoaded sets when loading finishes.
        assertEquals(2, app.canvas.state);
        assertSame(app.canvas, Program.current());
        assertEquals(0, Menu.currentScreen);
        assertEquals("Логин", Menu.items[0]);
        assertEquals("Выход", Menu.items[Menu.items.length - 1]);
        assertEquals(0, selectionAtStart);
    }

    @Test
    public void keysAreFoldedIntoFlagsThatMoveTheMenu() throws Exception {
        Program.open(0);
        // EXIT closes the login form without changes and returns to the menu with selection 0.
        Program.command(app, javax.microedition.lcdui.Command.EXIT);
        // Digit 8 and the down key (-2) each move the selection down one, taking it from 0 to 3.
        Program.keys('8', '8', -2);
        assertEquals(3, Menu.selection);
        Program.keys('2', -1);
        assertEquals(1, Menu.selection);
        // 0 is not a menu key, so nothing moves.
        Program.keys('0');
        assertEquals(1, Menu.selection);

        Field held = BaseGameCanvas.class.getDeclaredField("heldKeys");
        held.setAccessible(true);
        Program.display().keyPressed('8');
        Program.settle();
        // While '8' is held, heldKeys carries the down flag 4; releasing the key clears it.
        assertEquals(4, held.getInt(app.canvas));
        Program.display().keyReleased('8');
        Program.settle();
        assertEquals(0, held.getInt(app.canvas));
    }

    @Test
    public void aFormOverTheCanvasPausesItUntilItComesBack() throws Exception {
        Program.open(1);
        assertSame(app.form, Program.current());
        assertTrue(app.canvas.paused);
        assertFalse(Game.visible);
        // The engine keeps the hidden menu's selection, and keys sent while the form is current
        // don't move it.
        assertEquals(1, Menu.pausedSelection);
        Program.keys(-2);
        assertEquals(1, Menu.selection);

        Program.command(app, javax.microedition.lcdui.Command.EXIT);
        assertSame(app.canvas, Program.current());
        assertFalse(app.canvas.paused);
        assertTrue(Game.visible);
        Program.keys(-2);
        assertEquals(2, Menu.selection);
    }
}
