/*
 * Callback interfaces for renderer control and status queries. Each control action (set transport,
 * play, seek, pause, stop, set volume) and each query (media, position, transport info) has a
 * success method and a fail method. The query success methods receive the cling result objects.
 */
package com.zenrevo.mobel.midware.upnphelp;

import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;

public class AvListeners {

    /**
     * One success/fail pair per control action. None of the methods carries a result value, so an
     * implementer learns only whether each call succeeded.
     */
    public interface GetAvtransportstate {
    	void setavtransportsuccess();
        void setavtransportfail();
        void mediarenderplaysuccess();
        void mediarenderplayfail();    
        void mediarenderseeksuccess();
        void mediarenderseekfail();
        void mediarenderpausesuccess();
        void mediarenderpausefail();
        void mediarenderstopsuccess();
        void mediarenderstopfail();
        void mediarendersetvolumesuccess();
        void mediarendersetvolumefail();
     }
    
    
	/**
	 * The success methods hand over the cling model object returned by the renderer. The fail
	 * methods carry no error detail.
	 */
	public interface Getmediarenderinfo {
		void getmediarendermediainfosuccess(MediaInfo mediaInfo);
		void getmediarendermediainfofail();
		void getmediarenderposinfosuccess(PositionInfo info);
		void getmediarenderposinfofail();
		void getDmrTransportInfoSuccess(TransportInfo currentTransportInfo);
		void getDmrTransportInfoFail();
	}
	public interface GetGENASubscriptionStat {
		
	}
}
