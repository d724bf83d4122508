// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

/**
 * Event subscription to a service, run with {@link ControlPoint#execute(SubscriptionCallback)};
 * jUPnP subscribes, renews and receives the events and hands them on here.
 */
public abstract class SubscriptionCallback {

    private final org.jupnp.controlpoint.SubscriptionCallback delegate;

    /**
     * Unlike Cling's, there is no constructor without a duration and no run(), so the subscription
     * is started through ControlPoint.execute.
     */
    protected SubscriptionCallback(Service service, int requestedDurationSeconds) {
        delegate = new org.jupnp.controlpoint.SubscriptionCallback(Service.unwrap(service), requestedDurationSeconds) {
            @Override
            protected void failed(org.jupnp.model.gena.GENASubscription subscription,
                                  org.jupnp.model.message.UpnpResponse responseStatus,
                                  Exception exception, String defaultMsg) {
                SubscriptionCallback.this.failed(wrap(subscription), UpnpResponse.valueOf(responseStatus),
                        exception, defaultMsg);
            }

            @Override
            protected void established(org.jupnp.model.gena.GENASubscription subscription) {
                SubscriptionCallback.this.established(wrap(subscription));
            }

            @Override
            protected void ended(org.jupnp.model.gena.GENASubscription subscription,
                                 org.jupnp.model.gena.CancelReason reason,
                                 org.jupnp.model.message.UpnpResponse responseStatus) {
                SubscriptionCallback.this.ended(wrap(subscription), CancelReason.valueOf(reason),
                        UpnpResponse.valueOf(responseStatus));
            }

            @Override
            protected void eventReceived(org.jupnp.model.gena.GENASubscription subscription) {
                SubscriptionCallback.this.eventReceived(wrap(subscription));
            }

            @Override
            protected void eventsMissed(org.jupnp.model.gena.GENASubscription subscription, int numberOfMissedEvents) {
                SubscriptionCallback.this.eventsMissed(wrap(subscription), numberOfMissedEvents);
            }
        };
    }

    /**
     * Each callback gets a new wrapper, so one subscription arrives as a different object every
     * time, where Cling passes its same subscription object; this class has no equals, so compare
     * subscriptions by their contents.
     */
    private static GENASubscription wrap(org.jupnp.model.gena.GENASubscription<?> subscription) {
        return subscription == null ? null : new GENASubscription(subscription);
    }

    /**
     * The jUPnP callback that carries out this subscription.
     */
    public org.jupnp.controlpoint.SubscriptionCallback getJupnpCallback() {
        return delegate;
    }

    /**
     * Ends the subscription.
     */
    public void end() {
        delegate.end();
    }

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus,
                                   Exception exception, String defaultMsg);

    protected abstract void established(GENASubscription subscription);

    protected abstract void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus);

    protected abstract void eventReceived(GENASubscription subscription);

    protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);

    @Override
    public String toString() {
        return delegate.toString();
    }
}
