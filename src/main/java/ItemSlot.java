/**
 * Holds an id, label, value and an x, y position, all taken from the constructor's arguments.
 */
public final class ItemSlot
{
	public int id;
	public String label;
	public int value;
	public int x;
	public int y;
	
	public ItemSlot( FightersCanvas canvas, int id, String label, int value, int x, int y )
	{
		this.id = id;
		this.label = label;
		this.value = value;
		
		this.x = x;
		this.y = y;
	}
}
