package com.ixdanix.spilsdk.events.response;

/**
 * A message from a web overlay's page.
 */
public class OverlayResponseEvent extends ResponseEvent {
}
