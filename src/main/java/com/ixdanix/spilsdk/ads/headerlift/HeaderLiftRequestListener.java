package com.ixdanix.spilsdk.ads.headerlift;

import com.ixdanix.spilsdk.models.ads.headerlift.TunnlConfig;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;

/**
 * Result of a HeaderLiftRequest: the Tunnl configuration, or why it could not be had.
 */
public interface HeaderLiftRequestListener {

    /**
     * Called with the configuration parsed from the Tunnl server's answer.
     */
    void Success(TunnlConfig config);

    /**
     * Called with the error code when no configuration could be had.
     */
    void Error(ErrorCodes errorCodes);
}
