package com.teltavex.hexy.android.libhexy;

/** Delegate to watch out for board manipulations */
public interface HXBoardDelegate {
   /**
    * Called after the tile has already been rotated.
    */
   void boardDidRotateTileAt( HXBoard pBoard, HXTilePosition pRotatedTilePosition );
}
