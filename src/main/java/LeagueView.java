/*
 * Draws a division's table of teams, a team's scrolling player roster with the selected player's
 * details, and boxed menu options. The constructor loads label, header and position strings and
 * pre-wrapped info texts from resources, and the drawing code reads them by fixed index.
 * drawLeagueRows walks a division's teams through the shared counter game.rowIndex and passes
 * highlighted rows to the GameScreen selector through its drawY field. The static box helpers load
 * tile images on first use into static fields that drawDitheredRect also reads, so a drawBoxStyled
 * call must come first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LeagueView {
    GameSettings game;
    GameState2 league;
	GameScreen selector;
    
    Image tableImage;
    
    Team team;
    byte topPlayer;
    /**
     * Player rows of the current team: columns 0 and 1 index homeNames and awayNames, 2 indexes
     * positionCodes, 4 selects a label suffix, and 5 is the number shown and used in ranking.
     */
    byte[][] teamData;
    int playerCount;
    
    /**
     * Computed once, on the first drawTeamData call; -1 means not yet computed.
     */
    int teamPanelWidth = -1;
    byte alternateColumn;
    
    public Image starsFilled;
    public Image starsEmpty;

    public String hdrPlayer;

    public String hdrRank;

	public String positionCodes;

    /**
     * One wrapped line list per line of playerInfoAction.txt; drawTeamData shows the entry chosen
     * by infoIndex.
     */
    StringList[] infoTexts;
	int infoIndex = 0;
    
    /**
     * Lines of extGameUtil.txt, read by fixed index from 0 to 17, so the file needs at least 18
     * lines.
     */
    String[] labels;
	
	/**
	 * Each drawLeagueRows call adds frameStep, and the step flips sign on reaching 15 or 0: from 0
	 * the counter climbs to 15 over 15 calls, then falls back over the next 15. The ±1 step nudges
	 * the two table images one pixel in opposite directions.
	 */
	int frameCounter = 0;
	int frameLimit = 15;
	int frameStep = 1;
	
	/**
	 * Non-header rows whose team price is above this get a dark grey background; at -1, any price
	 * of 0 or more qualifies.
	 */
	int cutoffBalance = -1;
	
	/**
	 * When true, the first five rows of division 0 also get the grey background.
	 */
	boolean showAll = false;
	
	/**
	 * Division in which the selIdx highlight applies; -1 matches no division index.
	 */
	int selectedTeam = -1;
    
    /** Creates a new instance of LeagueView */
    public LeagueView( GameSettings g, GameState2 l, int[] unused, Image tableImage, GameScreen selector ) {
        LoadingScreen.lastMethod = "gameUtil";
        
		StringList lines = GraphicsUtil.loadLines( "/commonFiles/extGameUtil.txt", this );
		labels = new String[ lines.length() ];
		
		for( int i = 0; i < labels.length; i++ ) {
			labels[ i ] = lines.get( i );
		}		
        
        league = l;
        game = g;
		this.selector = selector;
        
		lines = GraphicsUtil.loadLines( "/commonFiles/gameUtil.txt", this );
		hdrPlayer = lines.get( 0 );
		lines.get( 1 );
		hdrRank = lines.get( 2 );
		lines.get( 3 );
		lines.get( 4 );
		lines.get( 5 );
		lines.get( 6 );
		lines.get( 7 );
		lines.get( 8 );
		lines.get( 9 );
		lines.get( 10 );
		lines.get( 11 );
		positionCodes = lines.get( 12 );
        starsFilled = ImageLoader.loadImage( "/gameRunning/starrating.png" );
        starsEmpty = ImageLoader.loadImage( "/gameRunning/starrating1.png" );
        
        this.tableImage = tableImage;
        
		lines = GraphicsUtil.loadLines( "/commonFiles/playerInfoAction.txt", this );
		
		infoTexts = new StringList[ lines.length() ];
		
		for( int i = 0; i < infoTexts.length; i++ ) {
			// Each line is wrapped once here to sixteen twentieths of the screen width (192 px on
			// a 240 px screen).
			infoTexts[ i ] = GraphicsUtil.wrapText( g.font, lines.get( i ), ( g.screenWidth / 20 ) * 16 );
		}
    }
    
    public final int drawLeague( Graphics graphics, int x, int y, BitmapFont bitmapFont, BitmapFont bitmapFont2, int len, int division, int selectedRow, int start, int[] color, boolean header ) {
        LoadingScreen.lastMethod = "drawLeague";
        // A selector index of -1 matches no row, because the row counter starts at start and only
        // counts up.
        return drawLeagueRows( graphics, x, y, bitmapFont, bitmapFont2, len, division, selectedRow, start, color, header, -1 );
    }
    
    public final int drawLeagueRows( Graphics g0, int x, int y, BitmapFont bitmapFont, BitmapFont bitmapFont2, int len, int division, int selectedRow, int start, int[] color, boolean header, int selIdx ) {
        LoadingScreen.lastMethod = "drawLeague";
        
        int desty = 0;
		
		frameCounter += frameStep;
		
		if ( ( frameCounter == frameLimit ) || ( frameCounter == 0 ) ) {
			frameStep *= -1;
		}
        
        // Resets the shared static panel bounds that drawRowLine and drawTeamData also use.
        panelX = 5;
        panelRowWidth = 230;

        g0.setColor( color[ 1 ] );
        
        // The box runs from x to 18x and is tall enough for len rows, the column header line and
        // the table image.
        drawBlueBox( g0, x, y, x * 2 * 9, 1 + bitmapFont2.lineHeight * len + 1 + tableImage.getHeight() + bitmapFont2.lineHeight );
        
        y -= game.font.lineHeight / 2;
        
        bitmapFont.drawStringHeight( g0, game.screenWidth / 2, y + game.font.lineHeight / 2, league.financeData.leagues[ division ].leagueName, 1, 3 );
        
        // One copy of the image is anchored top-right at the box's right edge. A copy rotated 180
        // degrees is anchored top-left at 2x.
        g0.drawImage( tableImage, x * 2 * 9 - frameStep, y, 24 );
        g0.drawRegion( tableImage, 0, 0, tableImage.getWidth(), tableImage.getHeight(), Sprite.TRANS_ROT180, x * 1 * 2 + frameStep, y, 20 );
        
        y += tableImage.getHeight();
		
		// Header mode bumps the shared fadeTimer once per call. (fadeTimer / 60) % 4 is 0 in one
		// of every four 60-tick spans, so stars replace the two rating columns for ticks 0 to 59,
		// and the ratings show from 60 to 239.
		if ( header ) {
			game.fadeTimer++;
			
			bitmapFont2.drawString( g0, x + 1, y, labels[ 0 ], 0, 0 );
			
			if ( ( ( game.fadeTimer / 60 ) % 4 ) != 0 ) {
				bitmapFont2.drawString( g0, ( -1 + ( x * 2 * 9 ) ), y, labels[ 1 ], 2, 0 );
				bitmapFont2.drawString( g0, ( ( -1 + ( x * 2 * 9 ) ) - bitmapFont2.measureWidth( labels[ 1 ] + "  " ) ), y, labels[ 2 ], 2, 0 );
			}
			
			y += bitmapFont2.lineHeight;
		} else {
			// Non-header mode draws column separators at 11x and just left of the labels[3]
			// column, tall enough for the header and len rows.
			g0.setColor( 0xFFFFFF );
			g0.drawLine( panelX, y, panelX + panelRowWidth, y );
			g0.drawLine( ( x * 11 ) - 1, y, ( x * 11 ) - 1, y + 1 + ( bitmapFont2.lineHeight * ( len + 1 ) ) );
			g0.drawLine( ( ( x * 2 * 9 ) - bitmapFont2.measureWidth( labels[ 3 ] ) - 1 ), y, ( ( -1 + ( x * 2 * 9 ) ) - bitmapFont2.measureWidth( labels[ 3 ] ) ), y + 1 + ( bitmapFont2.lineHeight * ( len + 1 ) ) );		
			
			bitmapFont2.drawString( g0, x + 1, y, labels[ 4 ], 0, 0 );
			bitmapFont2.drawString( g0, x * 2 * 9, y, labels[ 3 ], 2, 0 );
			bitmapFont2.drawString( g0, x * 11, y, labels[ 5 ], 0, 0 );
			y += bitmapFont2.lineHeight;
		}

        // the row counter lives in the shared game settings
        for( game.rowIndex = start; ( game.rowIndex < len + start ) && ( game.rowIndex < league.financeData.leagues[ division ].teams.length ); game.rowIndex++ ) {
			// Grey background for non-header rows priced above cutoffBalance, or for the first
			// five rows of division 0 when showAll is set; the separators are redrawn over it.
			if (
				( ( !header ) && ( league.financeData.leagues[ division ].teams[ game.rowIndex ].price > cutoffBalance ) )
				||
				( ( showAll ) && ( division == 0 ) && ( game.rowIndex < 5 ) )
			) {	
				g0.setColor( 0x444444 );
				g0.fillRect( panelX, y, panelRowWidth, game.font.lineHeight );
				
				g0.setColor( 0xFFFFFF );
				g0.drawLine( ( ( x * 2 * 9 ) - bitmapFont2.measureWidth( labels[ 3 ] ) - 1 ), y, ( ( -1 + ( x * 2 * 9 ) ) - bitmapFont2.measureWidth( labels[ 3 ] ) ), y + bitmapFont2.lineHeight );
				g0.drawLine( ( x * 11 ) - 1, y, ( x * 11 ) - 1, y + bitmapFont2.lineHeight );
			}
			
			// The selIdx row in division selectedTeam is clipped and gets the selector's highlight
			// image, unless it is also selectedRow, in which case the selector's star strip is
			// drawn. Other rows alternate color[0] and color[1] by row parity.
			if ( ( game.rowIndex == selIdx ) && ( selectedRow != game.rowIndex ) && ( division == selectedTeam ) ) {
				g0.setColor( 0x938B07 );
				
				selector.drawY = y;
				g0.setClip( panelX, y, panelRowWidth, game.font.lineHeight );
                g0.drawImage( selector.highlightImage, 0, y + game.font.lineHeight + 3, 36 );
			} else if ( ( game.rowIndex == selIdx ) && ( selectedRow == game.rowIndex ) && ( division == selectedTeam ) ) {
				g0.setColor( 0xE5D806 );
				
				selector.drawY = y;	
				selector.drawStarStrip( g0, panelX, panelRowWidth );
			} else if ( selectedRow != game.rowIndex ) {
				g0.setColor( color[ game.rowIndex % 2 ] );
			} else if ( selectedRow == game.rowIndex ) {
				g0.setColor( 0x4D7339 );
			}
			
			// The selected row gets a two-tone fill, lighter above and darker in the lower half,
			// with the column separators redrawn over it.
			if ( selectedRow == game.rowIndex ) {
				g0.setColor( 0xC3BF5A );
				g0.fillRect( panelX, y, panelRowWidth, game.font.lineHeight );
				
				g0.setColor( 0xB9820F );
				g0.fillRect( panelX, y + ( game.font.lineHeight / 2 ), panelRowWidth, game.font.lineHeight / 2 );
			
                g0.setColor( 0xFFFFFF );
                g0.drawLine( ( x * 11 ) - 1, y, ( x * 11 ) - 1, y + bitmapFont2.lineHeight );
                g0.drawLine( ( ( x * 2 * 9 ) - bitmapFont2.measureWidth( labels[ 3 ] ) - 1 ), y, ( ( -1 + ( x * 2 * 9 ) ) - bitmapFont2.measureWidth( labels[ 3 ] ) ), y + bitmapFont2.lineHeight );
			}
            
            g0.setColor( 0xFFFFFF );
			
			if ( !header ) {
				g0.drawLine( panelX, y, panelX + panelRowWidth, y );
			} else {
				// In header mode the boundary goes through drawRowLine, so some boundaries come
				// out dotted.
				drawRowLine( g0, y, game.rowIndex, division );	
			}
			
            if ( header ) {			
				if ( game.rowIndex == selectedRow ) {
					selector.drawY = y;
					
					selector.drawStarStrip( g0, panelX, panelRowWidth );
				}
				
				desty = y;
				
				// Rank number right-aligned at the width of hdrRank, with the team name after it.
				bitmapFont2.drawStringHeight( g0, x + bitmapFont2.measureWidth( hdrRank ), desty, ( game.rowIndex + 1 ) + ".", 2, 0 );
				bitmapFont2.drawStringHeight( g0, x + bitmapFont2.measureWidth( "  " + hdrRank + "." ), desty, league.financeData.leagues[ division ].teams[ game.rowIndex ].name, 0, 0 );
				
				if ( ( ( game.fadeTimer / 60 ) % 4 ) != 0 ) {
					bitmapFont2.drawStringHeight( g0, ( -1 + ( x * 2 * 9 ) ), desty, "" + league.financeData.leagues[ division ].teams[ game.rowIndex ].ratings[ 0 ], 2, 0 );
					bitmapFont2.drawStringHeight( g0, ( ( -1 + ( x * 2 * 9 ) ) - bitmapFont2.measureWidth( hdrPlayer + "  " ) ), desty, "" + league.financeData.leagues[ division ].teams[ game.rowIndex ].ratings[ 2 ], 2, 0 );
				} else {
					drawStars( g0, ( x * 2 * 9 ) - starsFilled.getWidth(), desty + ( bitmapFont2.lineHeight / 2 ), league.financeData.leagues[ division ].teams[ game.rowIndex ].getStars() );
				}
                
                g0.setClip( 0, 0, game.screenWidth, game.screenHeight );
            } else {
				// Records the team's division and row before it is drawn.
				league.financeData.leagues[ division ].teams[ game.rowIndex ].setPosition( division, game.rowIndex, 0 );
                
                bitmapFont2.drawStringHeight( g0, x + 1, y, league.financeData.leagues[ division ].teams[ game.rowIndex ].name, 0, 0 );
                drawStars( g0, x * 11, y + ( bitmapFont2.lineHeight / 2 ), league.financeData.leagues[ division ].teams[ game.rowIndex ].getStars() );
                // Only the text before the first comma of the formatted price is kept, followed by
                // labels[17]. If formatNumber gives 1,500,000, this reads $1 plus that suffix.
                bitmapFont2.drawStringHeight( g0, -1 + ( x * 2 * 9 ) + x, y, "$" + StringUtil.split( GraphicsUtil.formatNumber( league.financeData.leagues[ division ].teams[ game.rowIndex ].price ), ',', true )[ 0 ] + labels[ 17 ], 2, 0 );
			}
			
			y += bitmapFont2.lineHeight;
        }
		
		// Closing line below the last drawn row, drawn with the row index the loop left behind.
		drawRowLine( g0, y, game.rowIndex, division );
		
		// Returns the y just below the table, so callers can stack more content under it.
		return y;
	}
    
    /**
     * Draws a row boundary at y across the shared panel width. Rows 1 and 17 of division 0, and
     * rows 3 and 17 of other divisions, are dotted; the stroke is reset to solid afterwards so
     * later lines are unaffected.
     */
    private static void drawRowLine( Graphics g0, int y, int i, int division ) {
        LoadingScreen.lastMethod = "drawLine";
		
		if ( division == 0 ) {
			switch( i ) {
				case 1:
					g0.setStrokeStyle( Graphics.DOTTED );
					break;
				
				case 17:
					g0.setStrokeStyle( Graphics.DOTTED );
					break;
			}
		} else {
			switch( i ) {
				case 3:
					g0.setStrokeStyle( Graphics.DOTTED );
					break;	
				
				case 17:
					g0.setStrokeStyle( Graphics.DOTTED );
					break;
			}
		}
	
		g0.drawLine( panelX, y, panelX + panelRowWidth, y );

        g0.setStrokeStyle( Graphics.SOLID );
    }
    
    /**
     * Draws the empty strip, then the filled strip clipped to progress tenths of its width: a 100
     * px image with progress 7 shows 70 px filled. Anchor 6 is VCENTER | LEFT, and the clip is
     * restored to the full screen.
     */
    public final void drawStars( Graphics graphics, int x, int y, int progress ) {
        LoadingScreen.lastMethod = "drawStars";
        
        graphics.drawImage( starsEmpty, x, y, 6 );
        graphics.setClip( x, 0, ( starsFilled.getWidth() / 10 ) * progress, game.screenHeight );
        graphics.drawImage( starsFilled, x, y, 6 );
        graphics.setClip( 0, 0, game.screenWidth, game.screenHeight );
    }
    
    /**
     * Draws the team's title box, an eight-row player window around selectedIndex, the selected
     * player's details and an info panel. It starts from the selector.drawY left by
     * drawScrollingBox and sets drawY for each highlighted element.
     */
    public final void drawTeamData( Graphics g, int x, int y, BitmapFont font, int[] color, Team team, int selectedIndex, int division ) {
        LoadingScreen.lastMethod = "drawTeamData";
        
        alternateColumn = 0;
        this.team = team;

        league.financeData.getTeam( team.stats[ 6 ] );
        playerCount = team.getPlayerCount();
        teamData = team.players;
		
		topPlayer = -1;
        
        // The top player is the one among the first 11 rows with the highest column 5 plus stars;
        // on a tie the earlier player stays, so players needs at least 11 rows.
        for( int j = 0; j < 11; j++ ) {
            if (
				( topPlayer == -1 )
				||
				( ( teamData[ topPlayer ][ 5 ] + Team.getStars( teamData[ topPlayer ] ) ) < ( teamData[ j ][ 5 ] + Team.getStars( teamData[ j ] ) ) )
            ) {
                topPlayer = (byte) j;
            }
        }
        
        playerCount = team.getPlayerCount();
        
        if ( teamPanelWidth == -1 ) {
            teamPanelWidth = game.screenHeight - ( y * 2 );
        }
        
        selector.drawScrollingBox( g, team.name + labels[ 6 ] );
		y = selector.drawY;

		// The window shows 3 rows above the selection and 4 below, wrapping modulo playerCount.
		// With 16 players and selection 1, j runs from -2 to 5, giving 14, 15, 0, 1 and on to 5.
		int halfRows = Math.abs( -3 );
		int rows = halfRows + 5;
		
		y += 2;
		
		g.setColor( 0x364E77 );
		g.fillRect( x * 2 - 1, y, x * 2 * 8 + 2, font.lineHeight * rows );
		
		g.setColor( 0xFFFFFF );
		g.drawRect( x * 2 - 1, y, x * 2 * 8 + 2, font.lineHeight * rows );
		
		for( int j = ( selectedIndex - halfRows ); j < ( selectedIndex + rows - halfRows ); j++ ) {
			int idx = j;
			
			if ( idx < 0 ) {
				idx += playerCount;
			}
			
			idx %= playerCount;
			
			if ( idx == selectedIndex ) {
				selector.drawY = y;
				selector.drawStarStrip( g, x * 2, x * 16 );
			}
		   
			// starFrames holds 8 frames side by side. Clipping to one frame's width and shifting
			// left by spriteFrame frames shows only the current frame, just right of the top
			// player's name.
			if ( topPlayer == idx ) {
				String s = league.homeNames.get( teamData[ idx ][ 0 ] ) + " "  + league.awayNames.get( teamData[ idx ][ 1 ] ) + " (" + positionCodes.charAt( team.players[ idx ][ 2 ] ) + ")";
				
				g.setClip( 10 + x * 2 + game.font.measureWidth( s ), y, selector.starFrames.getWidth() / 8, game.screenHeight );
				g.drawImage( selector.starFrames, 10 + x * 2 + game.font.measureWidth( s ) - ( ( selector.starFrames.getWidth() / 8 ) * selector.spriteFrame ), y, 0 );
				g.setClip( 0, 0, selector.screenWidth, selector.screenHeight );
			}
				
			if ( idx == selectedIndex ) {
				game.font.selectPalette( 0 );
				game.font.drawStringHeight( g, x * 2, y, league.homeNames.get( teamData[ idx ][ 0 ] ) + " "  + league.awayNames.get( teamData[ idx ][ 1 ] ) + " (" + positionCodes.charAt( team.players[ idx ][ 2 ] ) + ")", 0, 0 );
				game.font.selectPalette( 0 );
			} else {
				game.font.drawString( g, x * 2, y, league.homeNames.get( teamData[ idx ][ 0 ] ) + " "  + league.awayNames.get( teamData[ idx ][ 1 ] ) + " (" + positionCodes.charAt( team.players[ idx ][ 2 ] ) + ")", 0, 0 );				
			}
			
			y += game.font.lineHeight;
		}
			
		// Selection counter such as 2/16, right-aligned at 18x.
		font.drawString( g, x * 2 * 9, y, ( selectedIndex + 1 ) + "/" + playerCount, 2, 0 );
		
		y += font.lineHeight + 4;

        font.drawString( g, x * 2, y, labels[ 7 ], 0, 0 );
        // The height returned by drawString plus a 4 px gap is added to y.
        y += font.drawString( g, x * 2 * 5, y, league.homeNames.get( team.stats[ 11 ] ) + " " + league.awayNames.get( team.stats[ 12 ] ), 0, 0 ) + 4;
        
        font.drawString( g, x * 2, y, labels[ 8 ], 0, 0 );
        drawStars( g, x * 2 * 5, y + ( ( font.lineHeight + 4 ) / 2 ), Team.getStars( teamData[ selectedIndex ] ) );		
        y += font.lineHeight + 4;
        
        // Position values below 2 use labels[9]; all others use labels[10].
        if ( teamData[ selectedIndex ][ 2 ] < 2 ) {
            font.drawString( g, x * 2, y, labels[ 9 ], 0, 0 );
        } else {
            font.drawString( g, x * 2, y, labels[ 10 ], 0, 0 );
        }
        
        y += font.drawString( g, x * 2 * 5, y, "" + teamData[ selectedIndex ][ 5 ], 0, 0 ) + 4;
        
        font.drawString( g, x * 2, y, labels[ 11 ], 0, 0 );
        
		String s = null;
		
		// Role text is labels[12] for the top player, labels[13] for other players in the first 11
		// rows, and labels[14] for the rest.
		if ( topPlayer == selectedIndex ) {
			s = labels[ 12 ];
			infoIndex = 0;
		} else if ( selectedIndex < 11 ) {
			if ( topPlayer != selectedIndex ) {
				s = labels[ 13 ];
			}
			
			infoIndex = 0;
		} else {
			if ( topPlayer != selectedIndex ) {
				s = labels[ 14 ];
			}
			
			infoIndex = 0;
		}
		
		// Teams other than league.standData get info entry 3 when a division is given, so
		// infoTexts then needs at least four entries.
		if ( ( team != league.standData ) && ( division != -1 ) ) {
			infoIndex = 3;
		}
		
		if ( s != null ) {
			// A nonzero column 4 appends labels[16] to the role text.
			if ( teamData[ selectedIndex ][ 4 ] == 0 ) {
				y += font.drawString( g, x * 2 * 5, y, s, 0, 0 ) + 4;
			} else {
				y += font.drawString( g, x * 2 * 5, y, s + labels[ 16 ], 0, 0 ) + 4;
			}
		}
	
		y += font.lineHeight / 2;
		
		// The standData team gets a centred labels[15] line. Other teams get a boxed panel sized
		// to the wrapped lines: 3 lines at 16 px make a 48 px box.
		if ( league.standData == team ) {
			selector.drawY = y;
			selector.drawStarsAt( g, labels[ 15 ], panelX, panelRowWidth );
			
			game.font.drawStringHeight( g, game.screenWidth / 2, y, labels[ 15 ], 1, 0 );

		} else {		
			g.setColor( color[ 0 ] );
			g.fillRect( x * 2, y, x * 2 * 8, font.lineHeight * infoTexts[ infoIndex ].length() );
			
			g.setColor( 0xFFFFFF );
			g.drawRect( x * 2, y, x * 2 * 8, font.lineHeight * infoTexts[ infoIndex ].length() );
			
			for( int j = 0; j < infoTexts[ infoIndex ].length(); j++ ) {
				y += font.drawString( g, x * 3, y, infoTexts[ infoIndex ].get( j ), 0, 0 );
			}
		}
    }
    
    /**
     * val1 is drawn left-aligned and val2 right-aligned, each 5 px inside the x inset. Returns y
     * one line lower and toggles alternateColumn between 0 and 1.
     */
    public final int drawTwoColumnRow( Graphics g, int x, String val1, String val2, int y ) {
		game.font.drawString( g, x + 5, y, val1, 0, 0 );
		game.font.drawString( g, game.screenWidth - x - 5, y, val2, 2, 0 );
        
        y += game.font.lineHeight;
        
        alternateColumn++;
        alternateColumn %= 2;

        return y;
    }    
    
    public final int drawBoxes( Graphics g, String[] options, int x, int startX, boolean highlight, int y, int currentSelectionIndex, Image[] boxImages ) {
        LoadingScreen.lastMethod = "drawBoxes";
		
		// Delegates with increment false, so every option is drawn and y advances two lines per
		// option.
		return drawBoxRows( g, options, x, highlight, false, false, y, currentSelectionIndex, boxImages );
    }
	
	public final int drawBoxesFlagged( Graphics g, String[] options, int x, int startX, boolean highlight, boolean result, int y, int currentSelectionIndex, Image[] boxImages ) {
        LoadingScreen.lastMethod = "drawBoxes";
		
		return drawBoxRows( g, options, x, highlight, result, false, y, currentSelectionIndex, boxImages );
	}
	
	/**
	 * Each option is drawn on boxImages[0] when its index equals currentSelectionIndex, otherwise
	 * on boxImages[1], centred on x (anchor 3 is HCENTER | VCENTER). y advances two font lines per
	 * option even when increment skips the drawing, and the y after the last option is returned.
	 */
	private int drawBoxRows( Graphics g, String[] options, int x, boolean result, boolean highlight, boolean increment, int y, int currentSelectionIndex, Image[] boxImages ) {
		for( int i = 0; i < options.length; i++ ) {
			g.setColor( 0x364E77 );
			
			if ( !increment ) {
				if ( currentSelectionIndex == i ) {			
					g.drawImage( boxImages[ 0 ], x, y, 3 );	
				} else {			
					g.drawImage( boxImages[ 1 ], x, y, 3 );	
				}

				game.font.drawStringHeight( g, x, y, options[ i ], 1, 3 );	
			}
			
			y += game.font.lineHeight * 2;
		}
		
		return y;
	}
    
    public static void drawBox( Graphics g, int X, int Y, int width, int height ) {
        drawBoxStyled( g, X, Y, width, height, 0 );
    }
    
    public static void drawBlueBox( Graphics g, int X, int Y, int width, int height ) {
        LoadingScreen.lastMethod = "drawBlueBox";
        drawBoxStyled( g, X, Y, width, height, 1 );
    }

    /**
     * Draws a framed box: style 0 uses the part images with a tiled interior, and style 1 uses the
     * blue images with a solid fill.
     */
    public static void drawBoxStyled( Graphics g, int X, int Y, int width, int height, int style ) {
        LoadingScreen.lastMethod = "drawSmallBox";
		
        int i;
        
		// Sizes are rounded up to even, so 101 becomes 102.
		width += width % 2;
		height += height % 2;
        
        // Loads once into statics shared by every later call: 2 styles of 8 pieces each, named
        // part0 to part7 and blue0 to blue7.
        if ( boxImages == null ) {
            if ( boxImages == null ) {
                boxImages = new Image[ 2 ][ 8 ];
            }
            
			backTile = ImageLoader.loadImage( "/gameRunning/back.png" );
			
			boxStepX = new int[ 2 ];
			boxStepY = new int[ 2 ];
			
			// Tile steps are 12 x 12 for style 0; style 1 steps 9 across and 12 down.
			boxStepX[ 0 ] = 12;
			boxStepY[ 0 ] = 12;
			
			boxStepX[ 1 ] = 9;
			boxStepY[ 1 ] = 12;
			
			String[] boxImageNames = new String[] { "part", "blue" };
			
            for( int w = 0; w < boxImages.length; w++ ) {
                for( int j = 0; j < boxImages[ 0 ].length; j++ ) {
					boxImages[ w ][ j ] = ImageLoader.loadImage( "/gameRunning/" + boxImageNames[ w ] + "" + ( j ) + ".png" );
                }
            }
        }
        
        // Top and bottom edge pieces 4 and 5 are anchored bottom-left on Y and top-left on Y +
        // height, so they sit just outside the box, clipped to its width.
        g.setClip( X, Y - boxStepY[ style ], width, height + boxStepY[ style ] * 2 );
        
        for( i = X; i < X + width; i += boxStepX[ style ] ) {
            g.drawImage( boxImages[ style ][ 4 ], i, Y, 0x24 );
            g.drawImage( boxImages[ style ][ 5 ], i, Y + height, 0x14 );
        }
        
        // Side pieces 6 and 7 are anchored top-right on X and top-left on X + width; this loop
        // also steps by boxStepX.
        g.setClip( X - boxStepX[ style ], Y, width + boxStepX[ style ] * 2, height );
        
        for( i = Y; i < Y + height; i += boxStepX[ style ] ) {
            g.drawImage( boxImages[ style ][ 7 ], X + width, i, 0x14 );
            g.drawImage( boxImages[ style ][ 6 ], X, i, 0x18 );
        }
        
        // The clip is opened so corner pieces 0 to 3, each anchored outward from its corner, are
        // not cut off.
        g.setClip( 0, 0, 1000, 1000 );
        
        g.drawImage( boxImages[ style ][ 0 ], X, Y, 0x28 );
        g.drawImage( boxImages[ style ][ 1 ], X + width, Y, 0x24 );
        g.drawImage( boxImages[ style ][ 2 ], X + width, Y + height, 0x14 );
        g.drawImage( boxImages[ style ][ 3 ], X, Y + height, 0x18 );
		
        g.setClip( X, Y, width, height );
		
		if ( style == 0 ) {
			drawDitheredRect( g, X, Y, width, height );
		} else {
			g.setColor( 0x164488 );
			g.fillRect( X, Y, width, height );
		}
        
        g.setClip( 0, 0, 1000, 1000 );
    }
	
	/**
	 * Tiles backTile in 12 px steps over the rect, then restores the caller's clip. It reads
	 * backTile and boxStepX, which only drawBoxStyled loads.
	 */
	public static void drawDitheredRect( Graphics g, int X, int Y, int width, int height ) {
        LoadingScreen.lastMethod = "drawDitheredRect";
		
		int oldX = g.getClipX();
		int oldY = g.getClipY();
		
		int w = g.getClipWidth();
		int h = g.getClipHeight();
		
		// When the current clip starts below Y, the rect is trimmed to start there: Y 40 with a
		// clip top of 50 cuts 10 px off the height.
		if ( oldY > Y ) {
			height -= ( oldY - Y );
			Y = oldY;
		}
		
		g.setClip( X, Y, width, height );
		
		for( int i = X; i < X + width; i += boxStepX[ 0 ] ) {
			for( int j = Y; j < Y + height; j += boxStepY[ 0 ] ) {
				g.drawImage( backTile, i, j, 0 );
			}
		}

		g.setClip( oldX, oldY, w, h );
	}
    
    /**
     * Indexed [style][piece]; null until the first drawBoxStyled call.
     */
    static Image[][] boxImages;
    static Image backTile;
	
    static int[] boxStepX;
	static int[] boxStepY;
	
    /**
     * Shared panel bounds, reset to 5 and 230 by every drawLeagueRows call.
     */
    static int panelX = 5;
    static int wrapWidth = 216;
    static int panelRowWidth = 230;
	
	static int rowHeight = 33;
	static int rowGap = rowHeight;
}
