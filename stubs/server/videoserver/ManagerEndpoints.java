/*
 * Replacement server: the paths of the app's manager screens.
 */
package videoserver;

final class ManagerEndpoints {

    static void register(VideoServer server) {
        Store store = server.store;
    }
}
