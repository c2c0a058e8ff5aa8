/*
 * Checks the players list. Through the program, 22 found players fill the list and the keys scroll
 * it. Directly on CellList, items are revealed one at a time, and scrolling stays between top and
 * bottom while the thumb follows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import unnamed.Menu;

public class PlayersTest {
    @Test
    public void foundPlayersFillTheListThatTheKeysScroll() throws Exception {
        I_Fighters app = Program.start();
        // Each find goes through the main menu's find entry and ends on the players screen.
        for (int i = 0; i < 22; i++) {
            Program.open(5);
            app.inputField.setString("player" + i);
            Program.command(app, Command.OK);
            assertEquals(101, Menu.currentScreen);
        }
        CellList list = app.canvas.players;
        assertEquals(22, list.shown);
        assertEquals("player0", ((PlayerCell) list.itemAt(0)).name);
        assertEquals("player21", ((PlayerCell) list.itemAt(21)).name);
        // bottom is the lowest scroll offset, which turns negative once 22 rows outgrow the view.
        int bottom = list.viewHeight - list.contentHeight;
        assertTrue(bottom < 0);

        // Down scrolls one row, which is less than the whole excess.
        Program.keys(-2);
        assertTrue(list.scrollOffset < 0 && list.scrollOffset > bottom);
        // Two ups come back to the top and stop there.
        Program.keys(-1, -1);
        assertEquals(0, list.scrollOffset);
        // Right jumps to the bottom and left back to the top; down at the bottom changes nothing.
        Program.keys(-4);
        assertEquals(bottom, list.scrollOffset);
        assertTrue(list.isAtBottom());
        Program.keys(-2);
        assertEquals(bottom, list.scrollOffset);
        Program.keys(-3);
        assertEquals(0, list.scrollOffset);
    }

    static CellList list(int count, int height) {
        Cell cells[] = new Cell[count];
        for (int i = 0; i < count; i++) {
            // These cells only need a height, as they are never drawn.
            cells[i] = new PlayerCell(null, i, "", false, 0, "");
            cells[i].height = height;
        }
        return new CellList(null, cells);
    }

    @Test
    public void theListShowsItsItemsInTurn() {
        CellList list = list(3, 20);
        list.gap = 4;
        // Nothing is shown yet, so the content is 0 high and itemAt finds nothing.
        assertEquals(0, list.computeHeight());
        assertNull(list.itemAt(0));
        list.next();
        list.next();
        // Past the last item, next keeps returning it.
        assertSame(list.items[2], list.next());
        assertSame(list.items[2], list.next());
        assertNull(list.itemAt(-1));
        // Three 20-pixel rows with two 4-pixel gaps give 60 + 8 = 68.
        assertEquals(68, list.computeHeight());

        // setShown trims the list to the given count, which counts as reaching its end.
        list.setShown(2);
        assertEquals(2, list.size);
        assertEquals(2, list.shown);
        assertTrue(list.isAtEnd());
    }

    @Test
    public void scrollingStaysWithinTheContentAndMovesTheThumb() {
        CellList list = list(3, 100);
        list.viewHeight = 100;
        list.topMargin = 10;
        list.headerHeight = 10;
        list.footerHeight = 20;
        // With nothing shown, nothing lies below the view.
        assertTrue(list.isAtBottom());
        list.next();
        list.next();
        list.next();
        list.computeHeight();
        assertFalse(list.isAtBottom());

        // A positive step moves the offset negative. Half of the 200-pixel range puts the thumb at
        // 30, half of its 60-pixel travel.
        list.scroll(100);
        assertEquals(-100, list.scrollOffset);
        assertEquals(30, list.thumbOffset);
        // Overshooting clamps at the bottom (offset -200, thumb 60); overshooting upwards clamps
        // at 0.
        list.scroll(500);
        assertEquals(-200, list.scrollOffset);
        assertEquals(60, list.thumbOffset);
        assertTrue(list.isAtBottom());
        list.scroll(-500);
        assertEquals(0, list.scrollOffset);

        // startScroll jumps to the bottom for a positive direction, stays put for 0 and goes to
        // the top for a negative one.
        list.startScroll(1);
        assertEquals(-200, list.scrollOffset);
        assertEquals(60, list.thumbOffset);
        list.startScroll(0);
        assertEquals(-200, list.scrollOffset);
        list.startScroll(-1);
        assertEquals(0, list.scrollOffset);
        assertEquals(0, list.thumbOffset);
    }
}
