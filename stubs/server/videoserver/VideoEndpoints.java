/*
 * Replacement server: the paths of the app's video screens.
 */
package videoserver;

final class VideoEndpoints {

    static void register(VideoServer server) {
        Store store = server.store;
    }
}
