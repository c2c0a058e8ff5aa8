/**
 * Hands out an array of cells one at a time through next() and totals the pixel height of those
 * shown, for a view that scrolls over them. shown counts cells returned so far and size caps it,
 * so itemAt and computeHeight only reach shown cells. computeHeight must run before scroll,
 * startScroll or isAtBottom, because they read contentHeight. scrollOffset stays between
 * viewHeight - contentHeight and 0. thumbOffset maps it onto the track left after topMargin,
 * headerHeight and footerHeight.
 */
public final class CellList
{
	public Cell items[];
	public int size;
	public int gap;

	public int shown;	
	public int contentHeight;

	public int reservedE;
	public int scrollOffset;
	public int reservedG;
	
	public int viewHeight;
	public int topMargin;
	public int headerHeight;
	public int footerHeight;
	public int thumbOffset;

	public CellList( FightersCanvas canvas, Cell items[] )
	{
		this.items = null;
		this.size = 0;
		this.gap = 0;

		this.shown = 0;	
		this.contentHeight = 0;

		this.reservedE = 0;
		this.scrollOffset = 0;
		this.reservedG = 0;
		
		this.viewHeight = 0;
		this.topMargin = 0;
		this.headerHeight = 0;
		this.footerHeight = 0;
		this.thumbOffset = 0;
			
		this.items = items;
		if( this.items != null )
			this.size = this.items.length;
	}

	public final boolean isAtEnd()
	{
		if( shown >= size )
			return true;
		return false;
	}

	public final Cell next()
	{
		Cell cell = null;
		if( items != null && items.length > 0 )
			if( shown >= size )
			{
				// Once every cell is out, each cell is chained to its successor and the last cell
				// is returned again; shown no longer grows.
				for( int i = 0; i < size - 1; i++ )
					items[ i ].setNext( items[ i + 1 ] );

				cell = items[ size - 1 ];
			}
			else
			{
				cell = items[ shown ];
				shown++;
			}
		return cell;
	}

	public final Cell itemAt( int i )
	{
		Cell cell = null;
		// Cells not yet returned by next() are unreachable here, even if the array holds them.
		if( i < 0 || i >= shown ) return null;

		if( items != null && size > 0 && i < size )
			cell = items[ i ];
		
		return cell;
	}

	public final int computeHeight()
	{
		if( items != null && items.length > 0 && shown > 0 )
		{
			// Reset only when some cell is shown; with none shown the previous total is returned
			// unchanged.
			contentHeight = 0;
			for( int i = 0; i < shown; i++ )
			{
				if( i > 0 )
					contentHeight += gap;
				
				contentHeight += items[ i ].height;
			}
		}
		return contentHeight;
	}

	public final boolean isAtBottom()
	{
		if( contentHeight <= viewHeight )
			return true;

		// The offset equals viewHeight - contentHeight exactly when the view is scrolled to its
		// lowest position.
		if( scrollOffset == viewHeight - contentHeight )
			return true;

		return false;
	}

	public final void startScroll( int d )
	{
		if( d > 0 )
		{
			// A positive d jumps to the bottom. Example: viewHeight 100, contentHeight 300, no
			// margins gives scrollOffset -200 and thumbOffset 200 * 100 / 200 = 100, the end of
			// the track.
			if( viewHeight - contentHeight < 0 )
			{
				scrollOffset = viewHeight - contentHeight;
				int diff = viewHeight - topMargin - headerHeight - footerHeight;
				thumbOffset = -scrollOffset * diff / ( contentHeight - viewHeight );
			}
			else
			{
				scrollOffset = 0;
				thumbOffset = 0;
			}
		}
		else if( d < 0 )
		{
			scrollOffset = 0;
			thumbOffset = 0;
		}
	}

	public final void scroll( int delta )
	{
		if( shown > 0 )
		{
			if( contentHeight > viewHeight )
			{
				// A positive delta moves the content up; the two clamps below keep the offset
				// within [viewHeight - contentHeight, 0].
				scrollOffset -= delta;
				
				if( scrollOffset > 0 )
					scrollOffset = 0;

				if( contentHeight + scrollOffset < viewHeight )
					scrollOffset = viewHeight - contentHeight;

				int d = viewHeight - topMargin - headerHeight - footerHeight;
				thumbOffset = -scrollOffset * d / ( contentHeight - viewHeight );
			}
			else
				if( scrollOffset != 0 )
				{
					scrollOffset = 0;
					thumbOffset = 0;
				}
		}
	}

	public final void setShown( int shown )
	{
		if( shown > 0 )
		{
			// Clamped to the array length, so size never exceeds items.length.
			if( shown > items.length )
				shown = items.length;
			
			this.size = shown;
			if( this.shown > this.size )
			{
				// Example: shown 5 cut to size 3 gives i = 2, so items 0..2 are chained to items
				// 2..4 and shown drops to 3.
				int i = this.shown - this.size;
				
				for( int j = 0; j < this.size; j++ )
					items[ j ].setNext( items[ j + i ] );

				this.shown = this.size;
			}
		}
	}
}
