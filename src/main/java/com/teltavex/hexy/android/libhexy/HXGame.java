package com.teltavex.hexy.android.libhexy;

import java.lang.ref.WeakReference;
import java.util.Random;

/** A game of HX happening */
public class HXGame implements HXBoardDelegate {
  /**
   * One generator is shared by all games.
   */
  private static final Random s_random = new Random();

   /** The board of the game */
   private HXBoard                                  m_board = null;
   /** Delegate of the game */
   private WeakReference<HXGameDelegate>            m_delegate = new WeakReference<>(null);

  private int m_redWeight;
  private int m_blueWeight;
  private int m_blankWeight;
  

   public HXGame( HXBoard.Type pType, int pRedWeight, int pBlueWeight, int pBlankWeight, boolean pIsImageGame ) {
      m_board = new HXBoard( pType, pIsImageGame );
      m_redWeight = pRedWeight;
      m_blueWeight = pBlueWeight;
      m_blankWeight = pBlankWeight;
      m_board.setDelegate( this );

      // Color the connections between the tiles
      // Since we pass on tiles in clockwise direction only, it's enough to work on direction 0,1,2 all the time
      // For the others, overflow is taken care of
      // No coloring for image games, they are done from SVGs
      if ( pIsImageGame )
        return;
      
     
      
      // Every neighbour pair is met once from each side, and only directions 0..2 are coloured
      // here. Directions 3..5 are filled in from the other tile, so each connection is chosen
      // exactly once.
      for ( HXTile li_t1 : m_board.tiles( ) ) {
         for ( int li_direction = 0; li_direction < 3; ++li_direction ) {
            HXTile li_t2 = m_board.tileAtPosition( li_t1.positionOfTileInDirection( li_direction ) );
            if ( li_t2 != null ) {
               int ld_opposite = ( ( li_direction + 3 ) % 6 );

               // Color the connection
               int ld_color = s_random.nextInt(pRedWeight + pBlueWeight + pBlankWeight);
               boolean lRed = false;
               boolean lBlue = false;

               if(ld_color < pBlankWeight) {
                 lRed = false;
                 lBlue = false;
               } else if(ld_color < pBlankWeight + pRedWeight) {
                 lRed = true;
                 lBlue = false;
               } else {
                 lRed = false;
                 lBlue = true;
               }

               // redPaths() returns a copy rotated by the current rotation. This only equals the
               // stored paths because every tile is still at rotation 0, so colouring must happen
               // before scramble.
               HXTilePaths lPaths = li_t1.redPaths();
               lPaths.setPathInDirection( li_direction, lRed );
               li_t1.setNonRotatedRedPaths( lPaths );

               lPaths = li_t1.bluePaths();
               lPaths.setPathInDirection( li_direction, lBlue );
               li_t1.setNonRotatedBluePaths( lPaths );

               // Both ends get the same colour, so a connection is red, blue or blank, never both.
               lPaths = li_t2.redPaths();
               lPaths.setPathInDirection( ld_opposite, lRed );
               li_t2.setNonRotatedRedPaths( lPaths );

               lPaths = li_t2.bluePaths();
               lPaths.setPathInDirection( ld_opposite, lBlue );
               li_t2.setNonRotatedBluePaths( lPaths );

            }
         }
      }
   }

   /** Rotate every tile clockwise a random number of times (0 to 5) */

   public void scramble(){
     // Rotates the tiles directly rather than through the board, so no delegate is notified.
     // Drawing 0 for every tile leaves the board unscrambled.
     for(HXTile li_tile: m_board.tiles()) {
       int ld_numberOfRotations = s_random.nextInt(6);
       for (int i = 0; i < ld_numberOfRotations; ++i) {
          li_tile.rotateClockwise();
       }
     }
   }

   public void setDelegate( HXGameDelegate pDelegate ) { m_delegate = new WeakReference<HXGameDelegate>( pDelegate ); }
  public HXBoard board(){return( m_board );}
  public int redWeight(){return(m_redWeight);}
  public int blueWeight(){return(m_blueWeight);}
  public int blankWeight(){return(m_blankWeight);}

  // HXBoardDelegate
   public void boardDidRotateTileAt( HXBoard pBoard, HXTilePosition pTilePosition ) {
      // The rotation is reported first, then the win check runs. gameDidWin fires on every
      // rotation that leaves the board won, so it can fire more than once.
      HXGameDelegate lDelegate = m_delegate.get();
      if ( lDelegate != null )
         lDelegate.gameDidRotateTileAt( this, pTilePosition );

      if ( m_board.isWon() ) {
         if ( lDelegate != null )
            lDelegate.gameDidWin( this );
            
      }
   }
}
