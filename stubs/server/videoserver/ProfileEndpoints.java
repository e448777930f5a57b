/*
 * Replacement server: the paths of the app's profile screens.
 */
package videoserver;

final class ProfileEndpoints {

    static void register(VideoServer server) {
        Store store = server.store;
    }
}
