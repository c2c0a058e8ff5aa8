/*
 * Records one log line with a kind, a code and text, and turns its millisecond timestamp into
 * display text with the same steps as ChatEntry. The timestamp is read in the device's default
 * time zone, so the hour shown follows that zone.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The timestamp is in milliseconds and is formatted in the default time zone as "[year.MM.dd
 * HH:mm]".
 */
public final class LogEntry
{
	public int kind;
	public int code;
	public String text;
	public String timestamp;

	public LogEntry( FightersCanvas canvas, int kind, long timestamp, int code, String text )
	{
		this.kind = kind;
		this.code = code;
		this.text = text;
		
		Date date = new Date();
		date.setTime( timestamp );
		// The default zone is used, so the same timestamp can read differently on devices set to
		// different zones.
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
		// Fields below 10 get a leading zero, so month 3 prints as "03" and the minute 7 as "07".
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
}
