/**
 * List cell base holding a width and height; its constructor and setNext have empty bodies.
 */
public class Cell
{
	public int width;
	public int height;

	public Cell( FightersCanvas canvas ) { }

	public void setNext( Cell cell ) { }
}
