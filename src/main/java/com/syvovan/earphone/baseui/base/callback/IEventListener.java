/*
 * Lets a listener filter events by id and payload, then handle them.
 */
package com.syvovan.earphone.baseui.base.callback;

public interface IEventListener {
    boolean isEventTarget(int eventId, IEventData iEventData);

    boolean onEvent(int eventId, IEventData iEventData);
}
