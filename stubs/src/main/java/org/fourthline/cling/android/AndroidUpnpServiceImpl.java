// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.registry.Registry;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.protocol.ProtocolFactoryImpl;
import org.jupnp.transport.Router;

/**
 * Android service that runs a jUPnP UPnP service while something is bound to it. Its binder is an
 * {@link AndroidUpnpService}. Subclasses may supply their own configuration and router.
 */
public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected Binder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        final UpnpServiceConfiguration serviceConfiguration = createConfiguration();
        upnpService = new UpnpServiceImpl(serviceConfiguration) {
            @Override
            protected org.jupnp.protocol.ProtocolFactory createProtocolFactory() {
                return new ClingProtocolFactory(this);
            }

            @Override
            protected Router createRouter(org.jupnp.protocol.ProtocolFactory protocolFactory,
                                          org.jupnp.registry.Registry registry) {
                return AndroidUpnpServiceImpl.this.createRouter(serviceConfiguration, (ProtocolFactory) protocolFactory,
                        AndroidUpnpServiceImpl.this);
            }
        };
        upnpService.startup();
        binder = new Binder();
    }

    protected UpnpServiceConfiguration createConfiguration() {
        return new AndroidUpnpServiceConfiguration();
    }

    protected AndroidRouter createRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory,
                                         Context context) {
        return new AndroidRouter(configuration, protocolFactory, context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stops the UPnP service; the router lets go of its network receiver.
     */
    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        /**
         * Unlike Cling, the binder hands out objects made from jUPnP's registry and control point
         * rather than the service's own, and it offers no get() or getConfiguration().
         */
        private final Registry registry = new Registry(upnpService.getRegistry());
        private final ControlPoint controlPoint = new ControlPoint(upnpService.getControlPoint());

        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }

    private static class ClingProtocolFactory extends ProtocolFactoryImpl implements ProtocolFactory {
        ClingProtocolFactory(UpnpService upnpService) {
            super(upnpService);
        }
    }
}
