package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * A call the player can place with '#' while callPending is set.
 */
public class CallHandler {
    public static boolean callPending;
    public static String number = "";

    public static void placeCall() {
        try {
            BaseGameCanvas.instance.midlet.platformRequest("tel:" + CallHandler.number);
        }
        catch (ConnectionNotFoundException exception) {
            exception.printStackTrace();
        }
    }
}
