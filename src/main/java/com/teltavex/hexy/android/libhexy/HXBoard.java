package com.teltavex.hexy.android.libhexy;

import android.util.Log;

import com.teltavex.libalchemy.compatibility.android_api_21.android.util.MutableInt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Contains the tiles in game, manages them and provides ways to query them.*/
public class HXBoard {
   /**
    * How much horizontal part of the horizontal width overlaps with the adjacent tile
    * For each row that is incremented by 1 tile, the next row starts by this X offset
    */
   private static final float XOverlapPercent = .25f;

   /** Sizes for the board */
   public enum Type {
     Small,
     Medium,
     Large;
     @Override
     public String toString() {
       switch (this) {
         case Small:
           return "Small";
         case Medium:
           return "Medium";
         case Large:
           return "Large";
         default:
           return "";
       }
     }
   }

   /** Tiles on the board */
   private ArrayList<HXTile>                            m_tiles = new ArrayList<>();
   /** Delegate to work with the board */
   private WeakReference<HXBoardDelegate>               m_delegate = new WeakReference<>(null);
   private boolean                                      m_isImageGame = false;
   /** Size of tiles, in units of width.height of a single tile (which is 1 x 1) */
   private float                                        m_boardTilesWidth = 0;
   private float                                        m_boardTilesHeight = 0;
   private float                                        m_centerTilesY = 0;
   /** The smallest X position of a tile */
   private MutableInt                                   m_smallestXDimension = null;
   private MutableInt                                   m_smallestYDimension = null;
   private MutableInt                                   m_smallestZDimension = null;
   /** The largest X position of a tile */
   private MutableInt                                   m_largestXDimension = null;
   private MutableInt                                   m_largestYDimension = null;
   private MutableInt                                   m_largestZDimension = null;

   /** Size of the board */
   private Type                                        m_type;

   /** Create a new board with specified type */
   public HXBoard( final Type pType, boolean pIsImageGame ) {
      m_type = pType;
      m_isImageGame = pIsImageGame;

      if ( m_type == Type.Small ) {
         for ( int li_i = 0; li_i < 4; ++li_i ) {
            p_addTile( new HXTilePosition( -1, 2 + ( -1 * li_i ), -1 + li_i ) );
            if ( li_i != 3 )
               p_addTile( new HXTilePosition( 0, 1 + ( -1 * li_i ), -1 + li_i ) );
            p_addTile( new HXTilePosition( 1, 1 + ( -1 * li_i ), -2 + li_i ) );
         }
      }
      else   //  Medium
      if ( m_type == Type.Medium ) {
         for ( int li_i = 0; li_i < 6; ++li_i ) {
            p_addTile( new HXTilePosition( -2, 4 + ( -1 * li_i ), -2 + li_i ) );
            if ( li_i != 5 )
               p_addTile( new HXTilePosition( -1, 3 + ( -1 * li_i ), -2 + li_i ) );
            p_addTile( new HXTilePosition( 0, 3 + ( -1 * li_i ), -3 + li_i ) );
            if ( li_i != 5 )
               p_addTile( new HXTilePosition( 1, 2 + ( -1 * li_i ), -3 + li_i ) );
            p_addTile( new HXTilePosition( 2, 2 + ( -1 * li_i ), -4 + li_i ) );
         }
      }
      else   // large
      if ( m_type == Type.Large ) {
       
         for ( int li_i = 0; li_i < 8; ++li_i ) {
            p_addTile( new HXTilePosition( -4, 5 + ( -1 * li_i ), -1 + li_i ) );
            p_addTile( new HXTilePosition( -3, 4 + ( -1 * li_i ), -1 + li_i ) );
            p_addTile( new HXTilePosition( -2, 4 + ( -1 * li_i ), -2 + li_i ) );
            p_addTile( new HXTilePosition( -1, 3 + ( -1 * li_i ), -2 + li_i ) );
            p_addTile( new HXTilePosition( 0, 3 + ( -1 * li_i ), -3 + li_i ) );
            p_addTile( new HXTilePosition( 1, 2 + ( -1 * li_i ), -3 + li_i ) );
            p_addTile( new HXTilePosition( 2, 2 + ( -1 * li_i ), -4 + li_i ) );
         }
      }
      else {
         // The board stays empty here. The min/max fields then keep Integer.MAX_VALUE / MIN_VALUE,
         // width and height are 0, and centerTilesY is computed from those extremes.
         Log.e( "HXBoard", "Unknown type for board" );
        
      }
     
      // Get the currently populated dimensions: smallest and largest dimension in each axis
      m_smallestXDimension = new MutableInt( 0 );
      m_smallestYDimension = new MutableInt( 0 );
      m_smallestZDimension = new MutableInt( 0 );
      m_largestXDimension = new MutableInt( 0 );
      m_largestYDimension = new MutableInt( 0 );
      m_largestZDimension = new MutableInt( 0 );
     
      p_getMinMaxDimensions( m_smallestXDimension, m_smallestYDimension, m_smallestZDimension, m_largestXDimension, m_largestYDimension, m_largestZDimension );
     
      
     
      // Tiles overlap their horizontal neighbour by a quarter of their width
      m_boardTilesWidth = p_calculateTilesBoardWidth();
      
    

      // The height is measured along y - z, where two rows make one tile unit
      m_boardTilesHeight = p_calculateTilesBoardHeight();

      // Where do we center on the Y axis?
      m_centerTilesY = p_calculateCenterTilesY();
   }

   /** Rotates tile at the specified position clockwise. Position is the rotated position. */
   public void rotateTileAt( final HXTilePosition pTileRotatedPosition ) {
      // Only the first tile whose position equals the argument by value is rotated. If no tile
      // matches, nothing happens and the delegate is not called.
      HXBoardDelegate lDelegate = m_delegate.get();
      for ( HXTile li_tile : m_tiles ) {
         if ( li_tile.position().equals( pTileRotatedPosition ) ) {
            li_tile.rotateClockwise();
            if ( lDelegate != null )
               lDelegate.boardDidRotateTileAt( this, pTileRotatedPosition );
            break;
         }
      }
   }
   /** Returns the tile at a particular position */
   public HXTile tileAtPosition( final HXTilePosition pPosition ) {
      // Linear scan comparing positions by value. Returns null for a position off the board.
      for (HXTile lTile : m_tiles)
         if ( lTile.position().equals( pPosition ) )
            return( lTile );
     
      return( null );
   }

   /** Returns true if the currently shown state is a winning combination */
   public boolean isWon() {
     // In case of image game, well, the rotations are all normal
     if ( isImageGame() ) {
       // An image game is solved only when every tile is back at rotation 0, whatever its paths
       // are.
       for ( HXTile lTile : m_tiles )
         if ( lTile.rotation() != 0 )
          return( false );
       return( true );
     }

      // Loop through all tiles
      for ( HXTile li_t1 : m_tiles ) {
         HXTilePaths[] lTilePaths = new HXTilePaths[] { li_t1.bluePaths(), li_t1.redPaths() };
         // Loop through all directions
         for ( int li_direction = 0; li_direction < 6; ++li_direction ) {
            // Loop through the two different colors
            for ( int li_color = 0; li_color < 2; ++li_color ) {
               // Does this color has the path going on that direction?
               if ( lTilePaths[li_color].hasPathInDirection( li_direction ) ) {
                  // Direction d and d + 3 face each other, e.g. 1 and 4, or 5 and 2.
                  int ld_opposite = ( ( li_direction + 3 ) % 6 );
                  if ( ld_opposite < 0 ) ld_opposite += 3;
                  HXTile li_t2 = tileAtPosition( li_t1.positionOfTileInDirection( li_direction ) );
                  // A path pointing off the board means the board is not won.
                  if ( li_t2 == null )
                     return( false );
                  HXTilePaths lTilePaths2 = ( li_color == 1 ? li_t2.redPaths() : li_t2.bluePaths() );
                  if ( ! lTilePaths2.hasPathInDirection( ld_opposite ) ) {
                     // The opposite tile doesn't have opposite colored path
                     return( false );
                  }
               }
            }
         }
      }
      return( true );
   }
   /** Does this board correspond to an image game */
   public boolean isImageGame() {
     return( m_isImageGame );
   }

   /** Return the current minimums and maximums of X,Y,Z dimensions. */
   public void getMinMaxDimensions( MutableInt pMinX, MutableInt pMinY, MutableInt pMinZ, MutableInt pMaxX, MutableInt pMaxY, MutableInt pMaxZ ) {
      // Reads the values cached in the constructor, not a fresh scan. Any null argument is
      // skipped.
      if ( pMinX != null ) pMinX.value = m_smallestXDimension.value;
      if ( pMinY != null ) pMinY.value = m_smallestYDimension.value;
      if ( pMinZ != null ) pMinZ.value = m_smallestZDimension.value;
      if ( pMaxX != null ) pMaxX.value = m_largestXDimension.value;
      if ( pMaxY != null ) pMaxY.value = m_largestYDimension.value;
      if ( pMaxZ != null ) pMaxZ.value = m_largestZDimension.value;
   }
   /** How many sizes a real tile takes on the board */
   public float tilesBoardWidth() {
      return( m_boardTilesWidth );
   }
   public float tilesBoardHeight() {
      return( m_boardTilesHeight );
   }
   public float centerTilesX() {
      // Small spans x -1..1 and centres at 0. Large spans x -4..2 and centres at -1.
      if ( m_largestXDimension.value == m_smallestXDimension.value )
         return( m_largestXDimension.value );
      return( ( m_largestXDimension.value + m_smallestXDimension.value ) / 2.0f );
   }
   public float centerTilesY() {
      return( m_centerTilesY );
   }

   /** Returns the list of tiles to look them around */
   public ArrayList<HXTile> tiles() {
     // Returns the live list, not a copy.
     return m_tiles;
   }

   public Type type() { return( m_type ); }

   /**
    * Held weakly, so the caller must keep the delegate reachable or notifications silently stop.
    */
   public void setDelegate( HXBoardDelegate pDelegate ) { m_delegate = new WeakReference<HXBoardDelegate>( pDelegate ); }

   private void p_addTile( final HXTilePosition pPosition ) {
      HXTile li_tile = new HXTile();
      li_tile.setPosition( pPosition );
      m_tiles.add( li_tile );
   }

   /** Calculate how many sizes a real tile takes on the board width + height units (1 x 1)*/
   private float p_calculateTilesBoardWidth( ) {
      if ( m_tiles.size( ) == 0 )
         return( 0.0f );

      // How many columns?
      MutableInt lMinX = new MutableInt( 0 );
      MutableInt lMaxX = new MutableInt( 0 );
      getMinMaxDimensions( lMinX, null, null, lMaxX, null, null );
      // Columns after the first add only 75% of a tile width each. Small: 3 columns, 0.75*2 + 1 =
      // 2.5. Medium: 4. Large: 5.5.
      int ld_numberOfColumns = lMaxX.value - lMinX.value + 1;
      int ld_offColumns = 1;
      int ld_numberOfFullColumns = ld_numberOfColumns - ld_offColumns;

      return( ( ( 1.0f - XOverlapPercent ) * ld_numberOfFullColumns ) + 1.0f );
   }

   private float p_calculateTilesBoardHeight( ) {
      if ( m_tiles.size( ) == 0 )
         return( 0.0f );

      // Range of y - z over all tiles
      int lMinY = Integer.MAX_VALUE;
      int lMaxY = Integer.MIN_VALUE;
      for ( HXTile li_tile : m_tiles ) {
         // y - z steps by 1 between half-offset neighbours, so two steps make one tile height.
         int ld_yMinusZ = li_tile.position( ).y - li_tile.position( ).z;
         if ( ld_yMinusZ < lMinY )
            lMinY = ld_yMinusZ;
         if ( ld_yMinusZ > lMaxY )
            lMaxY = ld_yMinusZ;
         }

      int ld_rowSpan = lMaxY - lMinY;
      // Adding 2 counts the full height of the top and bottom tiles. Small: y - z spans -3..3, (6
      // + 2) / 2 = 4. Medium: -4..6, giving 6.
      int ld_sum = ld_rowSpan + 2;
      return( ld_sum / 2.0f );
   }

   /** Go through all tiles and find the smallest and largest value of every position axis */
   public void p_getMinMaxDimensions( MutableInt pMinX, MutableInt pMinY, MutableInt pMinZ, MutableInt pMaxX, MutableInt pMaxY, MutableInt pMaxZ ) {
      // Start from the extremes so the first tile always replaces them. With no tiles they stay at
      // those extremes.
      if ( pMinX != null ) pMinX.value = Integer.MAX_VALUE;
      if ( pMinY != null ) pMinY.value = Integer.MAX_VALUE;
      if ( pMinZ != null ) pMinZ.value = Integer.MAX_VALUE;
      if ( pMaxX != null ) pMaxX.value = Integer.MIN_VALUE;
      if ( pMaxY != null ) pMaxY.value = Integer.MIN_VALUE;
      if ( pMaxZ != null ) pMaxZ.value = Integer.MIN_VALUE;
      for ( HXTile li_tile : m_tiles ) {
         HXTilePosition lPosition = li_tile.position();
         if ( pMinX != null && lPosition.x < pMinX.value )
            pMinX.value = lPosition.x;
         if ( pMinY != null && lPosition.y < pMinY.value )
            pMinY.value = lPosition.y;
         if ( pMinZ != null && lPosition.z < pMinZ.value )
            pMinZ.value = lPosition.z;
         if ( pMaxX != null && lPosition.x > pMaxX.value )
            pMaxX.value = lPosition.x;
         if ( pMaxY != null && lPosition.y > pMaxY.value )
            pMaxY.value = lPosition.y;
         if ( pMaxZ != null && lPosition.z > pMaxZ.value )
            pMaxZ.value = lPosition.z;
      }
   }

   /** Where do we center on the Y axis? */
   private float p_calculateCenterTilesY( ) {
      int lMinY = Integer.MAX_VALUE;
      int lMaxY = Integer.MIN_VALUE;
      for ( HXTile li_tile : m_tiles ) {
         int ld_yMinusZ = li_tile.position( ).y - li_tile.position( ).z;
         if ( ld_yMinusZ < lMinY )
            lMinY = ld_yMinusZ;
         if ( ld_yMinusZ > lMaxY )
            lMaxY = ld_yMinusZ;
      }

      // Medium: y - z spans -4..6, so (-4 + 6) / 2 / 2 = 0.5.
      return ( ( lMinY + lMaxY ) / 2.0f / 2.0f );   // the 2.0f because one "unit" is 2 rows on the screen
   }
}
