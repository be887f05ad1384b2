package com.ixdanix.spilsdk.events;

import com.ixdanix.spilsdk.events.response.ResponseEvent;

/**
 * Receives the backend's answer to one event.
 */
public interface EventActionListener {

    /**
     * Fields of the response may be null, so check name and action before use.
     */
    void onResponse(ResponseEvent response);
}
