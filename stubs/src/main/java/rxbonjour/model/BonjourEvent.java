/*
 * Stand-in for RxBonjour (rxbonjour.model), which is not served: one discovery event, a service
 * that appeared or went away.
 */
package rxbonjour.model;

public class BonjourEvent {

    public enum Type {
        ADDED,
        REMOVED
    }

    private final Type type;
    private final BonjourService service;

    public BonjourEvent(Type type, BonjourService service) {
        this.type = type;
        this.service = service;
    }

    public Type getType() {
        return type;
    }

    public BonjourService getService() {
        return service;
    }
}
