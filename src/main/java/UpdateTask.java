/*
 * Timer task that calls update() on its canvas each time the timer runs it.
 */
import java.util.TimerTask;

public final class UpdateTask extends TimerTask
{
	public FightersCanvas canvas = null;

	public UpdateTask( FightersCanvas canvas )
	{	
		this.canvas = canvas; 
	}

	public final void run()
	{
		canvas.update();
	}
}
