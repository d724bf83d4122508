/*
 * Stand-in for RxBonjour, which is not served: DNS-SD discovery as an rx.Observable, handed on to
 * jmdns. jmdns is bound to 127.0.0.1, where the TV stand-in advertises its service, so no
 * multicast leaves this machine.
 */
package rxbonjour;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import rxbonjour.model.BonjourEvent;
import rxbonjour.model.BonjourService;

public final class RxBonjour {

    private static final String BIND_ADDRESS = "127.0.0.1";

    private RxBonjour() {
    }

    /**
     * Emits ADDED when a service of the given type (e.g. "_http._tcp") is resolved and REMOVED when
     * it goes away, until unsubscribed. The library's choice of Android back-end (the boolean) does
     * not apply: jmdns is the only one here.
     */
    public static Observable<BonjourEvent> newDiscovery(Context context, String type, boolean forceNsdManager) {
        final String fullType = type.endsWith(".") ? type : type + ".local.";
        return Observable.create(new Observable.OnSubscribe<BonjourEvent>() {
            @Override
            public void call(final Subscriber<? super BonjourEvent> subscriber) {
                final JmDNS jmdns;
                try {
                    jmdns = JmDNS.create(InetAddress.getByName(BIND_ADDRESS), "rxbonjour");
                } catch (IOException e) {
                    subscriber.onError(e);
                    return;
                }
                // Services resolved so far by name, so that a removal reports the host and port seen.
                final Map<String, BonjourService> resolved = new ConcurrentHashMap<String, BonjourService>();
                final ServiceListener listener = new ServiceListener() {
                    @Override
                    public void serviceAdded(ServiceEvent event) {
                        // Asks for the address, port and TXT records, waiting at most one 200 ms
                        // round; serviceResolved reports the service whenever they are all in.
                        jmdns.requestServiceInfo(event.getType(), event.getName(), 1);
                    }

                    @Override
                    public void serviceRemoved(ServiceEvent event) {
                        BonjourService service = resolved.remove(event.getName());
                        if (service != null && !subscriber.isUnsubscribed()) {
                            subscriber.onNext(new BonjourEvent(BonjourEvent.Type.REMOVED, service));
                        }
                    }

                    @Override
                    public void serviceResolved(ServiceEvent event) {
                        BonjourService service = toService(event.getName(), event.getInfo());
                        // A service without an address cannot be reached, so it is not reported.
                        if (service != null && !subscriber.isUnsubscribed()) {
                            resolved.put(event.getName(), service);
                            subscriber.onNext(new BonjourEvent(BonjourEvent.Type.ADDED, service));
                        }
                    }
                };
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        jmdns.removeServiceListener(fullType, listener);
                        try {
                            jmdns.close();
                        } catch (IOException ignored) {
                        }
                    }
                }));
                jmdns.addServiceListener(fullType, listener);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static BonjourService toService(String name, ServiceInfo info) {
        InetAddress[] addresses = info == null ? new InetAddress[0] : info.getInetAddresses();
        if (addresses.length == 0) {
            return null;
        }
        Map<String, String> txt = new HashMap<String, String>();
        for (Enumeration<String> keys = info.getPropertyNames(); keys.hasMoreElements(); ) {
            String key = keys.nextElement();
            txt.put(key, info.getPropertyString(key));
        }
        return new BonjourService(name, addresses[0], info.getPort(), txt);
    }
}
