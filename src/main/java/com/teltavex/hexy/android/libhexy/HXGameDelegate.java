package com.teltavex.hexy.android.libhexy;

/** Delegate to watch out for the game manipulations */
public interface HXGameDelegate {
   /**
    * gameDidRotateTileAt is always called before gameDidWin for the same rotation.
    */
   void gameDidRotateTileAt( HXGame pGame, HXTilePosition pRotatedTilePosition );
   void gameDidWin( HXGame pGame );
}
