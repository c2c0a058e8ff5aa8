/**
 * List cell for one player, holding id, name, online flag, rank and clan; score starts at 0. The
 * canvas is only passed on to Cell.
 */
public final class PlayerCell extends Cell
{
	public int id;
	public int rank;
	public String clan;
	public String name;
	public boolean online;
	public int score;
	
	public PlayerCell( FightersCanvas canvas, int id, String name, boolean online, int rank, String clan )
	{
		super( canvas );
		
		this.id = id;
		this.name = name;
		this.online = online;
		this.rank = rank;
		this.clan = clan;
		score = 0;
	}
}
