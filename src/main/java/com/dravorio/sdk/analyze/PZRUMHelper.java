package com.dravorio.sdk.analyze;

/**
 * RUM events are not built in this SDK; the handler type is what Unity's bridge forwards them to.
 */
public class PZRUMHelper {

    public interface RUMHandleEvent {
        void handleEvent(String data);
    }
}
