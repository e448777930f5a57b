/*
 * Replacement server: the paths of the app's org screens.
 */
package videoserver;

final class OrgEndpoints {

    static void register(VideoServer server) {
        Store store = server.store;
    }
}
