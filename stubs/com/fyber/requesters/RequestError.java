/*
 * Stand-in for the Fyber SDK's RequestError (com.fyber.requesters): why a request failed. The
 * stand-in's requests never fail that way, so it makes none.
 */
package com.fyber.requesters;

public interface RequestError {

    String getDescription();
}
