import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Menu;

/**
 * Starts the program in MicroEmulator's Headless mode and drives it as a player does: keys, menu
 * entries and form commands, each handled on the emulator's event thread.
 */
public class Program {
    public static I_Fighters start() throws Exception {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "I_Fighters" });
        I_Fighters app = (I_Fighters) MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 400 && app.canvas.state != 2; i++) {
            Thread.sleep(25);
        }
        settle();
        return app;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * Waits until the event thread has handled what is queued, and what that queued in turn.
     */
    public static void settle() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            display().getDisplay().callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            done.await();
        }
    }

    public static void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            display().keyPressed(code);
            display().keyReleased(code);
        }
        settle();
    }

    /**
     * Goes back to the top of the main menu, down to the entry, and fires.
     */
    public static void open(int entry) throws InterruptedException {
        if (Menu.currentScreen != 0) {
            keys(-5);
        }
        for (int i = Menu.selection; i > 0; i--) {
            keys(-1);
        }
        for (int i = 0; i < entry; i++) {
            keys(-2);
        }
        keys(-5);
    }

    public static void command(I_Fighters app, int type) throws InterruptedException {
        display().commandAction(new Command("", type, 0), app.form);
        settle();
    }

    public static Displayable current() {
        return display().getCurrent();
    }
}
