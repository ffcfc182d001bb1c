package com.evtelix.gridviews;

class DelayedSubscriptionCallback implements Runnable {
  final long id;
  final int position;
  final String title;
  final LayoutSubscriptionForwarder outer;
  
  DelayedSubscriptionCallback(LayoutSubscriptionForwarder groupForwarder, long idTemp,
      int posTemp, String titleTemp) {
    outer = groupForwarder;
    id = idTemp;
    position = posTemp;
    title = titleTemp;
  }
  
  @Override
  public void run() {
    outer.layout.clickListener.onSubscriptionClick(id, position, title);
  }
}
