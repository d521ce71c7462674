/*
 * Interface through which cards are supplied by position, with a base elevation and a shared
 * elevation factor constant.
 */
package com.draledex.kudolodrone.widget.viewpagercards;

import android.support.v7.widget.CardView;

public interface CardAdapter {

  int MAX_ELEVATION_FACTOR = 8;

  int getCount();

  CardView getCardViewAt(int position);

  float getBaseElevation();
}
