/*
 * Handler callback that shows a long toast for message code 0, which CallMessageListener posts on
 * an option timeout.
 */
package com.talrivel.survey.client.android.self.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class TimeoutHandler implements Handler.Callback
{
    final UserPhoneService service;

    TimeoutHandler (UserPhoneService service)
    {
        this.service = service;
    }

    @Override
    public boolean handleMessage (Message message)
    {
        switch (message.what)
        {
            case 0:
                // Option link timeout
                Toast.makeText (this.service, "\u68c0\u6d4b\u5230Option\u94fe\u8def\u8d85\u65f6", Toast.LENGTH_LONG).show ();

                break;
            default:
                break;
        }

        // Returning true for every code, handled or not, stops the Handler's own handleMessage
        // from running.
        return true;
    }
}
