/*
 * Marker type for event payloads; serializable so they can be stored or passed.
 */
package com.syvovan.earphone.baseui.base.callback;

import java.io.Serializable;

public interface IEventData extends Serializable {

}
