import javax.microedition.lcdui.Image;

/**
 * Pairs a numeric id with a name and an icon that starts as null.
 */
public final class ImageEntry
{
	public int id;
	public String name;
	public Image icon;

	public ImageEntry( FightersCanvas canvas, int id, String name )
	{
		this.id   = id;
		this.name = name;
		icon = null;
	}
}
