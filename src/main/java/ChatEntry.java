/*
 * Stores one chat message with its kind, sender rank, name, text and a system flag, and turns its
 * millisecond timestamp into display text "[year.MM.dd HH:mm]" in the default time zone. colorOf
 * maps a message kind to an RGB colour for drawing.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class ChatEntry
{
	public int kind;
	public int rank;
	public String name;
	public String text;
	public boolean isSystem;
	public String timestamp;
	public int extra;

	public ChatEntry( FightersCanvas canvas, int kind, long timestamp, int rank, String name, String textMessage, boolean system )
	{
		this.kind = kind;
		this.rank = rank;
		this.name = name;
		this.text = textMessage;
		this.isSystem = system;
		// A sender with rank 0 or below and an empty name is shown under the fixed label
		// "Администрация".
		if( rank <= 0 && this.name.equals( "" ) )
			this.name = "Администрация";
		
		Date date = new Date();
		date.setTime( timestamp );
		Calendar calendar = Calendar.getInstance( TimeZone.getDefault() );
		calendar.setTime( date );
		
		int year  = calendar.get( Calendar.YEAR );
		// Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
		int month = calendar.get( Calendar.MONTH ) + 1;
		int day   = calendar.get( Calendar.DAY_OF_MONTH );
		int h     = calendar.get( Calendar.HOUR_OF_DAY );
		int m     = calendar.get( Calendar.MINUTE );
		
		StringBuffer buffer = new StringBuffer( 17 );
		buffer.append( '[' );
		buffer.append( year );
		buffer.append( '.' );
		// Each field below 10 gets a leading zero; minute 5 becomes "05".
		if( month < 10 ) buffer.append( '0' );
		buffer.append( month );
		buffer.append( '.' );
		if( day   < 10 ) buffer.append( '0' );
		buffer.append( day );
		buffer.append( ' ' );
		if( h     < 10 ) buffer.append( '0' );
		buffer.append( h );
		buffer.append( ':' );
		if( m     < 10 ) buffer.append( '0' );
		buffer.append( m );
		buffer.append( ']' );
		
		this.timestamp = buffer.toString();
	}

	public static int colorOf( byte kind )
	{
		// Kinds other than 0 to 3 stay white.
		int color = 0xFFFFFF;
		
		switch( kind )
		{
			case 3: color = 0xFFFF00; break;
			case 1: color = 0x00FF00; break;
			case 2: color = 0xFF0000; break;
			case 0: color = 0xFFFFFF; break;
		}
		
		return color;
	}
}
