package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Background {
    /**
     * Draws the game's background image, or clears the screen to black when it has none.
     */
    public static void draw(Graphics graphics) {
        Image image = BaseGameCanvas.instance.getBackgroundImage();
        if (image != null) {
            graphics.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
            return;
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, PaintContext.WIDTH, PaintContext.HEIGHT);
    }
}
