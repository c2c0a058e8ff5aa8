import java.util.TimerTask;

/**
 * Runs on the Timer's thread, not the UI event thread.
 */
public final class UpdateTask extends TimerTask
{
	public c canvas = null;

	public UpdateTask( c canvas )
	{	
		this.canvas = canvas; 
	}

	public final void run()
	{
		canvas.d();
	}
}
