/*
 * Runs the game's single canvas: start launches the engine thread and a 100 ms timer that
 * schedules UpdateTask, and the Menu statics decide which of three screens is drawn. onLoaded must
 * finish before drawing and key handling, since it creates the money and gold slots, the 30-cell
 * players list and Menu.top, and it ends by setting state 2. Fire opens a main-menu entry through
 * open. Each form's type number comes back as app.formType in onFormClosed, which then updates the
 * chat, the players, the balances, the password or the log.
 */
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseGameCanvas;
import unnamed.Game;
import unnamed.KeyHandler;
import unnamed.Menu;
import unnamed.PaintContext;
import unnamed.Request;
import unnamed.Response;

/**
 * The game canvas: the main menu with the status line and the chat (screen 0), the players list
 * (101) and the log (102). I_Fighters's forms write their input into the fields below and report
 * back through onFormClosed( ok ).
 */
public class FightersCanvas extends BaseGameCanvas implements KeyHandler
{
	/**
	 * Main-menu labels in the order open's switch numbers them: indexes 3 and 4 switch to the
	 * players (101) and log (102) screens, and the last one exits. drawLines also uses the count
	 * to place the chat under the menu.
	 */
	public static final String ENTRIES[] = { "Логин", "Пароль", "Чат", "Игроки", "Журнал", "Найти игрока",
		"Вызвать на бой", "Ставка", "Перевод", "Создать комнату", "Сменить пароль", "Создать клан", "Помощь", "Выход" };

	public static final String HELP = "Вверх, вниз (2, 8): выбор пункта\n"
		+ "Огонь (5) или левая софт-клавиша: открыть пункт\n"
		+ "Список игроков: вверх, вниз - прокрутка, влево, вправо (4, 6) - в начало, в конец\n"
		+ "Огонь в списке или журнале: назад в меню";

	// Login, password and its stars, then what the last form entered.
	public String login = "", C_2 = "", password = "", passwordStars = "", inputText = "", secondText = "", thirdText = "", I_3 = "", J_3 = "", K_3 = "";
	/**
	 * Amounts entered on the bet and transfer forms, which onFormClosed reads for form types 8 and
	 * 65.
	 */
	public int moneyAmount;
	public int goldAmount;

	public I_Fighters app;
	public Timer timer;
	public ItemSlot money;
	public ItemSlot gold;
	public Vector smileyIcons = new Vector();
	public Vector smileyNames = new Vector();
	public Vector chat = new Vector();
	public Vector log = new Vector();
	public CellList players;
	/**
	 * One flag per room option, handed to the room form, which sets element 0 for a closed room.
	 */
	public boolean roomFlags[] = new boolean[ 1 ];

	public FightersCanvas( I_Fighters midlet )
	{
		app = midlet;
		init( midlet );
		// Once this is set, Menu.isInputReady turns true and the engine starts passing key flags
		// to handleKey.
		Menu.keyHandler = this;
	}

	public void start()
	{
		startThread();
		timer = new Timer();
		// The first run comes after 100 ms, then one every 100 ms.
		timer.schedule( new UpdateTask( this ), 100, 100 );
	}

	public void stop()
	{
		running = false;
		// The null check covers stop being called before start, when no timer exists.
		if( timer != null )
			timer.cancel();
	}

	public void update()
	{
		// Skips repaints while a form covers the canvas.
		if( Game.visible )
			repaint();
	}

	public void onLoaded()
	{
		// The font height sizes the status rows, the slots' y and every player cell, so the rows
		// line up with consumeKey's scroll step.
		int h = Font.getDefaultFont().getHeight();
		setProgress( 10 );

		// The program ships no art, so each smiley's icon is a blank placeholder.
		String names[] = { ":)", ":(", ":D", ";)" };
		for( int i = 0; i < names.length; i++ )
		{
			ImageEntry smiley = new ImageEntry( this, i, names[ i ] );
			smiley.icon = Image.createImage( 16, 16 );
			smileyIcons.addElement( smiley.icon );
			smileyNames.addElement( smiley.name );
		}
		setProgress( 40 );

		money = new ItemSlot( this, 0, "Деньги", 1000, 4, 2 + h );
		gold = new ItemSlot( this, 1, "Золото", 50, 124, 2 + h );
		// Leaves room for two status rows, the login line at y 2 and the slots at 2 + h, plus
		// margins. With h = 16 the slots sit at 18 and the menu starts at 38.
		Menu.top = 6 + 2 * h;
		setProgress( 70 );

		// Thirty blank cells are made up front, and players.next reveals them one at a time as
		// players are found.
		PlayerCell cells[] = new PlayerCell[ 30 ];
		for( int i = 0; i < cells.length; i++ )
		{
			cells[ i ] = new PlayerCell( this, i, "", false, 0, "" );
			cells[ i ].height = h;
		}
		players = new CellList( this, cells );
		players.gap = 2;
		// The list fills the screen below the menu top with a 4-pixel margin: for h = 16 that is
		// 320 - 38 - 4 = 278.
		players.viewHeight = PaintContext.HEIGHT - Menu.top - 4;
		// the scrollbar thumb's length
		players.footerHeight = 20;
		showScreen( 0 );
		setProgress( 100 );
		// State 2 marks loading as done; Program.start waits for it before driving keys.
		state = 2;
	}

	public void showScreen( int screen )
	{
		Menu.currentScreen = screen;
		// Only screen 0 has menu items. The list and log screens get an empty array, so
		// getSelection returns -1 there and the menu draws nothing.
		Menu.show( screen, screen == 0 ? ENTRIES : new String[ 0 ] );
	}

	public void open( int entry )
	{
		switch( entry )
		{
			// The number after the text is the form type that comes back as app.formType in
			// onFormClosed. The login form is prefilled with the current login.
			case 0:  app.showForm( "Логин", login, 0, "OK", "Назад" ); break;
			case 1:  app.showForm( "Пароль", "", 1, "OK", "Назад" ); break;
			case 2:  app.showChatForm( "Чат", "", "OK", "Назад", "Смайлы", smileyIcons, smileyNames, 2 ); break;
			case 3:  showScreen( 101 ); break;
			case 4:  showScreen( 102 ); break;
			case 5:  app.showForm( "Найти игрока", "", 34, "Найти", "Назад" ); break;
			case 6:  app.showForm( "Вызвать на бой", "", 35, "Вызвать", "Назад" ); break;
			// The bet form gets the money balance as its cap; FormsTest shows an amount above it
			// being set back to 1.
			case 7:  app.showFormEnterInt( "Ставка", money.value, 8, "OK", "Назад" ); break;
			case 8:  app.showFormMoneyTrans( "Перевод", money.value, gold.value, 65, "OK", "Назад" ); break;
			case 9:  app.showFormCreateRoom( "Создать комнату", "Название", "Закрытая", roomFlags, 63, "Создать", "Назад" ); break;
			case 10: app.showFormChangePass( "Сменить пароль", 67, "OK", "Назад" ); break;
			case 11: app.showFormClanCreate( "Создать клан", 69, "Создать", "Назад" ); break;
			case 12: app.showFormRead( "Помощь", HELP, "Назад" ); break;
			case 13: exit(); break;
		}
	}

	/**
	 * A form came back; on ok, applies the result of the form type that was shown.
	 */
	public void onFormClosed( boolean ok )
	{
		// Back leaves every field as it was.
		if( !ok )
			return;

		long now = System.currentTimeMillis();
		switch( app.formType )
		{
			case 2:     chat.addElement( new ChatEntry( this, 0, now, 1, login, inputText, false ) );
						break;

			// Each find reveals the next cell. Once all 30 are shown, next keeps returning the
			// last cell (as PlayersTest shows), so later finds rename it. computeHeight then
			// refreshes the content height that the scrollbar and isAtBottom use.
			case 34:    PlayerCell cell = (PlayerCell)players.next();
						cell.name = inputText;
						cell.online = true;
						players.computeHeight();
						break;

			case 35:    addLog( 3, "Вызов на бой: " + inputText );
						break;

			case 8:     addLog( 3, "Ставка: " + moneyAmount );
						break;

			// The transfer form has already kept each amount within its balance and refused zero
			// amounts.
			case 65:    money.value -= moneyAmount;
						gold.value -= goldAmount;
						addLog( 1, "Перевод: " + moneyAmount + " денег, " + goldAmount + " золота" );
						break;

			case 63:    addLog( 1, "Комната " + inputText + ( roomFlags[ 0 ] ? ", закрытая" : "" )
							+ ( secondText.length() > 0 ? ", с паролем" : "" ) );
						break;

			// The old password must match. The stars string gets one '*' per character of the new
			// password, so 'new' gives '***'.
			case 67:    if( inputText.equals( password ) )
						{
							password = secondText;
							StringBuffer stars = new StringBuffer( password.length() );
							for( int i = 0; i < password.length(); i++ )
								stars.append( '*' );
							passwordStars = stars.toString();
							addLog( 1, "Пароль изменён" );
						}
						else
							addLog( 2, "Неверный старый пароль" );
						break;

			case 69:    addLog( 1, "Клан [" + inputText + "] " + secondText + ": " + thirdText );
						break;
		}
	}

	public void addLog( int kind, String text )
	{
		// Stamps each entry with the current form type, so a log line records which form produced
		// it. Kind picks the color through ChatEntry.colorOf: 1 is green, 2 red and 3 yellow.
		log.addElement( new LogEntry( this, kind, System.currentTimeMillis(), app.formType, text ) );
	}

	public boolean handleKey( int flag )
	{
		// fire or the left soft key
		if( flag != 16 && flag != 32 )
			return false;

		// On the main menu, fire opens the selected entry; on the players or log screen it returns
		// to the menu.
		if( Menu.currentScreen == 0 )
			open( Menu.getSelection() );
		else
			showScreen( 0 );
		return true;
	}

	public void afterKey( int flag )
	{
		repaint();
	}

	/**
	 * On the players list, up and down scroll a row, left and right jump to the top and the bottom.
	 */
	public boolean consumeKey( int flag )
	{
		if( Menu.currentScreen != 101 )
			return false;

		// One step equals a cell's height plus the gap, since every cell was given the font
		// height.
		int row = Font.getDefaultFont().getHeight() + players.gap;
		switch( flag )
		{
			case 1: players.scroll( -row ); return true;
			case 4: players.scroll( row ); return true;
			case 8: players.startScroll( -1 ); return true;
			case 2: players.startScroll( 1 ); return true;
		}
		return false;
	}

	public void drawAt( int x, int y, int anchor )
	{
		paintContext.graphics.setColor( 0xFFFF00 );
		paintContext.graphics.drawString( ">", x, y, anchor );
	}

	public void renderFrame( PaintContext context, int frame )
	{
		Graphics g = context.graphics;
		g.setColor( 0xFFFFFF );
		g.drawString( "Логин: " + login + "  Пароль: " + passwordStars, 4, 2, Graphics.TOP | Graphics.LEFT );
		drawSlot( g, money );
		drawSlot( g, gold );

		// Screen 0 puts the chat under the last menu item. The log fills from the menu top,
		// because its screen has no items.
		if( Menu.currentScreen == 0 )
			drawLines( g, chat, Menu.top + ENTRIES.length * g.getFont().getHeight() + 4 );
		else if( Menu.currentScreen == 102 )
			drawLines( g, log, Menu.top );
		else if( Menu.currentScreen == 101 )
			drawPlayers( g );
	}

	public void drawSlot( Graphics g, ItemSlot slot )
	{
		g.setColor( 0xFFFFFF );
		g.drawString( slot.label + ": " + slot.value, slot.x, slot.y, Graphics.TOP | Graphics.LEFT );
	}

	/**
	 * Draws the last entries that fit between top and the bottom of the screen, the newest last,
	 * each broken at spaces into rows that fit the screen's width.
	 */
	public void drawLines( Graphics g, Vector entries, int top )
	{
		Font font = g.getFont();
		int h = font.getHeight();
		// Number of rows that fit: with top 38 and h 16, (320 - 38) / 16 = 17.
		int max = ( PaintContext.HEIGHT - top ) / h;
		Vector rows = new Vector();
		Vector colors = new Vector();
		// Walks back from the newest entry and stops once enough rows are collected, so older
		// entries are never wrapped.
		for( int i = entries.size() - 1; i >= 0 && rows.size() < max; i-- )
		{
			String text;
			int color;
			if( entries.elementAt( i ) instanceof ChatEntry )
			{
				ChatEntry message = (ChatEntry)entries.elementAt( i );
				color = ChatEntry.colorOf( (byte)message.kind );
				text = message.timestamp + " " + message.name + ": " + message.text;
			}
			else
			{
				LogEntry entry = (LogEntry)entries.elementAt( i );
				color = ChatEntry.colorOf( (byte)entry.kind );
				text = entry.timestamp + " " + entry.text;
			}

			// This entry's rows go before those of the newer entries; a word wider than a row stays whole.
			int at = 0;
			int start = 0;
			while( start < text.length() )
			{
				int end = text.length();
				// Shrinks end to the last space before it until the piece fits within 236 pixels.
				// A piece with no space after start is kept even when it is too wide.
				while( font.stringWidth( text.substring( start, end ) ) > PaintContext.WIDTH - 4 )
				{
					int space = text.lastIndexOf( ' ', end - 1 );
					if( space <= start )
						break;
					end = space;
				}
				rows.insertElementAt( text.substring( start, end ), at );
				colors.insertElementAt( new Integer( color ), at++ );
				// Skips the spaces at the break, so the next row starts on a word.
				for( start = end; start < text.length() && text.charAt( start ) == ' '; start++ );
			}
		}

		// The oldest entry taken may have added more rows than fit, and dropping the first rows
		// cuts off its top. For example, with max 5, a newest entry of 2 rows and an older one of
		// 4 rows give 6 rows, so first = 1.
		int first = Math.max( 0, rows.size() - max );
		for( int i = first; i < rows.size(); i++ )
		{
			g.setColor( ( (Integer)colors.elementAt( i ) ).intValue() );
			g.drawString( (String)rows.elementAt( i ), 2, top + ( i - first ) * h, Graphics.TOP | Graphics.LEFT );
		}
	}

	/**
	 * The shown players at the list's offset, the scrollbar thumb at thumbOffset, and an arrow at
	 * the top or the bottom while rows are hidden there.
	 */
	public void drawPlayers( Graphics g )
	{
		int top = Menu.top;
		// Clips to the list area, so rows scrolled above or below it don't draw over the status
		// lines.
		g.setClip( 0, top, PaintContext.WIDTH, players.viewHeight );
		// scrollOffset is zero or negative; it moves the rows up as the list scrolls down.
		int y = top + players.scrollOffset;
		for( int i = 0; i < players.shown; i++ )
		{
			PlayerCell cell = (PlayerCell)players.itemAt( i );
			if( cell.online )
			{
				g.setColor( 0x00FF00 );
				// A 6-pixel dot centred on the row's middle marks an online player.
				g.fillArc( 4, y + cell.height / 2 - 3, 6, 6, 0, 360 );
			}
			g.setColor( 0xFFFFFF );
			g.drawString( cell.name + ( cell.clan.length() > 0 ? " [" + cell.clan + "]" : "" ), 14, y, Graphics.TOP | Graphics.LEFT );
			y += cell.height + players.gap;
		}
		// Restores the full clip before the scrollbar and arrows, which lie on the list's edges.
		g.setClip( 0, 0, PaintContext.WIDTH, PaintContext.HEIGHT );

		// The track and thumb appear only when the rows are taller than the view.
		if( players.contentHeight > players.viewHeight )
		{
			g.setColor( 0x808080 );
			g.drawLine( 235, top, 235, top + players.viewHeight );
			g.setColor( 0xFFFFFF );
			g.fillRect( 233, top + players.thumbOffset, 5, players.footerHeight );
		}
		// fillTriangleDown widens downwards from its tip, so it points up; fillTriangleUp points down.
		g.setColor( 0xFFFF00 );
		if( players.scrollOffset < 0 )
			fillTriangleDown( g, 224, top, 5 );
		if( !players.isAtBottom() )
			fillTriangleUp( g, 224, top + players.viewHeight - 1, 5 );
	}

	public Image getBackgroundImage()
	{
		return null;
	}

	// Runs on the event thread, where serviceRepaints would wait for itself.
	public void updateScreen()
	{
		repaint();
	}

	public Response read( int id, Request request )
	{
		return null;
	}

	public boolean processKeyAction()
	{
		return false;
	}

	public boolean consumeRelease( int flag )
	{
		return false;
	}

	public boolean handleEditChar( int letter )
	{
		return false;
	}
}
