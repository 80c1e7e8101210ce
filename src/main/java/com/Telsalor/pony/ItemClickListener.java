/*
 * Callback that takes the position of a tapped gallery item to the code that opens its detail
 * screen.
 */
package com.Telsalor.pony;

/** Told when a gallery item is tapped. */
public interface ItemClickListener {
  void openDetail(int position);
}
