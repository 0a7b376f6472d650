package com.teltavex.hexy.android.libhexy;

/** A hexagonal tile on the board, with other properties like color-ways*/
public class HXTile {
   /** Position of the tile on the board */
   private HXTilePosition  m_position;
   /** How often rotated cw, 0-5 is the range of 6 rotated angles */
  private int             m_rotation = 0;
   /** Current red path */
   private HXTilePaths     m_redPaths = new HXTilePaths();
   /** Current blue path */
   private HXTilePaths     m_bluePaths = new HXTilePaths();

  public int rotation() { return( m_rotation ); }
  /**
   * Rotation stays within 0..5. Counterclockwise from 0 gives 5.
   */
  public void rotateClockwise() { ++m_rotation; p_normalizeRotation(); }
  public void rotateCounterClockwise() { --m_rotation; p_normalizeRotation(); }
   /** Angle to draw the tile */
   public float angle()                              { return (float) ( ( m_rotation * 60 ) * Math.PI / 180 ); }
   public float angleDegrees()                       { return ( m_rotation * 60 ); }
   public HXTilePosition position()                  { return( m_position ); }
   public void setPosition( HXTilePosition pPosition ) { m_position = pPosition; }
   /** Returns the red paths, loking at m_rotations how to rotate it */
   public HXTilePaths redPaths()                  {
      // Returns a new object each call. Changing it does not change the tile unless it is passed
      // back through a setNonRotated method.
      return( m_redPaths.pathsRotatedBy( m_rotation ) );
   }
   /** Returns the blue paths, loking at m_rotations how to rotate it */
   public HXTilePaths bluePaths()                  {
      return( m_bluePaths.pathsRotatedBy( m_rotation ) );
   }

   /**
    * These return the stored objects themselves, not copies.
    */
   public HXTilePaths nonRotatedRedPaths()        { return( m_redPaths ); }
   public HXTilePaths nonRotatedBluePaths()       { return( m_bluePaths ); }

   /**
    * Stores a copy, so the caller's object can be changed afterwards without affecting the tile.
    */
   void setNonRotatedRedPaths( final HXTilePaths pPath )   { m_redPaths = new HXTilePaths( pPath ); }
   void setNonRotatedBluePaths( final HXTilePaths pPath )  { m_bluePaths = new HXTilePaths( pPath ); }

   /** Gets the position of the tile next to this tile in the given direction (0-5) */
   HXTilePosition positionOfTileInDirection( int pDirection ) {
      // Each direction moves two coordinates by one in opposite ways, keeping x + y + z unchanged.
      // A direction outside 0..5 returns an unchanged copy of this position.
      HXTilePosition lRet = new HXTilePosition( m_position );

      switch ( pDirection ) {
         case 0:
            lRet.y += 1;   lRet.z -= 1;
            break;
         case 1:
            lRet.x += 1;   lRet.z -= 1;
            break;
         case 2:
            lRet.x += 1;   lRet.y -= 1;
            break;
         case 3:
            lRet.y -= 1;   lRet.z += 1;
            break;
         case 4:
            lRet.x -= 1;   lRet.z += 1;
            break;
         case 5:
            lRet.x -= 1;   lRet.y += 1;
            break;
      }

      return( lRet );
   }

   private void p_normalizeRotation( ) {
     // A rotation is from 0 to 5 inclusive as there are 6 sides
     if ( m_rotation > 5 || m_rotation < 0 )
       m_rotation = m_rotation % 6;
     if ( m_rotation < 0 )
       m_rotation += 6;
     
   }
}
