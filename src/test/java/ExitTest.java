/*
 * Walks the menu down to its last entry and fires it. It then checks that exit stops the game
 * thread, clears the engine's canvas instance and cancels the timer.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import unnamed.BaseGameCanvas;

public class ExitTest {
    @Test
    public void exitFromTheMenuEndsTheProgram() throws Exception {
        I_Fighters app = Program.start();
        for (int i = 0; i < 13; i++) {
            Program.keys(-2);
        }
        // the emulator stops handling events once the MIDlet is destroyed, so no settle here
        Program.display().keyPressed(-5);
        // Polls up to 100 times at 20 ms for the thread to stop.
        for (int i = 0; i < 100 && app.canvas.running; i++) {
            Thread.sleep(20);
        }
        assertFalse(app.canvas.running);
        assertNull(BaseGameCanvas.instance);
        try {
            // A cancelled java.util.Timer refuses new tasks with IllegalStateException.
            app.canvas.timer.schedule(new UpdateTask(app.canvas), 1);
            fail("the timer still runs");
        } catch (IllegalStateException expected) {
        }
    }
}
