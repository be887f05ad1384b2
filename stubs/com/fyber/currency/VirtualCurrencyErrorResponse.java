/*
 * Stand-in for the Fyber SDK's VirtualCurrencyErrorResponse (com.fyber.currency): the currency
 * server's error. The stand-in's server always grants, so it makes none.
 */
package com.fyber.currency;

public interface VirtualCurrencyErrorResponse {

    String getErrorMessage();
}
