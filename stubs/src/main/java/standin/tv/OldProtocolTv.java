/*
 * Part of the TV stand-in (see TvStandIn): the old protocol.
 */
package standin.tv;

class OldProtocolTv {

    private final TvState state;

    OldProtocolTv(TvState state) {
        this.state = state;
    }

    void start() throws Exception {
    }

    void stop() {
    }
}
