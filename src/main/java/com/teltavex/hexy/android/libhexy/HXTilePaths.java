package com.teltavex.hexy.android.libhexy;

import java.util.ArrayList;

/** Paths for a particular tile, without any rotation */
public class HXTilePaths implements Comparable<HXTilePaths> {
   /**
    * Bit d set means a path leaves in direction d. Only bits 0..5 are used, so values stay within
    * 0..63.
    */
   private byte   m_tilePaths = 0;

   public HXTilePaths() {}
   
   /** Creates a HXTilePath from a list of directions */
   public HXTilePaths( final ArrayList<Integer> pListOfDirections ) {
      for ( int li_direction : pListOfDirections ) {
         setPathInDirection( li_direction, true );
      }
   }
   
   /** Copy constructor */
   public HXTilePaths( final HXTilePaths pOther ) {
      m_tilePaths = pOther.m_tilePaths;
   }
   
   /** Is there a path in the specified direction */
   public boolean hasPathInDirection( final int pDirection ) {
     // Expects a direction of 0..5.
     return (((1 << pDirection) & m_tilePaths) != 0);
   }
   
   public void setPathInDirection( final int pDirection, boolean pHasPath) {
      if ( pHasPath )
         m_tilePaths |= (byte) (1 << pDirection);
      else
         m_tilePaths &= (byte) ~(1 << pDirection);
    }

   /** A byte is a good way of managing things, each direction has a path or not */
   public byte pathByte() {
     return( m_tilePaths );
   }

   /** Returns a rotated version of the same paths, rotated that many times */
   public HXTilePaths pathsRotatedBy( int pRotations ) {
      if (pRotations == 0) {
         // Even with no rotation a copy is returned, so callers never hold this instance.
         return new HXTilePaths(this);
      }

      HXTilePaths lRet = new HXTilePaths();
      for ( int li_i = 0; li_i < 6; ++li_i )  {
         int newDirection;

         if ( hasPathInDirection( li_i ) ) {
            // Expects a non-negative rotation count. A path at 5 rotated by 2 ends at 1.
            newDirection = ( li_i + pRotations ) % 6;

            lRet.setPathInDirection( newDirection, true );
         }
      }

      return lRet;
   }
   
   
   
   @Override
   public String toString() {
      return String.format(
            "HXTilePaths[%s%s%s%s%s%s]",
            hasPathInDirection(0) ? "+" : " ",
            hasPathInDirection(1) ? "+" : " ",
            hasPathInDirection(2) ? "+" : " ",
            hasPathInDirection(3) ? "+" : " ",
            hasPathInDirection(4) ? "+" : " ",
            hasPathInDirection(5) ? "+" : " "
      );
   }

   @Override
   public int compareTo( HXTilePaths pOther ) {
      // Compares the raw bytes, which is numeric order of the bit masks.
      if ( m_tilePaths < pOther.m_tilePaths ) {
         return( -1 );
      }
      else {
         if ( m_tilePaths == pOther.m_tilePaths )
            return( 0 );
         else
            return( 1 );
      }
   }
   
   @Override
   public boolean equals( Object pOther ) {
      boolean lRet = true;
      // tests for value equality
      if (!(pOther instanceof HXTilePaths))
         lRet = false;
      else
      if (pOther == this) {
         lRet = true;
      }
      else {
         // typecast so that we can compare data members 
         HXTilePaths lOther = (HXTilePaths) pOther;

         if ( m_tilePaths != lOther.m_tilePaths )
            return( false );
      }
      
      return( lRet );
   }
   
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Hashes the same byte that equals compares, so equal paths hash equally.
      result = prime * result + m_tilePaths;
      return result;
   }
}
