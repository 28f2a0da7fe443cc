/*
 * Reacts to call signalling messages from the phone library by updating the shared app state and
 * turning each message type into an Android action. An incoming call from the local number is
 * answered at once, after a record file name is handed over when recording is on. Any other caller
 * opens RingCallActivity. Hang-up, connect, info and reset messages become broadcasts, and an
 * option timeout is posted as message 0 to the service's handler. The answering flag links the two
 * halves: set on auto-answer, it makes the next connect open CallingActivity.
 */
package com.talrivel.survey.client.android.self.video;

import android.content.Intent;
import android.util.Log;

import com.talrivel.survey.client.android.self.app.ChewangwangApp;
import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talletia.ngcc.uwc.logging.LogClass;
import com.talletia.ngcc.uwc.message.OnMessageListener;
import com.talletia.ngcc.uwc.util.DateTimeUtil;
import com.talletia.sipphone.android.message.Message;

import java.util.HashMap;

class CallMessageListener implements OnMessageListener
{
    /**
     * Used as the Context for starting activities and sending broadcasts, and as the source of the
     * handler for timeouts.
     */
    final UserPhoneService service;

    CallMessageListener (UserPhoneService service)
    {
        this.service = service;
    }

    @Override
    public void onMessage (Message message)
    {
        ChewangwangApp app = ChewangwangApp.getInstance ();

        // Each message type code is written to the library log and to Logcat under the same tag.
        LogClass.getLogInstance ().addLog ("CaseOrderDistribute", String.format ("APP <<< onMessage %d", message.getType ().getType ()));

        Log.d("CaseOrderDistribute", String.format ("APP <<< onMessage %d", message.getType ().getType ()));

        switch (message.getType ())
        {
            case NOTIFY_INCOMING_CALL:
                String peer = message.getArg ();
                app.getAppState ().peerNumber = peer;

                // A null peer, or any peer other than the local number (compared ignoring case),
                // goes to the ring screen instead.
                if (peer != null && peer.equalsIgnoreCase (app.getAppState ().localNumber))
                {
                    app.getAppState ().answering = true;
                    HashMap<String, String> uwcData = new HashMap<String, String>();
                    if (RecordingPolicy.forService (this.service).isRecording())
                    {
                        // Seventeen timestamp digits, down to milliseconds, plus .mp4; the map is
                        // passed to the client before answerCall runs.
                        String fileName = DateTimeUtil.getCurrentTime("yyyyMMddHHmmssSSS")+ ".mp4";
                        uwcData.put("recordfilename", fileName);
                        UwcClientFactory.getUwcClient(service.getApplicationContext()).setUWCData(uwcData);
                    }
                    UwcClientFactory.getUwcClient(service.getApplicationContext()).answerCall();
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass (service, RingCallActivity.class);
                    intent.putExtra ("dstobj", peer);
                    // Needed because the activity is started from a service rather than from an
                    // Activity context.
                    intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity (intent);
                }

                break;
            case NOTIFY_PEER_CANCELED:
            case NOTIFY_PEER_HANGUP:
                Intent hangupIntent = new Intent ();
                // set our custom action
                hangupIntent.setAction ("com.talletia.ngcc.sipphone.release.call");
                // send broadcast
                service.sendBroadcast (hangupIntent);
                break;
            case NOTIFY_CONNECTED:
                LogClass.getLogInstance ().addLog ("CaseOrderDistribute", String.format ("APP <<< GET_MEDIATYPE %s", message.getArg ()));
                Intent intentConnected = new Intent ();
                intentConnected.putExtra ("mediatype", message.getArg ());
                intentConnected.setAction ("com.talletia.ngcc.sipphone.media.type");
                service.sendBroadcast (intentConnected);

                // Only true after the auto-answer path; clearing it here makes a connect open
                // CallingActivity once per answered call.
                if (app.getAppState ().answering)
                {
                    app.getAppState ().answering = false;

                    Intent intentTalking = new Intent ();
                    intentTalking.setClass (service, CallingActivity.class);
                    intentTalking.putExtra ("mediatype", message.getArg ());
                    intentTalking.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity (intentTalking);
                }
                
                break;
            case NOTIFY_INFO_MSG:
                Intent intentInfoMsg = new Intent ();
                // set our custom action
                intentInfoMsg.setAction ("com.talletia.ngcc.sipphone.info.message");
                intentInfoMsg.putExtra ("InfoMessage", message.getArg ());
                // send broadcast
                service.sendBroadcast (intentInfoMsg);
                break;
            case NOTIFY_RESET:
                Intent intentReset = new Intent ();
                // set our custom action
                intentReset.setAction ("com.talletia.ngcc.sipphone.info.reset");
                // send broadcast
                service.sendBroadcast (intentReset);
                break;
            case NOTIFY_OPTION_TIMEOUT:
                // Code 0 matches the case TimeoutHandler.handleMessage treats as the option
                // timeout.
                android.os.Message msg = service.handler.obtainMessage ();
                msg.what = 0;
                msg.sendToTarget ();
                break;
            default:
                break;
        }
    }

}
