/*
 * Stand-in for the smart TV (a device, not rebuilt here): one program that speaks both of the app's
 * protocols the way the app's code uses them, on 127.0.0.1 only, answers from its own state
 * (TvState) and prints each command it receives. How to start it: README.
 */
package standin.tv;

public class TvStandIn {

    final TvState state = new TvState();
    private final OldProtocolTv oldProtocol = new OldProtocolTv(state);
    private final NewProtocolTv newProtocol = new NewProtocolTv(state);

    public void start() throws Exception {
        oldProtocol.start();
        if (!state.oldProtocolOnly) {
            newProtocol.start();
        }
        log("ready: " + state.name);
    }

    public void stop() {
        if (!state.oldProtocolOnly) {
            newProtocol.stop();
        }
        oldProtocol.stop();
        log("stopped");
    }

    public TvState getState() {
        return state;
    }

    static void log(String line) {
        System.out.println("[TV] " + line);
    }

    /** With the argument "old" it is an older TV that speaks only the old protocol. */
    public static void main(String[] args) throws Exception {
        final TvStandIn tv = new TvStandIn();
        tv.state.oldProtocolOnly = args.length > 0 && "old".equals(args[0]);
        tv.start();
        Runtime.getRuntime().addShutdownHook(new Thread(tv::stop));
        Thread.currentThread().join();
    }
}
