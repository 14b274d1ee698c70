/*
 * Carries a service number, a state code and a description for a push service state change;
 * subclasses state which event type it is through getType.
 */
package com.brataza.impl.com.fepush;

public abstract class StateEvent
{
  Integer service;
  String description;
  int state;

  public StateEvent(Integer service, int state, String desc)
  {
    this.service = service;
    this.description = desc;
    this.state = state;
  }

  public Integer getService()
  {
    return this.service;
  }

  public int getState()
  {
    return this.state;
  }

  public String getDescription() {
    return this.description;
  }

  public abstract int getType();
}
