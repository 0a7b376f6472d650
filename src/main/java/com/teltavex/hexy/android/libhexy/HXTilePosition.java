package com.teltavex.hexy.android.libhexy;

/** Position of a tile on the hexagonal board, in cube coordinates */
public class HXTilePosition {
   /**
    * Cube coordinates: every board tile has x + y + z == 0. The fields are public and mutable.
    */
   public int x = 0;
   public int y = 0;
   public int z = 0;
   public HXTilePosition() {}
   public HXTilePosition( final HXTilePosition pOther ) {
     x = pOther.x;
     y = pOther.y;
     z = pOther.z;
   }

   public HXTilePosition( int pX, int pY, int pZ ) {
     x = pX;
     y = pY;
     z = pZ;
   }

   public String toString() { return( "{" + x + "," + y + "," + z + "}" ); }

   /**
    * Compares by value, so a position can be found with a fresh instance of the same coordinates.
    */
   public boolean equals( Object pOther ) {
      boolean lRet = true;
      // tests for value equality
      if (!(pOther instanceof HXTilePosition))
         lRet = false;
      else
      if (pOther == this) {
         lRet = true;
      }
      else {
         // typecast so that we can compare data members 
         HXTilePosition lOther = (HXTilePosition) pOther;

         if ( lOther.x != x || lOther.y != y || lOther.z != z )
            return( false );
      }
      
      return( lRet );
   }

   /**
    * Uses the same fields as equals. Changing the fields after using a position as a hash key
    * breaks lookup.
    */
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + x;
      result = prime * result + y;
      result = prime * result + z;

      return result;
   }

}
