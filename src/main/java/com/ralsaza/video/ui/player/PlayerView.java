/*
 * Marker view contract for the player screen, adding nothing to BaseUiInterface.
 */
package com.ralsaza.video.ui.player;

import com.ralsaza.video.base.BaseUiInterface;

public interface PlayerView extends BaseUiInterface {
}
