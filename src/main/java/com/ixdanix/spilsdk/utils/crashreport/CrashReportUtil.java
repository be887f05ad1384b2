/*
 * Serves as an ACRA ReportSender that turns each crash report into a "crashReport" event and
 * tracks it through SpilSdk with no response listener.
 */
package com.ixdanix.spilsdk.utils.crashreport;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

/**
 * Class that is utilized for the ACRA implementation - sending crash reports as events
 */

public class CrashReportUtil implements ReportSender  {

    @Override
    public void send(final Context context, CrashReportData report) throws ReportSenderException {

        Event event = new Event();
        event.setName("crashReport");
        // The whole report is flattened to a single string under the "report" key instead of being
        // split into fields.
        event.addCustomData("report", report.toString());

        SpilSdk.getInstance(context).trackEvent(event, null);

    }
}
