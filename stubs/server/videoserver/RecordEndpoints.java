/*
 * Replacement server: the paths of the app's record screens.
 */
package videoserver;

final class RecordEndpoints {

    static void register(VideoServer server) {
        Store store = server.store;
    }
}
