/*
 * Runnable that, when run, passes the stored subscription id, position and title to the click
 * listener of the forwarder's layout, read at that moment.
 */
package com.evtelix.gridviews;

class DelayedSubscriptionCallback implements Runnable {
  final long id;
  final int position;
  final String title;
  final LayoutSubscriptionForwarder forwarder;
  
  DelayedSubscriptionCallback(LayoutSubscriptionForwarder forwarder, long id,
      int position, String title) {
    this.forwarder = forwarder;
    this.id = id;
    this.position = position;
    this.title = title;
  }
  
  @Override
  public void run() {
    forwarder.layout.clickListener.onSubscriptionClick(id, position, title);
  }
}
