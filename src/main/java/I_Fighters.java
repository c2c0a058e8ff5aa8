/*
 * Runs the game as a MIDlet: the constructor shows a FightersCanvas and starts it, and LCDUI forms
 * are swapped in when the game needs text or numbers. Each show method builds a new form, records
 * a formType code and makes this object its listener. On OK, commandAction checks the input for
 * that code, writes accepted values into fields of the canvas and returns to the canvas in
 * full-screen mode with onFormClosed(true). A rejected OK leaves the form open. EXIT returns the
 * same way with onFormClosed(false). The chat form also builds a picker form of images; choosing
 * one appends its alt text to the chat input.
 */
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import com.creativenorth.base.CoreMidlet;

public class I_Fighters extends CoreMidlet implements CommandListener
{
	public Display display = null;
	public FightersCanvas canvas = null;
	
	public Form form;
	public Form pickerForm;
	public TextField inputField;
	public TextField secondField;
	public TextField thirdField;
	public StringItem mismatchItem;
	public ChoiceGroup choiceGroup;

	/**
	 * Receives the choiceGroup selection on OK for type 63; showFormCreateRoom replaces it with
	 * the caller's array, so the caller reads the result there.
	 */
	public boolean flags[] = new boolean[1];
	/**
	 * Code set by the last show method that takes a type; commandAction uses it to pick the check
	 * and the canvas field that receives the input.
	 */
	public int formType;
	/**
	 * Upper bound that commandAction checks for types 8 and 60.
	 */
	public int maxValue = 0;
	/**
	 * Bounds for the two fields of the money transfer form, checked for type 65.
	 */
	public int maxFirst = 0;
	public int maxSecond = 0;
	/**
	 * Stops the password mismatch warning from being appended more than once to the same form.
	 */
	public boolean mismatchShown = false;
	
	/**
	 * The canvas is shown and started here, so startApp and pauseApp have nothing to do.
	 */
	public I_Fighters() 
	{
		display = Display.getDisplay( this );
		canvas = new FightersCanvas( this );
		display.setCurrent( canvas );

		canvas.start();
	}

	public void startApp() {}
	public void pauseApp() {}
	
	/**
	 * quit stops the canvas before notifying the platform that the MIDlet is destroyed.
	 */
	public void destroyApp( boolean unconditional ) { quit(); }
	
	public void showForm( String title, String caption, int type, String okLabel, String backLabel )
	{
		formType = type;		
		display = Display.getDisplay( this );
		form = null;
		form = new Form( title );
		
		int len = 200;
		// Types 47, 46, 68 and every type of 1 or below allow 15 characters; all others allow 200.
		if(type == 47 || type == 46 || type == 68 || type <= 1)
			len = 15;

		int conType = TextField.ANY;
		// Types 1 and 47 mask the input; on OK commandAction also stores a string of stars of the
		// same length.
		if(type == 1 || type == 47)
			conType = TextField.PASSWORD;
		
		// caption is the initial text of the field, not its label.
		inputField = new TextField( "", caption, len, conType );
		form.append( inputField );
				
		form.addCommand( new Command( okLabel, Command.OK, 0 ) );
		form.addCommand( new Command( backLabel, Command.EXIT, 0 ) );
		form.setCommandListener( this );
		
		display.setCurrent( form );
	}
	
	public void showFormEnterInt( String title, int max, int type, String okLabel, String backLabel )
	{
		maxValue = max;
		formType = type;		
		display = Display.getDisplay( this );
		form = null;
		form = new Form( title );
		
		// Starts at 1, the smallest value types 8 and 60 accept.
		inputField = new TextField( "", "1", 10, TextField.NUMERIC );
		form.append( inputField );
		
		form.append( new StringItem( "", "Максимум " + max ) );
		
		form.addCommand( new Command( okLabel, Command.OK, 0 ) );
		form.addCommand( new Command( backLabel, Command.EXIT, 0 ) );
		form.setCommandListener( this );
		
		display.setCurrent( form );
	}
	

	public void showFormMoneyTrans( String title, int first, int second, int type, String okLabel, String backLabel )
	{
		maxFirst = first;
		maxSecond = second;
		formType = type;		
		display = Display.getDisplay( this );
		form = null;
		form = new Form( title );
		
		// Both fields start at 0; type 65 rejects the form when both stay 0.
		inputField = new TextField( "Игровые", "0", 10, TextField.NUMERIC );
		form.append( inputField );
		
		form.append( new StringItem( "", "Максимум " + first ) );
		
		secondField = new TextField( "Золотые", "0", 10, TextField.NUMERIC );
		form.append( secondField );
		
		form.append( new StringItem( "", "Максимум " + second ) );
		
		form.addCommand( new Command( okLabel,	  Command.OK,   0 ) );
		form.addCommand( new Command( backLabel, Command.EXIT, 0 ) );
		form.setCommandListener( this );
		
		display.setCurrent( form );
	}	
	

	public void showChatForm( String title, String caption, String okLabel, String backLabel, String groupLabel, Vector images, Vector imageNames, int type )
	{
		formType = type;
		
		display = Display.getDisplay( this );
		form = null;
		form = new Form( title );
		
		inputField = new TextField( "", caption, 200, TextField.ANY );
		form.append( inputField );
				
		form.addCommand( new Command( okLabel,    Command.OK,   0 ) );
		form.addCommand( new Command( backLabel,  Command.EXIT, 0 ) );
		// The HELP command opens the image picker form built below.
		form.addCommand( new Command( groupLabel, Command.HELP, 0 ) );
		form.setCommandListener( this );
		
		// picker form: selecting an image appends its alt text to the input field
		pickerForm = new Form( "" );
		// One listener serves both the picker form's EXIT command and the select command of every
		// image item.
		ChatListener chatListener = new ChatListener();
		pickerForm.addCommand( new Command( backLabel, Command.EXIT, 0 ) );
		pickerForm.setCommandListener( chatListener );

		// One command is shared by all image items; as each item's default command, it sends a
		// selection to chatListener.
		Command selectCommand = new Command( "", Command.OK, 0 );
		
		// The two vectors are read by the same index; imageNames must have at least as many
		// elements as images. Each name becomes its image's alt text.
		if(images != null && imageNames != null)
		{
			for (int i = 0; i < images.size(); ++i)
			{
				Image image = (Image)images.elementAt( i );
				String imageName = (String)imageNames.elementAt( i ); 

				ImageItem imageItem = new ImageItem( "", image, ImageItem.LAYOUT_LEFT, imageName, ImageItem.PLAIN );
				imageItem.setDefaultCommand( selectCommand );
				
				imageItem.setItemCommandListener( chatListener );
				pickerForm.append( imageItem );
			}
		}
		
		display.setCurrent( form );
	}


	/**
	 * No OK command is added and formType is left as it was, so only EXIT closes this form.
	 */
	public void showFormRead(String title, String caption, String backCaption)
	{
		display = Display.getDisplay(this);
		form = null;
		form = new Form(title);
		
		form.append(new StringItem("",caption));
		
		form.addCommand(new Command(backCaption, Command.EXIT, 0));
		form.setCommandListener(this);
		
		display.setCurrent(form);
	}


	public void showFormCreateRoom( String title, String name, String cap, boolean status[], int type, 
	String okLabel, String backLabel )
	{
		// The caller's array is kept, so the selection written on OK for type 63 lands in it.
		flags = status;
		formType = type;		
		display = Display.getDisplay( this );
		form = null;
		form = new Form( title );
		
		inputField = new TextField( name, "", 15, TextField.ANY ); 
		form.append( inputField );
		
		secondField = new TextField( "Пароль", "", 15, TextField.PASSWORD );
		form.append( secondField );

		// A MULTIPLE group lets its one option, cap, be ticked or cleared.
		choiceGroup = new ChoiceGroup( "", ChoiceGroup.MULTIPLE );
	
		choiceGroup.append( cap, null );
		form.append( choiceGroup );
	
		form.addCommand( new Command( okLabel, Command.OK, 0 ) );
		form.addCommand( new Command( backLabel, Command.EXIT, 0 ) );
		form.setCommandListener( this );
		
		display.setCurrent( form );
	}

	public void showFormChangePass( String title, int type, String okLabel, String backLabel )
	{
		// Reset so the mismatch warning can appear again on this new form.
		mismatchShown = false;
		formType = type;		
		display = Display.getDisplay( this );
		form = null;
		form = new Form( title );
		
		inputField = new TextField( "Старый пароль", "", 15, TextField.PASSWORD ); 
		form.append( inputField );
		
		secondField = new TextField( "Новый пароль", "", 15, TextField.PASSWORD );
		form.append( secondField );
	
		thirdField = new TextField( "Подтверждение пароля", "", 15, TextField.PASSWORD );
		form.append( thirdField );
	
		form.addCommand( new Command( okLabel,   Command.OK,   0 ) );
		form.addCommand( new Command( backLabel, Command.EXIT, 0 ) );
		form.setCommandListener( this );
		
		display.setCurrent( form );
	}

	public void showFormClanCreate( String title, int type, String okLabel, String backLabel )
	{
		formType = type;
		
		display = Display.getDisplay( this );
		form = null;
		form = new Form( title );
		
		// The code field takes at most 3 characters, the name 30 and the description 200.
		inputField  = new TextField( "Код"       , "",  3, TextField.ANY );
		secondField = new TextField( "Название"  , "", 30, TextField.ANY );
		thirdField  = new TextField( "Описание"  , "",200, TextField.ANY );

		form.append( inputField );
		form.append( secondField );
		form.append( thirdField );
				
		form.addCommand( new Command( okLabel,    Command.OK,    0 ) );
		form.addCommand( new Command( backLabel,  Command.EXIT,  0 ) );
		form.setCommandListener( this );
		
		display.setCurrent( form );
	}


	public void commandAction( Command cmd, Displayable d ) 
	{
		if( cmd.getCommandType() == Command.OK )
		{
			boolean ok = true;

			switch( formType ) 
			{
				// Stores the text and a star string of equal length; "abc" gives "***".
				case 47:    canvas.J_3  = inputField.getString();
							StringBuffer pass = new StringBuffer( canvas.J_3.length() );
								 for( int i = 0; i < canvas.J_3.length(); i++ ) 
										pass.append( '*' );
							canvas.K_3 = pass.toString();
				            break;

				case 0:     canvas.login = inputField.getString();
								break;

				case 1:     canvas.password = inputField.getString();
						    StringBuffer bfr = new StringBuffer( canvas.password.length() );
							    for( int i = 0; i < canvas.password.length(); i++ ) 
								    bfr.append( '*' );
							canvas.passwordStars = bfr.toString();
								break;

				case 8:
				// Input that fails to parse leaves i at 0, which is rejected. Only 1 to maxValue
				// is accepted; any other value resets the field to "1" and keeps the form open.
				case 60:	int i = 0;
							try { i = Integer.parseInt( inputField.getString() ); }
							catch( Exception ex ) {}
				
							if( i > 0 && i <= maxValue )
								canvas.moneyAmount = i;
							else
							{
								inputField.setString( "1" );
								ok = false;
							}
							break;

				case 46:    canvas.I_3 = inputField.getString();
								break;
				case 61:
				case 62:
				case 68:
				// Empty input keeps the form open; the break inside the block skips the rejection.
				case 14:    if( !inputField.getString().equals("") )
					{
						canvas.inputText = inputField.getString();
							break;
					}
							ok = false;
							break;
								
				case 63:    if( !inputField.getString().equals("") )
					{
						canvas.inputText = inputField.getString();
						canvas.secondText = secondField.getString();
						// Writes the state of each choice into flags, which must hold at least one
						// element.
						choiceGroup.getSelectedFlags( flags );
						break;
					}
							ok = false;
							break;
			
				case 64:    canvas.J_3 = inputField.getString();
							break;

				// Only the new password and its confirmation are compared. A mismatch keeps the
				// form open and appends the warning once.
				case 67:    if( !secondField.getString().equals( thirdField.getString() ) )
							{
								if( !mismatchShown )							
								{
									mismatchItem = new StringItem("","Новый пароль и подтверждение не совпадают");
									form.append(mismatchItem);
									mismatchShown = true;
								}

								ok = false;
								break;
							}
							canvas.inputText = inputField.getString();
							canvas.secondText = secondField.getString();
							break;

				// All three clan fields must be non-empty before any of them is stored.
				case 69:    if( !inputField.getString().equals("") && !secondField.getString().equals("") && !thirdField.getString().equals("") ) 
					{
						canvas.inputText = inputField.getString(); 
						canvas.secondText = secondField.getString();
						canvas.thirdText = thirdField.getString();
					}
							else ok = false;  
							break;
							
				case 34:    if( !inputField.getString().equals("") )
					{
						canvas.inputText = inputField.getString(); 
						// The canvas is switched to its next screen before the shared close path
						// below calls onFormClosed(true).
						canvas.showScreen( 101 ); 
					}
							else ok = false;
							break;

				case 35:    if( !inputField.getString().equals("") ) 
					{
						canvas.inputText = inputField.getString(); 
						canvas.showScreen( 102 );
					}
							else ok = false;
							break;

				case 49:    canvas.C_2 = inputField.getString();
							break;
				
				// A field that fails to parse counts as 0. Each field outside 0 to its maximum is
				// reset to "0". Example: a = 50 with maxFirst 40 resets the first field and
				// rejects. Both 0 is rejected with no reset.
				case 65:    int a = 0, b = 0;
							
							try { a = Integer.parseInt( inputField.getString() ); }
							catch( Exception ex ) {}
							try { b = Integer.parseInt( secondField.getString() ); }
							catch( Exception ex ) {}
							
							if( a < 0 || a > maxFirst )
							{
								inputField.setString( "0" );
								ok = false;
							}

							if( b < 0 || b > maxSecond )
							{
								secondField.setString( "0" );
								ok = false;
							}

							if( ok )
							{
								if( a == 0 && b == 0 )
									ok = false;
								else
								{
									canvas.moneyAmount = a;
									canvas.goldAmount = b;
								}
							}
							
							break;

				// Any other type stores the raw text without a check.
				default:	canvas.inputText = inputField.getString();
							break;
			}	

			// On success the canvas is restored full screen before onFormClosed(true); EXIT does the same but
			// passes false.
			if( ok )
			{
				display = Display.getDisplay( this );
				canvas.setFullScreenMode( true );
				display.setCurrent( canvas );
				// Detaching the listener stops this form from handling further commands after the
				// canvas is back.
				form.setCommandListener( null );
				canvas.onFormClosed( true );
			}
		}
		else if( cmd.getCommandType() == Command.EXIT )
		{
			// Returns to the canvas like a successful OK but reports false, and stores nothing.
			display = Display.getDisplay( this );
			canvas.setFullScreenMode( true );
			display.setCurrent( canvas );
			form.setCommandListener( null );
			canvas.onFormClosed( false );
		}
		else if( cmd.getCommandType() == Command.HELP )
		{
			// Only the chat form adds a HELP command, and pickerForm is built in showChatForm.
			display = Display.getDisplay( this );
			display.setCurrent( pickerForm );
		}
	}

	/**
	 * Handles the image picker form. Its EXIT command shows the chat form again. Choosing an image
	 * appends a space and the image's alt text to inputField, then shows the chat form.
	 */
	final class ChatListener implements CommandListener, ItemCommandListener
	{
		public final void commandAction(Command command, Displayable displayable)
		{
			if( command.getCommandType() == Command.EXIT )
			{
				display = Display.getDisplay( I_Fighters.this );
				display.setCurrent( form );
			}
		}

		public final void commandAction(Command command, Item item)
		{
			try
			{
				// If the appended text is longer than the field allows, setString throws; the
				// catch leaves the input unchanged, and the chat form is still shown.
				StringBuffer buffer = new StringBuffer( inputField.getString() );
				buffer.append( ' ' );
				buffer.append( ((ImageItem)item).getAltText() );
				inputField.setString( buffer.toString() );
			}
			catch( Exception ex ) {}
				
			display = Display.getDisplay( I_Fighters.this );
			display.setCurrent( form );
		}
	}

	public void quit()
	{
		// Stops the canvas before the MIDlet reports that it is destroyed.
		canvas.stop();
		notifyDestroyed();
	}
}
